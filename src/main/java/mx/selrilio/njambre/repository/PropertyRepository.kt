/*
 * Sends POST requests that change a property on the listings API and reports the outcome through
 * callbacks. Each method builds form parameters, makes a fresh AppHttpClient with the
 * Authorization header taken from the stored apiKey, and posts asynchronously. changeStatus
 * reports only success or the Throwable. increaseDeadline parses both success and error bodies
 * into CommonResponse, and falls back to the generic BadResponseException message when the error
 * body is missing or any body is not valid JSON.
 */
package mx.selrilio.njambre.repository

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import kotlin.text.Charsets
import mx.selrilio.njambre.network.AppHttpClient
import mx.selrilio.njambre.util.AppLog
import mx.selrilio.njambre.v2.data.models.api.error.BadResponseException
import mx.selrilio.njambre.v2.data.models.api.response.CommonResponse
import mx.selrilio.njambre.v2.extensions.value

/**
 * This opens the same preferences file name as AgentRepository, so both repositories send the same
 * apiKey.
 */
class PropertyRepository(context: FragmentActivity) {
    private val userSettings by lazy { context.getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE) }
    private val gson by lazy { Gson() }

    fun changeStatus(
        id: String,
        reminderDate: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        var api = "https://listings.example/api/v1/habilitaPropiedad"
        // The URL becomes .../habilitaPropiedad/1-1. This suffix is fixed and does not depend on
        // id.
        api += "/1-1"

        // The finished URL is logged before any parameters are added, so the id and date do not
        // appear in this log line.
        AppLog.debug(this, api)

        // id and reminderDate are sent as form fields "id" and "recordatorio". reminderDate is
        // passed on exactly as given, with no format check.
        val request = RequestParams()
        request.put("id", id)
        request.put("recordatorio", reminderDate)

        val client = AppHttpClient()
        client.addHeader("Authorization", userSettings.getString("apiKey", "XXXXX"))
        client.post(api, request, object : AsyncHttpResponseHandler() {
            // The response body is never read; reaching this handler is the only signal of
            // success.
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                onSuccess()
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
                // Only the Throwable is forwarded. The error body is dropped, unlike in
                // increaseDeadline. Headers and body are null when no answer came.
                onError(error)
            }
        })
    }

    /**
     * Only the id is sent; unlike changeStatus, this method passes the server's reply to the
     * caller.
     */
    fun increaseDeadline(
        id: String,
        onSuccess: (CommonResponse) -> Unit,
        onError: (CommonResponse, Throwable) -> Unit
    ) {
        val api = "https://listings.example/api/v1/incrementaVigenciaPropiedad"

        val request = RequestParams()
        request.put("id", id)

        val client = AppHttpClient()
        client.addHeader("Authorization", userSettings.getString("apiKey", "XXXXX"))
        client.post(api, request, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                try {
                    // The success body is parsed as a CommonResponse, so the caller receives the
                    // server's message.
                    onSuccess(
                        gson.fromJson(
                            response.toString(Charsets.UTF_8),
                            CommonResponse::class.java
                        )
                    )
                } catch (error: JsonSyntaxException) {
                    // When the request succeeds but the body is malformed, the result is reported
                    // through onError. So a request that completed on the server can still reach
                    // the error callback.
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
                // With no answer (no network, timeout) there is no body, and the generic message
                // is passed on.
                try {
                    onError(
                        gson.fromJson(
                            errorResponse?.toString(Charsets.UTF_8),
                            CommonResponse::class.java
                        ) ?: CommonResponse(BadResponseException().message.value()), error
                    )
                } catch (error: JsonSyntaxException) {
                    // Reached when an error body is present but is not valid JSON; the HTTP error
                    // is still passed on alongside the generic message.
                    onError(CommonResponse(BadResponseException().message.value()), error)
                }
            }
        })
    }

}
