/*
 * Mutable holder for one identification number with its type; only idNumber is required.
 */
package com.talrarex.sentinelprofesional.models

class NssNumber(
        var id: Int = 0,
        var identifierTypeID: Int = 0,
        var identifierType: String = "",
        var idNumber: String)
