/*
 * Models an observation field whose value refers to a coded entry, and loads lists of such entries
 * from the server. getObservationValue builds one field from JSON: it turns the nested "encoder"
 * object into an EncoderEntry and reads an integer value, and it returns null when that object is
 * missing. getEncoders sends search options to the api/SentinelEncoder/fromSpec endpoint through
 * NetworkRequestHelper.get. It reports the parsed EncoderEntry list, or an error message, through
 * its callback instead of a return value.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import org.json.JSONObject

class ObservationValueEncoder (
    id: Int,
    observationID: Int,
    order: Int,
    label: String,
    shortLabel: String,
    explanation: String,
    unitOfMeasuseMnemonic: String,
    normalStatus: String,
    isCalculated: Boolean,
    required: Boolean,
    visible: Boolean,
    lastDataDateTime: String?,
    measurementDevice: MeasurementDevice?,
    var value: Int?,
    var encoder: EncoderEntry
): ObservationValueBase(
    id = id,
    observationID = observationID,
    order = order,
    label = label,
    shortLabel = shortLabel,
    explanation = explanation,
    unitOfMeasuseMnemonic = unitOfMeasuseMnemonic,
    normalStatus = normalStatus,
    isCalculated = isCalculated,
    required = required,
    visible = visible,
    lastDataDateTime = lastDataDateTime,
    measurementDevice = measurementDevice
){

    companion object Factory{

        fun getObservationValue(observationValueBase: ObservationValueBase, data:JSONObject): ObservationValueEncoder?{

            // Without an "encoder" object no field is built, so callers must handle a null result.
            val encoderObject = data.optJSONObject("encoder") ?: return null
            val encoderId = encoderObject.optInt("id",0)
            val encoderTypeString = encoderObject.optString("encoderType","")
            val code = encoderObject.optString("code","")
            val encoderName = encoderObject.optString("name","")
            val description = encoderObject.optString("description","")

            // Enum valueOf needs the exact constant name. An unknown string, or the empty default
            // when encoderType is absent, throws IllegalArgumentException, and this method does
            // not catch it.
            val encoderType = EncoderTypeEnum.valueOf(encoderTypeString)
            val encoder = EncoderEntry(
                id = encoderId,
                encoderType = encoderType,
                code = code,
                name = encoderName,
                descrip = description
            )

            val value: Int? = try {
                // getInt throws for a missing or non-integer value, which leaves value null.
                data.getInt("value")
            }catch (e:Exception){
                null
            }

            return ObservationValueEncoder(
                id = observationValueBase.id,
                observationID = observationValueBase.observationID,
                order = observationValueBase.order,
                label = observationValueBase.label,
                shortLabel = observationValueBase.shortLabel,
                explanation = observationValueBase.explanation,
                unitOfMeasuseMnemonic = observationValueBase.unitOfMeasuseMnemonic,
                normalStatus = observationValueBase.normalStatus,
                isCalculated = observationValueBase.isCalculated,
                required = observationValueBase.required,
                visible = observationValueBase.visible,
                lastDataDateTime = observationValueBase.lastDataDateTime,
                measurementDevice = null,
                encoder = encoder,
                value = value
            )
        }

        fun getEncoders(
            filter: String?,
            findContains: Boolean,
            findBeginWith: Boolean,
            typeID: Int?,
            encoderTypeEnum: EncoderTypeEnum,
            numberOfRows: Int = 30,
            skipRows: Int = 0,
            callback: (List<EncoderEntry>, String?) -> Unit
        ){

            // The list is created on each call, so each callback gets its own list. On error it is
            // passed still empty.
            val encodersList = mutableListOf<EncoderEntry>()
            val parameters = mutableMapOf<String,Any>()

            // filter and typeID are sent only when given. The two search flags, the encoder type,
            // the row count and the skip count are always sent, with 30 rows and 0 skipped rows by
            // default.
            if(filter !== null){
                parameters["filter"] = filter
            }

            if(typeID !== null){
                parameters["typeID"] = typeID
            }

            parameters["findContains"] = findContains
            parameters["findBeginWith"] = findBeginWith
            parameters["EncoderType"] = encoderTypeEnum.type
            parameters["NumberOfRows"] = numberOfRows
            parameters["SkipRows"] = skipRows

            NetworkRequestHelper.get("api/SentinelEncoder/fromSpec", parameters){ data, exception ->

                if(exception !== null){
                    callback(encodersList,exception.localizedMessage)
                    return@get
                }

                // When data is null or has no "rows", the callback receives an empty list with
                // no error.
                val rows = data?.optJSONObject("rows")

                rows?.let {
                    // The rows come from a "$values" array inside "rows"; the backslash only stops
                    // Kotlin from reading $values as a string template. If "rows" is present
                    // without that array, getJSONArray throws inside this callback.
                    val values = it.getJSONArray("\$values")
                    val rowsCount = values.length()

                    for(i in 0 until rowsCount){
                        val row = values.getJSONObject(i)
                        val id = row.optInt("id",0)
                        val encoderType = row.optString("encoderType","")
                        val code = row.optString("code","")
                        val name = row.optString("name","")
                        val description = row.optString("description","")
                        // As in getObservationValue, an encoderType that matches no enum constant
                        // throws here and stops the loop, so the callback is not reached.
                        val type = EncoderTypeEnum.valueOf(encoderType)

                        val encoder = EncoderEntry(
                            id = id,
                            encoderType = type,
                            code = code,
                            name = name,
                            descrip = description
                        )

                        encodersList.add(encoder)
                    }
                }

                // The success path always passes a null error, even when the loop added no rows.
                callback(encodersList,null)
            }
        }
    }
}
