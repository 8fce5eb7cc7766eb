/*
 * Plain insurer record in which every field has a default except enabled, so each caller must
 * supply that one.
 */
package com.talrarex.sentinelprofesional.models

class Insurer (
    var id: Int = 0,
    var name: String = "",
    var socialReason: String = "",
    var telephone: String = "",
    var address: String = "",
    var city: String = "",
    var province: String = "",
    var state: String = "",
    var zip: String = "",
    var country: String = "",
    var comments: String = "",
    var enabled: Boolean,
    )
