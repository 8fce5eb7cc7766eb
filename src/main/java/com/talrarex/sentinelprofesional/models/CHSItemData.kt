/*
 * Base for clinical history items that hold an optional timestamp and a type string, and that map
 * the type to a Spanish display label and a fixed rank. Both mappings compare the type, ignoring
 * case, against the same fourteen type names in the same sequence. namePretty and order must
 * therefore be edited together to keep labels and ranks aligned. Neither value is stored; each
 * access recomputes it from the current type.
 */
package com.talrarex.sentinelprofesional.models

import java.io.Serializable
import java.util.Date
import java.util.Locale

/**
 * Serializable, so subclasses and their Date and String state can go through Java serialization;
 * the constructor parameters are copied into the mutable properties below.
 */
abstract class CHSItemData(dateTimeData: Date?, type: String) : Serializable {
    /**
     * Mutable, so the timestamp and type can change after construction, and a changed type changes
     * namePretty and order on their next access.
     */
    var dateTimeData: Date? = null
    var type: String = ""

    init {
        this.dateTimeData = dateTimeData
        this.type = type
        // Writes the timestamp to standard output every time any subclass is constructed.
        println("dateTimeData ${this.dateTimeData}")
    }


    /**
     * Each check lowercases both sides with Locale.ROOT, so matching ignores case and does not
     * depend on the device language (for example, Turkish casing rules for i). Both "VITALSIGNS"
     * and "vitalSigns" yield "Signos Vitales".
     */
    val namePretty: String
        get() {
            if (type.toLowerCase(Locale.ROOT) ==
                "AllergyNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Alergias"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "ProblemNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Problemas"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "AssessmentNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Valoraciones"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "SurgeryNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Notas de intervenciones"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicationNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Medicaci\u00f3n"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "VitalSigns".toLowerCase(Locale.ROOT)
            ) {
                return "Signos Vitales"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "LaboratoryData".toLowerCase(Locale.ROOT)
            ) {
                return "Determinaciones de laboratorio"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "DeviceMeasurements".toLowerCase(Locale.ROOT)
            ) {
                return "Mediciones de dispositivo"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "OtherMeasurements".toLowerCase(Locale.ROOT)
            ) {
                return "Otras mediciones"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "TestNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Test de valoraci\u00f3n"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "AlgorithmsNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Algoritmos CDS"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "FollowUpNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Notas de seguimiento"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicalReportNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Informes m\u00e9dicos"
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicalImageNotes".toLowerCase(Locale.ROOT)
            ) {
                return "Im\u00e1genes m\u00e9dicas"
            }
            // Any type outside the fourteen names, such as "Foo", falls through to this generic
            // label.
            return "Otros"
        }

    /**
     * Rank from 1 to 15 that follows the same name sequence as namePretty: "AllergyNotes" gives 1,
     * "VitalSigns" gives 6 and "MedicalImageNotes" gives 14.
     */
    val order: Int
        get() {
            if (type.toLowerCase(Locale.ROOT) ==
                "AllergyNotes".toLowerCase(Locale.ROOT)
            ) {
                return 1
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "ProblemNotes".toLowerCase(Locale.ROOT)
            ) {
                return 2
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "AssessmentNotes".toLowerCase(Locale.ROOT)
            ) {
                return 3
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "SurgeryNotes".toLowerCase(Locale.ROOT)
            ) {
                return 4
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicationNotes".toLowerCase(Locale.ROOT)
            ) {
                return 5
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "VitalSigns".toLowerCase(Locale.ROOT)
            ) {
                return 6
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "LaboratoryData".toLowerCase(Locale.ROOT)
            ) {
                return 7
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "DeviceMeasurements".toLowerCase(Locale.ROOT)
            ) {
                return 8
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "OtherMeasurements".toLowerCase(Locale.ROOT)
            ) {
                return 9
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "TestNotes".toLowerCase(Locale.ROOT)
            ) {
                return 10
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "AlgorithmsNotes".toLowerCase(Locale.ROOT)
            ) {
                return 11
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "FollowUpNotes".toLowerCase(Locale.ROOT)
            ) {
                return 12
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicalReportNotes".toLowerCase(Locale.ROOT)
            ) {
                return 13
            }
            if (type.toLowerCase(Locale.ROOT) ==
                "MedicalImageNotes".toLowerCase(Locale.ROOT)
            ) {
                return 14
            }
            // Unrecognized types rank 15, after every known category, which matches the "Otros"
            // label.
            return 15
        }
}
