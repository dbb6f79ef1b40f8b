/*
 * Exception with a fixed message, signalling an invalid server response.
 */
package mx.selrilio.njambre.v2.data.models.api.error

class BadResponseException : Exception(" Invalid Server Response")
