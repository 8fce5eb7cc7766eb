/*
 * Immutable description of an observation. It carries the observation's normal values and alert
 * rules along with its labels and measuring settings.
 */
package com.talrarex.sentinelprofesional.models

/**
 * length and decimalLength are kept as strings, not numbers. The two lists have no defaults, so
 * callers must pass them, even when empty.
 */
class ObservationDetail(val normalValues: List<NormalValue>,
                        val alertDetails: List<ObservationAlertDetail>,
                        val encoderContext: String,
                        val referenceID: Int,
                        val referenceCode: String,
                        val label: String,
                        val shortLabel: String,
                        val explanation: String,
                        val measuringType: String,
                        val measuringUnit: String,
                        val isCalculated: Boolean,
                        val encoder: String,
                        val encoderName: String,
                        val length: String,
                        val decimalLength: String
)
