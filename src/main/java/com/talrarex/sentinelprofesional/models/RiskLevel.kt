package com.talrarex.sentinelprofesional.models

import java.io.Serializable

/**
 * A risk level of a care group, as the server lists it (filled by Gson from `[{id, name, color}]`).
 */
class RiskLevel(
    var id: Int,
    var name: String,
    var color: Int
) : Serializable {

    /**
     * Where it is listed through an ArrayAdapter, the name is the text shown.
     */
    override fun toString() = name
}
