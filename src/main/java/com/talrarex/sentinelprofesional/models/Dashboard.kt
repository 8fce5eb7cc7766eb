package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Built by Gson reflection from the server JSON, so property names must match the response keys;
 * Gson bypasses the constructor, so non-null types are not enforced and missing keys leave fields
 * null.
 */
class Dashboard(

        /**  Id de la persona  */
        var personID: Int,
        /**  Nombre de usuario  */
        var userName: String,
        /**  Primer nombre del usuario  */
        var firstName: String,
        /**  Apellido paterno  */
        var lastName: String,
        /**  Apellido materno  */
        var lastName2: String,
        /**  Listado de datos del dashboard  */
        var tasks: List<DashboardTask>) {

    companion object Factory {

        /**
         * Obtiene los datos del dashboard
         *
         * @param callback Método de callback con el resultados y los errores que puedan presentarse.
         */
        fun getDashboardTasksOld(callback: (Dashboard?, String?) -> Unit) {

            // print writes to standard output, not to Logcat.
            print("getDashboardTasks")

            // Define el request
            val url = "api/dashboards/gettask"

            // Crea la llamada a la base de datos
            NetworkRequestHelper.get(url, null) { data: JSONObject?, error: Exception? ->

                if (error != null) {
                    // Regresa el error
                    callback(null, error.localizedMessage)
                } else if (data != null) {
                    // Obtiene los datos del dashboard y los regresa
                    val dashboard = getDashboardData(data)
                    // Gson maps the JSON object straight onto Dashboard; a body with other keys
                    // yields a Dashboard with null fields rather than an error.
                    callback(dashboard, null)
                } else {
                    // Reached when the request reports no error but also returns no body.
                    callback(null, "Ocurrió un error")
                }
            }
        }

        /**
         * Obtiene los datos del dashboard
         *
         * @param callback Método de callback con el resultados y los errores que puedan presentarse.
         */
        fun getDashboardTasks(callback: (Dashboard?, String?) -> Unit) {

            // Same flow as getDashboardTasksOld; only the endpoint differs, and both parse the
            // response into the same Dashboard shape.
            print("getDashboardTasks")

            // Define el request
            val url = "api/dashboards/getuseritemsboardstatus"

            // Crea la llamada a la base de datos
            NetworkRequestHelper.get(url, null) { data: JSONObject?, error: Exception? ->

                if (error != null) {
                    // Regresa el error
                    callback(null, error.localizedMessage)
                } else if (data != null) {
                    // Obtiene los datos del dashboard y los regresa
                    val dashboard = getDashboardData(data)
                    callback(dashboard, null)
                } else {
                    callback(null, "Ocurrió un error")
                }
            }
        }

        /**
         * Serializes the JSONObject back to a string so Gson can parse it; a parse failure throws
         * out of the network callback instead of reaching callback as an error string.
         */
        internal fun getDashboardData(data: JSONObject): Dashboard? {

            val gson = Gson()
            val type = object : TypeToken<Dashboard>() {

            }.type

            return gson.fromJson<Dashboard>(data.toString(), type)
        }
    }
}
