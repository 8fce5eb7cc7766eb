/*
 * Serializable holder of an indicator's ID, name and linked observation IDs.
 */
package com.talrarex.sentinelprofesional.models

import java.io.Serializable

class IndicatorItem(
    val id: Int, val name: String, val observationIDs: List<Int>
): Serializable
