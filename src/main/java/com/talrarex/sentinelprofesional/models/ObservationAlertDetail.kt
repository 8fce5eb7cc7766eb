/*
 * Immutable set of values that together describe one alert rule attached to an observation.
 */
package com.talrarex.sentinelprofesional.models

/**
 * All fields are required. evalCriterion and evalValue come as a pair, and the recipient is given
 * by person, profile, customer and contact fields.
 */
class ObservationAlertDetail(val notifyWhen: String,
                             val evalCriterion: String,
                             val evalValue: Int,
                             val alertLevel: String,
                             val explanation: String,
                             val customerNotificationID: Int,
                             val isCodedValue: Boolean,
                             val notifyToCustomer: Boolean,
                             val notifyToPersonID: Int,
                             val notifyToPersonName: String,
                             val notifyToProfileID: Int,
                             val notifyToContacts: Boolean,
                             val notificationReason: String,
                             val stValue: String,
                             val notifyToProfileName: String
                             )
