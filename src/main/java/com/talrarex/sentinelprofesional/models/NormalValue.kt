/*
 * Immutable holder of integer maximum, minimum and default values together with their criteria
 * identifiers.
 */
package com.talrarex.sentinelprofesional.models

class NormalValue (
    val id: Int,
    val maxValue: Int,
    val minValue: Int,
    val defaultValue: Int,
    val criteriaValueID: Int,
    val criteria: String,
    val customerNormalValueID: Int
)
