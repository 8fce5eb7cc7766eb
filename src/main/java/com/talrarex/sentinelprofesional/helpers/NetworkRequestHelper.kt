/*
 * Wraps OkHttp calls to the app's backend. Each request method first checks the stored credentials
 * through validateCredentials, builds the URL from the shared app domain, adds a bearer token and
 * enqueues the call. The parsed JSON or an exception then goes to a callback on OkHttp's worker
 * thread. Credentials, the domain and the isTokenRefresh flag live on GlobalApp.shared and are
 * shared with refreshTokens, which posts a password grant to the token endpoint and stores the new
 * token and its expiry. A 401 from any request starts a refresh but does not retry the request.
 */
package com.talrarex.sentinelprofesional.helpers

import android.util.Log
import com.talrarex.sentinelprofesional.GlobalApp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar
import java.util.Date

/**
 * Holds no state of its own; callers use only the companion object's members.
 */
class NetworkRequestHelper {

    companion object Factory {

        /**
         * Media type for the JSON bodies sent by post, postResponseArray and put.
         */
        val JSON = "application/json; charset=utf-8".toMediaType()

        var SERVER_URL = "https://staging.api.example"

        fun getURL(nameService:String): String {

            return "${GlobalApp.shared.domain}:5003/$nameService"
        }

        // Reports whether a usable token exists, refreshing it first when it has expired.
        private fun validateCredentials(callback: (Boolean, Exception?) -> Unit) {

            // A refresh in progress counts as unauthorized, so concurrent requests fail at once
            // instead of waiting for the new token.
            if (GlobalApp.shared.isTokenRefresh) {

                callback(false, Exception("Error de autorización"))

            } else {

                if (GlobalApp.shared.credentials == null) {

                    callback(false, Exception("Error de autorización"))

                } else {

                    GlobalApp.shared.credentials?.let {
                        // An expiry earlier than the current time starts a refresh with the stored
                        // username and password (null arguments).
                        if (it.tokenTimeExpire.before(Date())) {
                            println("tokenExpired ${it.tokenTimeExpire}")
                            // The outer callback runs only after the token call finishes, on
                            // OkHttp's thread, so the caller's request continues from there.
                            refreshTokens(GlobalApp.shared.domain,null,null) { token ->

                                if (token != null) {
                                    callback(true, null)
                                } else {
                                    callback(false, Exception("Error de autorización"))
                                }

                            }

                        } else {
                            callback(true, null)
                        }
                    } ?: run {
                        callback(false, Exception("Error de autorización"))
                    }

                }

            }
        }

        /**
         * Sends an authorized GET. A list value repeats its key, so mapOf("id" to listOf(1, 2))
         * yields id=1&id=2. Other values use toString().
         */
        fun get(url: String, parameters: Map<String, Any>?, callback: (JSONObject?, Exception?) -> Unit) {

            // A new client is built per call, with full body logging and the Authorization header
            // redacted from the log.
            val client = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            client.addInterceptor(loggingInterceptor)

            validateCredentials { valid, error ->

                if (error != null || !valid) {
                    callback(null, error)
                } else {

                    // toHttpUrlOrNull returns null for a malformed URL; the null builder is then
                    // reported as an error below.
                    var httpBuilder = getURL(url).toHttpUrlOrNull()?.newBuilder()

                    parameters?.let {
                        for((key, value) in it) {
                            if (value is List<*>) {

                                for (item in value) {
                                    httpBuilder?.addQueryParameter(key, item.toString())
                                }

                            } else {
                                httpBuilder?.addQueryParameter(key, value.toString())
                            }
                        }

                        // This sits inside the let, so a null parameters map sends no versionApp
                        // at all.
                        httpBuilder?.addQueryParameter("versionApp", "android-V57")
                    }

                    // The token is read after validation, so a token stored by a refresh that just
                    // finished is used.
                    val token = GlobalApp.shared.credentials?.token

                    if (httpBuilder == null) {
                        callback(null, Exception("Ocurrió un error con la URL"))
                        return@validateCredentials
                    }

                    val request = Request.Builder()
                        .addHeader("Authorization", "Bearer $token")
                        .url(httpBuilder.build())
                        .get()
                        .build()

                    client.build().newCall(request).enqueue(object : Callback {

                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                            callback(null, e)
                            return
                        }

                        override fun onResponse(call: Call, response: Response) {

                            if (!response.isSuccessful) {
                                // A 401 starts a background refresh with an empty callback, but
                                // this request is still reported as failed; the caller has to
                                // retry it.
                                if (response.code == 401) {
                                    refreshTokens(GlobalApp.shared.domain,null, null) {}
                                }
                                // The body is never read on this path, so the response is closed
                                // here to free its connection.
                                response.close()
                                callback(null, Exception(response.message))
                                return
                            }

                            // string() consumes the body, so it is read only once. A null body
                            // leaves responseData null, and the callback then gets (null, null).
                            val responseData = response.body?.string()
                            println("responseData $responseData")

                            try {

                                val jsonResponse = responseData?.let { JSONObject(it) }
                                callback(jsonResponse, null)

                            } catch (e: JSONException) {

                                e.printStackTrace()
                                // A body that is not a JSON object, such as plain text or an
                                // array, is wrapped as {"value": body} and reported as a success.
                                val json = JSONObject()
                                json.put("value", responseData)
                                callback(json, null)
                            }
                        }
                    })
                }

            }
        }

        /**
         * Sends the object as a JSON POST body and parses the reply the same way as get.
         */
        fun post(url: String,json: JSONObject, callback: (JSONObject?, Exception?) -> Unit) {

            val client = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            client.addInterceptor(loggingInterceptor)
            // This mutates the caller's object, and the key is added even when validation fails
            // and nothing is sent.
            json.put("versionApp", "android-V57")

            validateCredentials { valid, error ->

                if (error != null || !valid) {
                    callback(null, error)
                } else {

                    val postURL = getURL(url)
                    val token = GlobalApp.shared.credentials?.token

                    // Uses the MediaType-first overload of RequestBody.create with the shared JSON
                    // type.
                    val body = RequestBody.create(JSON, json.toString())
                    val request = Request.Builder()
                        .addHeader("Authorization", "Bearer $token")
                        .url(postURL)
                        .post(body)
                        .build()

                    // Logs the target URL and the full request body to the debug log.
                    Log.d("POST", "${postURL} $json ")

                    client.build().newCall(request).enqueue(object : Callback {

                        override fun onFailure(call: Call, e: IOException) {

                            e.printStackTrace()
                            callback(null, e)
                            return
                        }

                        override fun onResponse(call: Call, response: Response) {

                            if (!response.isSuccessful) {
                                if (response.code == 401) {
                                    refreshTokens(GlobalApp.shared.domain,null, null) {}
                                }
                                response.close()
                                callback(null, Exception(response.message))
                                return
                            }

                            // The body is asserted non-null here, unlike get's safe call.
                            val responseData = response.body!!.string()
                            try {

                                val jsonResponse = JSONObject(responseData)
                                callback(jsonResponse, null)

                            } catch (e: JSONException) {

                                e.printStackTrace()
                                // Uses the same {"value": body} fallback as get when the reply is
                                // not a JSON object.
                                val json = JSONObject()
                                json.put("value", responseData)
                                callback(json, null)
                            }
                        }
                    })

                }

            }
        }

        /**
         * POSTs like post but expects a JSON array. Transport, HTTP and parse failures deliver an
         * empty JSONArray together with the exception, rather than null.
         */
        fun postResponseArray(url: String,json:JSONObject, callback: (JSONArray?, Exception?) -> Unit) {

            val client = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            client.addInterceptor(loggingInterceptor)
            json.put("versionApp", "android-V57")

            validateCredentials { valid, error ->

                if (error != null || !valid) {

                    callback(null, error)

                } else {

                    val postURL = getURL(url)

                    val token = GlobalApp.shared.credentials?.token

                    val body = RequestBody.create(JSON, json.toString())

                    val request = Request.Builder()
                        .addHeader("Authorization", "Bearer $token")
                        .url(postURL)
                        .post(body)
                        .build()

                    client.build().newCall(request).enqueue(object : Callback {

                        override fun onFailure(call: Call, e: IOException) {

                            e.printStackTrace()
                            // An empty array with the exception, so callers that ignore the error
                            // still get a non-null list.
                            callback(JSONArray(), e)
                            return
                        }

                        override fun onResponse(call: Call, response: Response) {

                            if (!response.isSuccessful) {
                                if (response.code == 401) {
                                    refreshTokens(GlobalApp.shared.domain,null, null) {}
                                }
                                response.close()
                                callback(JSONArray(), Exception(response.message))
                                return
                            }

                            val responseData = response.body!!.string()
                            var jsonResponse = JSONArray()

                            try {

                                Log.d("RESPONSE", "jsonResponse $responseData")

                                // An empty body maps to an empty array without parsing, because
                                // JSONArray("") would throw.
                                if (responseData.isNotEmpty()) {
                                    Log.d("RESPONSE", "isNotEmpty")
                                    jsonResponse = JSONArray(responseData)
                                    callback(jsonResponse, null)
                                } else {
                                    callback(JSONArray(), null)
                                }


                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // Unlike the object-returning methods, a parse failure here is
                                // reported as an error and is not wrapped.
                                callback(JSONArray(), e)
                            }
                        }
                    })
                }

            }
        }

        /**
         * Behaves like post but uses the PUT method, with the same versionApp insertion, 401
         * handling and {"value": body} fallback.
         */
        fun put(url:String,json:JSONObject,callback: (JSONObject?, Exception?) -> Unit) {

            val client = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            client.addInterceptor(loggingInterceptor)
            json.put("versionApp", "android-V57")

            validateCredentials { valid, error ->

                if (error != null || !valid) {

                    callback(null, error)

                } else {

                    val postURL = getURL(url)

                    val token = GlobalApp.shared.credentials?.token

                    val body = RequestBody.create(JSON, json.toString())

                    val request = Request.Builder()
                        .addHeader("Authorization", "Bearer $token")
                        .url(postURL)
                        .put(body)
                        .build()

                    client.build().newCall(request).enqueue(object : Callback {

                        override fun onFailure(call: Call, e: IOException) {

                            e.printStackTrace()
                            callback(null, e)
                            return
                        }

                        override fun onResponse(call: Call, response: Response) {

                            if (!response.isSuccessful) {

                                if (response.code == 401) {
                                    refreshTokens(GlobalApp.shared.domain,null, null) {}
                                }

                                response.close()
                                callback(null, Exception(response.message))
                                return
                            }

                            val responseData = response.body!!.string()
                            try {

                                val jsonResponse = JSONObject(responseData)
                                callback(jsonResponse, null)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                                val json = JSONObject()
                                json.put("value", responseData)
                                callback(json, null)
                            }
                        }
                    })

                }

            }
        }

        /**
         * Logs in through refreshTokens. A null domain does nothing, so the callback is never
         * invoked. On success the domain is saved with setAppDomain so that later getURL calls
         * target it.
         */
        fun authenticate(domain:String? = GlobalApp.shared.domain,username:String? = null, password:String? = null,callback: (String?) -> Unit) {

            domain?.let {

                refreshTokens(it, username, password) { token ->

                    if (token != null)
                        GlobalApp.shared.setAppDomain(it)

                    callback(token)
                }

            }
        }

        /**
         * Gets a token with the password grant from domain:5105/connect/token. The callback
         * receives the access token or null. Every exit after the flag is set clears
         * isTokenRefresh before or right after the callback.
         */
        fun refreshTokens(domain:String,username:String? = null, password:String? = null,callback: (String?) -> Unit) {

            println("refreshTokens ")

            // Checked and set under one lock, so requests on several threads start one refresh.
            synchronized(this) {
                if (GlobalApp.shared.isTokenRefresh) {
                    // A second caller gets null at once and does not wait for the running
                    // refresh's result; returning inside synchronized releases the lock.
                    callback(null)
                    return
                }

                GlobalApp.shared.isTokenRefresh = true
            }

            val client = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            // Logging stops at headers, so the form body with the password is not written to the
            // log.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            client.addInterceptor(loggingInterceptor)

            val url = "${domain}:5105/connect/token"

            // The empty-domain case clears the flag set above, otherwise later requests would keep
            // failing in validateCredentials.
            if (domain == "") {

                callback(null)
                GlobalApp.shared.isTokenRefresh = false
                return

            }

            var usernameFinal = username

            var passwordFinal = password

            // Without explicit credentials, fall back to the stored ones.
            if (username == null || password == null) {

                val usernameCredential = GlobalApp.shared.credentials?.userIdentifier

                val passwordCredential = GlobalApp.shared.credentials?.password

                // The stored pair replaces the arguments only when both stored values exist. A
                // username passed without a password is then swapped for the stored one as well.
                // One of the two sources must supply both values, or the !! assertions below
                // throw.
                if (usernameCredential != null && passwordCredential != null){
                    usernameFinal = usernameCredential
                    passwordFinal = passwordCredential
                }

            }

            // Form-encoded password grant for the sentinel.api scope, carrying the app version
            // like the other requests.
            val body = FormBody.Builder()
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .add("grant_type", "password")
                .add("scope", "sentinel.api")
                .add("username", usernameFinal!!)
                .add("password", passwordFinal!!)
                .add("versionApp", "android-V57")
                .build()

            val request = Request.Builder()
                .url(url)
                .post(body)
                .build()

            client.build().newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {

                    e.printStackTrace()
                    GlobalApp.shared.isTokenRefresh = false
                    callback(null)
                    return

                }

                override fun onResponse(call: Call, response: Response) {

                    if (!response.isSuccessful) {

                        response.close()
                        GlobalApp.shared.isTokenRefresh = false
                        callback(null)
                        return

                    }

                    val responseData = response.body!!.string()

                    try {

                        Log.d("RESPONSE", "jsonResponse received")
                        val jsonResponse = JSONObject(responseData)
                        val accessToken = jsonResponse.get("access_token") as? String
                        // get throws JSONException for a missing key, and that is caught below. A
                        // non-Int value falls back to 0, which makes the token expire immediately.
                        // For example, expires_in 3600 sets the expiry one hour from now.
                        val expiresInSeconds = jsonResponse.get("expires_in") as? Int ?: 0

                        val calendar = Calendar.getInstance()
                        calendar.time = Date()
                        println("timeTokenExpire ${calendar.getTime()}")
                        calendar.add(Calendar.SECOND, expiresInSeconds)

                        if (accessToken != null) {
                            // The user object is captured before setCredentials and written back
                            // after it. The personID is kept, or becomes 0 when there were no
                            // credentials.
                            val user = GlobalApp.shared.credentials?.user
                            GlobalApp.shared.setCredentials(GlobalApp.shared.credentials?.personID ?: 0, usernameFinal, passwordFinal, accessToken, calendar.time)
                            GlobalApp.shared.credentials?.user = user
                            // The flag is cleared before the callback, so code in the callback can
                            // make requests without being rejected by validateCredentials.
                            GlobalApp.shared.isTokenRefresh = false
                            callback(accessToken)

                        } else {

                            GlobalApp.shared.isTokenRefresh = false
                            callback(null)

                        }


                    } catch (e: JSONException) {

                        // A reply that is not a JSON object, or has no access_token or expires_in
                        // key, ends here with a null token.
                        e.printStackTrace()
                        GlobalApp.shared.isTokenRefresh = false
                        callback(null)
                        return
                    }
                }
            })
        }
    }
}
