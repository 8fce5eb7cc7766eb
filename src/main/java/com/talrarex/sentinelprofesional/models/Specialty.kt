/*
 * Holds a medical specialty's id, code and caption as mutable fields.
 */
package com.talrarex.sentinelprofesional.models

class Specialty(var id: Int, var code: String, var caption: String)
