/*
 * Defines the standard HTTP Authorization header name as a shared constant.
 */
package mx.selrilio.njambre.v2.data.models.api

const val HEADER_AUTHORIZATION = "Authorization"
