package com.talrarex.sentinelprofesional.models

/**
 * Every parameter has a default, so a no-argument constructor exists.
 */
class DeathInsurer(

        /**
         * Número entero que permite identificar a la aseguradora
         */
        var id: Int = 0,
        /**
         * Nombre de la aseguradora
         */
        var name: String = "",
        /**
         * Razón social
         */
        var socialReason: String = "",
        /**
         * Teléfono
         */
        var telephone: String = "",
        /**
         * Dirección
         */
        var address: String = "",
        /**
         * Ciudad
         */
        var city: String = "",
        /**
         * Provincia
         */
        var province: String = "",
        /**
         * Estado
         */
        var state: String = "",
        /**
         * Código postal
         */
        var zip: String = "",
        /**
         * País
         */
        var country: String = "",

        /**
         * Comentarios
         */
        var comments: String = "",

        /**
         * Verdadero cuando está activa, o falso en caso
         * contrario (inactiva)
         */
        var enabled: Boolean = true
) {

}
