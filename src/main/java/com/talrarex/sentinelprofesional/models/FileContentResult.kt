/*
 * Turns a JSON object describing a file response into a FileContentResult, using empty strings,
 * false and null wherever a key is absent. The factory reads the flat fields first. It then
 * rebuilds the optional entity tag from a nested "entityTag" object, which holds an "isWeak" flag
 * and a "tag" object whose buffer, offset, length, value and hasValue go into StringSegment.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class FileContentResult(
    var fileContents: String = "",
    val contentType: String = "",
    var fileDownloadName: String = "",
    var lastModified: String = "",
    var entityTag: EntityTagHeaderValue? = null,
    var enableRangeProcessing: Boolean = false,
) {
    companion object Factory {
        fun getFileContentResult(data: JSONObject): FileContentResult {
            val fileContents = data.optString("fileContents", "")
            val contentType = data.optString("contentType", "")
            val fileDownloadName = data.optString("fileDownloadName", "")
            val lastModified = data.optString("lastModified", "")
            val entityTagOpt = data.optJSONObject("entityTag")
            val enableRangeProcessing = data.optBoolean("enableRangeProcessing", false)

            // Stays null unless both "entityTag" and its inner "tag" object are present; without
            // "tag" the isWeak flag is dropped too.
            var entityTag: EntityTagHeaderValue? = null
            if (entityTagOpt != null) {
                val isWeak = entityTagOpt.optBoolean("isWeak", false)
                val optTagOpt = entityTagOpt.optJSONObject("tag")
                if (optTagOpt != null) {
                    val buffer = optTagOpt.optString("buffer", "")
                    val offset = optTagOpt.optInt("offset", 0)
                    val length = optTagOpt.optInt("length", 0)
                    val value = optTagOpt.optString("value", "")
                    val hasValue = optTagOpt.optBoolean("hasValue", false)
                    val tag = StringSegment(buffer, offset, length, value, hasValue)
                    entityTag = EntityTagHeaderValue(tag, isWeak)
                }
            }

            return FileContentResult(
                fileContents,
                contentType,
                fileDownloadName,
                lastModified,
                entityTag,
                enableRangeProcessing
            )
        }
    }
}
