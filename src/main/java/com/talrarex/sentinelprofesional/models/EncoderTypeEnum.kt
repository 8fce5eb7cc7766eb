/*
 * Names the catalogs an EncoderEntry can come from, and each constant's type string repeats the
 * constant's own name.
 */
package com.talrarex.sentinelprofesional.models

/**
 * Every type equals its constant's name, so name and type give the same text for each value.
 */
enum class EncoderTypeEnum(val type: String) {
    /** Drug  */
    Drug("Drug"),
    /** ActiveIngredient  */
    ActiveIngredient("ActiveIngredient"),
    /** Allergy  */
    Allergy("Allergy"),
    /** DiagnosisCIE9  */
    DiagnosisCIE9("DiagnosisCIE9"),
    /** ProcedureCIE9  */
    ProcedureCIE9("ProcedureCIE9"),
    /** MorphologyCIE9  */
    MorphologyCIE9("MorphologyCIE9"),
    /** DiagnosisCIE10  */
    DiagnosisCIE10("DiagnosisCIE10"),
    /** ProcedureCIE10  */
    ProcedureCIE10("ProcedureCIE10"),
    /** CPT4  */
    CPT4("CPT4")
}
