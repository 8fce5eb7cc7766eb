/*
 * Holds one measurement record as flat, read-only constructor properties with no behaviour or
 * factory of its own.
 */
package com.talrarex.sentinelprofesional.models

/**
 * The reading and its normal value are kept as text, next to numeric minimum and maximum normal
 * bounds. length and decimalLength sit beside them as plain integers, and hasAlert and
 * hasNormalValue are separate flags.
 */
class CHSMeasurementData(val id: Int,
                         val observationID: Int,
                         val code: String,
                         val label: String,
                         val shortLabel: String,
                         val unitOfMeasureMnemonic: String,
                         val customNormalValue: Boolean,
                         val normalValue: String,
                         val hasNormalValue: Boolean,
                         val value: String,
                         val realizationDate: String,
                         val normalStatus: String,
                         val notifiationActID: Int,
                         val type: String,
                         val customerProcessID: Int,
                         val activityEventID: Int,
                         val activityStatus: String,
                         val minimumNormalValue: Double,
                         val maximumNormalValue: Double,
                         val length: Int,
                         val decimalLength: Int,
                         val imageID: Int,
                         val contentType: String,
                         val hasAlert: Boolean)
