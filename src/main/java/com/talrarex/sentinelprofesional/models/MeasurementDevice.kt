/*
 * Holds a measuring device's identifiers and descriptive text fields as immutable values, with no
 * behavior of its own.
 */
package com.talrarex.sentinelprofesional.models

class MeasurementDevice(val id: Int, val customerObservationID: Int, val encoder: String, val codedType: String, val codedName: String, val manufactureDate: String, val expirationDate: String, val lotNumber: String, val manufacturer: String, val model: String, val version: String, val reference: String, val display: String)
