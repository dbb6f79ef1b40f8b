package mx.selrilio.njambre.v2.extensions

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import mx.selrilio.njambre.R

/**
 * This function opens the receiver uri in a Custom Tab with the app's toolbar colour and the same
 * slide animations as the other in-app pages.
 */
fun Uri.openUrl(context: Context) {
    val customTabsIntent = CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        .build()
    customTabsIntent.launchUrl(context, this)
}
