/*
 * Holds a care center's name, business, contact and address details, with id defaulting to 0 and
 * an enabled flag.
 */
package com.talrarex.sentinelprofesional.models

class RefCareCenter(
    var id: Int = 0,
    var name: String,
    var socialReason: String,
    var telephone: String,
    var address: String,
    var city: String,
    var province: String,
    var state: String,
    var zip: String,
    var country: String,
    var comments: String,
    var enabled: Boolean)
