/*
 * Enumerations for profile fields. Each constant pairs value, an English identifier equal to the
 * constant's own name in every entry shown, with tag, the Spanish label used for display. Because
 * value and name match, a server string can be turned into a constant by looking up either one.
 * Most of the enums open with an Unknown or NotIndicated entry for a missing answer, but Sex has
 * none, so any default for it must come from elsewhere.
 */
package com.talrarex.sentinelprofesional.helpers

class Constants {
    /**
     * Unknown ("No indicado") is the neutral choice, and Other covers any faith that is not
     * listed.
     */
    enum class ReligiousPreference ( val value: String, val tag: String ) {
        Unknown( "Unknown", "No indicado"),
        Agnostic ("Agnostic", "Agnóstico"),
        RomanCatholicChurch("RomanCatholicChurch", "Catolicismo"),
        Islam("Islam", "Islam"),
        Judaism("Judaism", "Judaismo"),
        JehovahsWitness("JehovahsWitness", "Testigo de Jehová"),
        Hinduism("Hinduism", "Hinduismo"),
        Christianity("Christianity", "Cristianismo"),
        Other("Other", "Otra preferencia"),
    }
    /**
     * The first, second and third levels each come as a completed and an uncompleted pair,
     * followed by single technical and university entries.
     */
    enum class EducationLevel (val value: String, val tag: String){
        Unknown("Unknown", "No indicado"),
        Unlearned("Unlearned", "Analfabeto"),
        CompletedFirstLevel("CompletedFirstLevel", "Primaria superada"),
        UncompletedFirstLevel("UncompletedFirstLevel", "Primaria no superada"),
        CompletedSecondLevel("CompletedSecondLevel", "Secundaria superada"),
        UncompletedSecondLevel("UncompletedSecondLevel", "Secundaria no superada"),
        CompletedThirdLevel("CompletedThirdLevel", "Bachillerato superado"),
        UncompletedThirdLevel("UncompletedThirdLevel", "Bachillerato no superado"),
        TechnicalLevel("TechnicalLevel", "Nivel técnico"),
        UniversityLevel("UniversityLevel", "Nivel universitario")
    }
    enum class MaritalStatus(val value: String, val tag: String){
        Unknown("Unknown", "No indicado"),
        Separated("Separated", "Separado"),
        Divorced("Divorced", "Divorciado"),
        Married("Married", "Casado"),
        Single("Single", "Soltero"),
        Widowed("Widowed", "Viudo"),
        Connivance("Connivance", "Convivencia"),
        Other("Other", "Otro")
    }
    /**
     * Missing is an entry separate from Unknown, so the two cannot be merged without changing what
     * is stored.
     */
    enum class RHFactor(val value: String, val tag: String) {
        Unknown("Unknown", "No indicado"),
        Missing("Missing", "Ausente"),
        Positive("Positive", "Positivo"),
        Negative("Negative", "Negativo")
    }
    /**
     * Has only three entries and no neutral value.
     */
    enum class Sex(val value: String, val tag: String){
        Male("Male", "Hombre"),
        Female("Female", "Mujer"),
        Other("Other", "Otro")
    }
    /**
     * Uses NotIndicated instead of Unknown for the empty choice, so code that checks for Unknown
     * by name will not match it.
     */
    enum class Language(val value: String, val tag: String){
        NotIndicated("NotIndicated", "No indicado"),
        Spanish("Spanish", "Español"),
        Catalan("Catalan", "Catalán"),
        Galician("Galician", "Gallego"),
        Basque("Basque", "Euskera"),
        French("French", "Francés"),
        English("English", "Inglés"),
        German("German", "Alemán"),
        Italian("Italian", "Italiano"),
        Portuguese("Portuguese", "Portugués"),
        Russian("Russian", "Ruso"),
        Romany("Romany", "Rumano"),
        Hebrew("Hebrew", "Hebreo"),
        Japanese("Japanese", "Japonés"),
        Chinese("Chinese", "Chino"),
        Other("Other", "Otro")
    }
}
