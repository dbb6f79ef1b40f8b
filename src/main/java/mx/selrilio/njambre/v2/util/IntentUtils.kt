package mx.selrilio.njambre.v2.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents handed to other apps: an e-mail to write and a number to dial. The functions are static
 * for the Java callers.
 */
object IntentUtils {

    /**
     * Opens a chooser, titled chooserTitle, of the mail apps with a new mail to the given address,
     * subject and body filled in.
     */
    @JvmStatic
    fun shareItByEmail(context: Context, chooserTitle: String, email: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission.
     */
    @JvmStatic
    fun dialPhone(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
