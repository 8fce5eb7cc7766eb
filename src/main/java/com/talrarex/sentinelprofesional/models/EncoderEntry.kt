package com.talrarex.sentinelprofesional.models

import java.io.Serializable

/**
 * Serializable so entries can be passed in a Bundle or Intent; EncoderTypeEnum is serializable as
 * an enum.
 */
class EncoderEntry (
    /** id  */
    val id: Int,
    /** Tipo de codificador  */
    val encoderType: EncoderTypeEnum,
    /** Clave  */
    val code: String,
    /** Nombre  */
    val name: String,
    /** Descripción  */
    val descrip: String
) : Serializable
