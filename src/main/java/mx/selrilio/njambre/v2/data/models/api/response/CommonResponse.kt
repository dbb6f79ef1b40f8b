/*
 * Response model holding a single message string, empty by default.
 */
package mx.selrilio.njambre.v2.data.models.api.response

data class CommonResponse(
    val message: String = ""
)
