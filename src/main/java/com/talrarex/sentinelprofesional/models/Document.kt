package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * description, fileID, fileData, mimeType, originalName and codedName have no defaults and must be
 * passed when built in code; Gson may still leave them null.
 */
class Document(
               /**
                * Nombre del documento
                */
               var name: String = "",
               /**
                * Descripción del documento
                */
               var description: String,
               /**
                * Fecha y hora en que se cargó el documento
                */
               var uploadedDate: String = "",
               /**
                * Nombre de la persona que anexó el documento
                */
               var uploadedBy: String = "",
               /**
                * Id de documento
                */
               var fileID: Int,
               /**
                * Archivo en base 64
                */
               var fileData: String,
               /**
                * Tipo de archivo
                */
               var mimeType: String,
               /**
                * Nombre original del documento
                */
               var originalName: String,
               /**
                * Nombre corto o clave del documento
                */
               var codedName: String) {

    companion object Factory {

        /**
         * Obtiene la lista de documentos de un cliente
         *
         * @param personID clave del cliente que se desea consultar
         * @param numberOfRows número de filas a obtener
         * @param skipRows número de filas a omitir
         * @param callback Método de callback con la lista de documentos ó errores con acceso a esos documentos
         */
        fun getCustomerDocuments(personID: Int,
                                 numberOfRows: Int? = 50,
                                 skipRows: Int? = 0,
                                 callback: (List<Document>, Int, String?) -> Unit) {

            // The printed label does not name this method.
            print("getCustomerContactPersons")

            // Define el listado de documentos
            val documents = ArrayList<Document>()

            // personID is sent both in the path and as a query parameter.
            val url = "api/customerdocument/fromSpec/$personID"
            val parameters = LinkedHashMap<String, Any>()
            parameters["personID"] = personID

            // A null paging argument omits the parameter entirely, leaving the server's default,
            // unlike the defaults of 50 rows and 0 skipped.
            if (skipRows != null) {
                parameters["SkipRows"] = skipRows
            }
            if (numberOfRows != null) {
                parameters["NumberOfRows"] = numberOfRows
            }

            // Crea la llamada a la base de datos
            NetworkRequestHelper.get(url, parameters) { data: JSONObject?, error: Exception? ->

                if (error != null) {
                    // Regresa el error
                    callback(documents, 0, error.localizedMessage)
                } else {

                    // A null body or a response with no "rows" object leaves the list empty.
                    val documentsArray = data?.optJSONObject("rows")

                    if (documentsArray != null) {

                        // The list sits under a "$values" key inside "rows"; the dollar sign is
                        // escaped so Kotlin does not treat it as a template.
                        val documentsList = documentsArray.getJSONArray("\$values")

                        for (index in 0 until documentsList.length()) {

                            // Obtiene los datos del documento y los regresa
                            val document = getDocument(documentsList.getJSONObject(index))

                            // getDocument never returns null, so this check never filters
                            // anything.
                            if (document != null) {
                                documents.add(document)
                            }
                        }
                    }

                    // numberOfRows is the server's total count, which can exceed the size of this
                    // page; it is 0 when absent or when the body is null.
                    val numberOfRowsResult = data?.optInt("numberOfRows", 0) ?: 0

                    // Regresa la lista de documentos
                    callback(documents, numberOfRowsResult, null)
                }
            }
        }

        /**
         * Obtiene un documento
         *
         * @param documentID Id del documento
         * @param callback Método de callback con el documento ó errores con acceso al documento
         */
        fun getCustomerDocument(documentID: Int, callback: (Document?, String?) -> Unit) {

            // The printed label does not name this method.
            print("getDocument")

            // Define el parámetro de entrada
            val parameters = LinkedHashMap<String, Any>()

            // Define el request
            val url = "api/customerdocument/getcustomerdocument/$documentID"

            // Crea la llamada a la base de datos
            NetworkRequestHelper.get(url, parameters) { data: JSONObject?, error: Exception? ->

                if (error != null) {
                    // Regresa el error
                    callback(null, error.localizedMessage)
                } else {
                    // Obtiene los datos del documento y los regresa
                    val document = if (data == null) null else getDocument(data)

                    // document is null only when the response body is null.
                    if (document != null) {
                        // Regresa el documento
                        callback(document, null)
                    } else {
                        // A null body with no error is reported as a generic message.
                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        /**
         * Any JSON object parses into a Document, even an empty one, leaving its fields null.
         */
        internal fun getDocument(data: JSONObject): Document {

            val gson = Gson()
            val type = object : TypeToken<Document>() {

            }.type

            return gson.fromJson<Document>(data.toString(), type)
        }
    }
}
