/*
 * Top-level constant holding a URL prefix named for WhatsApp links.
 */
package mx.selrilio.njambre.v2.util

const val WHATSAPP_PREFIX_URL = "whapp:"
