/*
 * Fetches lists of RealStateAgentResponse from the listings API and hands them to the caller's
 * callbacks. Both fetch methods take the same path: make a fresh AppHttpClient, set the
 * Authorization header from the apiKey kept in the activity's private preferences, and send an
 * asynchronous GET. A successful body is parsed by one shared Gson into a typed list. A body that
 * won't parse and an HTTP failure both end in onError, each with a CommonResponse and the
 * Throwable.
 */
package mx.selrilio.njambre.repository

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import java.lang.reflect.Type
import kotlin.text.Charsets
import mx.selrilio.njambre.network.AppHttpClient
import mx.selrilio.njambre.v2.data.models.api.error.BadResponseException
import mx.selrilio.njambre.v2.data.models.api.response.CommonResponse
import mx.selrilio.njambre.v2.data.models.api.response.RealStateAgentResponse
import mx.selrilio.njambre.v2.extensions.value

/**
 * The context is used only to open the preferences file, and that happens lazily.
 */
class AgentRepository(context: FragmentActivity) {
    /**
     * The file is opened on the first request, not at construction. The apiKey is read from it on
     * every call.
     */
    private val userSettings by lazy { context.getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE) }
    private val gson by lazy { Gson() }

    fun getUserAgents(
        onSuccess: (List<RealStateAgentResponse>) -> Unit,
        onError: (CommonResponse, Throwable) -> Unit
    ) {
        val client = AppHttpClient()
        val api = "https://listings.example/api/v1/agentes"
        // The key is read at each call, so a key saved after this repository was built is still
        // used. When none is stored, a fixed default string is sent.
        client.addHeader("Authorization", userSettings.getString("apiKey", "XXXXX"))
        client.get(api, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                // The anonymous TypeToken subclass keeps the full List<RealStateAgentResponse>
                // type at runtime. With a raw List class, Gson would build untyped maps instead of
                // agent objects.
                val elementType: Type = object : TypeToken<List<RealStateAgentResponse>>() {}.type
                try {
                    // The body is decoded as UTF-8. Malformed JSON throws JsonSyntaxException,
                    // which is turned into the generic BadResponseException message below.
                    onSuccess(gson.fromJson(response.toString(Charsets.UTF_8), elementType))
                } catch (error: JsonSyntaxException) {
                    onError(CommonResponse(BadResponseException().message.value()), error)
                }
            }

            override fun onRetry(retryNo: Int) {

            }

            override fun onStart() {

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                errorResponse: ByteArray?,
                error: Throwable
            ) {
                // The server's error body is parsed as CommonResponse and paired with the HTTP
                // error. With no answer (no network, timeout) there is no body, and the generic
                // message is passed on.
                try {
                    onError(gson.fromJson(errorResponse?.toString(Charsets.UTF_8),
                        CommonResponse::class.java) ?: CommonResponse(BadResponseException().message.value()), error)
                } catch (error: JsonSyntaxException) {
                    onError(CommonResponse(BadResponseException().message.value()), error)
                }
            }
        })
    }

    /**
     * Works the same as getUserAgents, except that the endpoint path carries the given inmoId.
     */
    fun getInmoAgents(
        inmoId: String,
        onSuccess: (List<RealStateAgentResponse>) -> Unit,
        onError: (CommonResponse, Throwable) -> Unit
    ) {
        // The id goes into the path unencoded; for example, inmoId "42" gives .../agentesp/42.
        val api = "https://listings.example/api/v1/agentesp/${inmoId}"
        val client = AppHttpClient()
        client.addHeader("Authorization", userSettings.getString("apiKey", "XXXXX"))
        client.get(api, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                val elementType: Type = object : TypeToken<List<RealStateAgentResponse>>() {}.type
                try {
                    onSuccess(gson.fromJson(response.toString(Charsets.UTF_8), elementType))
                } catch (error: JsonSyntaxException) {
                    onError(CommonResponse(BadResponseException().message.value()), error)
                }
            }

            override fun onRetry(retryNo: Int) {

            }

            override fun onStart() {

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                errorResponse: ByteArray?,
                error: Throwable
            ) {
                try {
                    // Gson returns null for a null string, so the elvis operator covers a missing
                    // body. A body that is not valid JSON instead throws, and the catch below
                    // handles it.
                    onError(gson.fromJson(errorResponse?.toString(Charsets.UTF_8),
                        CommonResponse::class.java) ?: CommonResponse(BadResponseException().message.value()), error)
                } catch (error: JsonSyntaxException) {
                    onError(CommonResponse(BadResponseException().message.value()), error)
                }
            }
        })
    }

}
