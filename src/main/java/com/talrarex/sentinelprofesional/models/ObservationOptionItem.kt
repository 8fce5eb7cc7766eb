/*
 * Pairs an option id with its caption, which toString returns as the displayed text.
 */
package com.talrarex.sentinelprofesional.models

import java.io.Serializable

class ObservationOptionItem (
    val id : Int
    ,val caption : String
): Serializable{
    override fun toString(): String {
        return caption
    }
}
