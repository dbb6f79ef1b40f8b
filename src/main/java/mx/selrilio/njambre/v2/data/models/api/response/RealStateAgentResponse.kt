/*
 * Gson fills each property from the JSON key named in its annotation, giving id, name, last name
 * and phone number as strings.
 */
package mx.selrilio.njambre.v2.data.models.api.response

import com.google.gson.annotations.SerializedName

data class RealStateAgentResponse(
    @SerializedName(value = "id_usuario_agente")
    val id: String,
    @SerializedName(value = "nombre")
    val name: String,
    @SerializedName(value = "apellidos")
    val lastName: String,
    @SerializedName(value = "telefono")
    val phoneNumber: String
)
