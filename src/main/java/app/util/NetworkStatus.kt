package app.util

import android.content.Context
import android.net.ConnectivityManager

/** Whether the phone is online, and whether it is online through mobile data (the header-enrichment login needs it). */
object NetworkStatus {

    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun isMobileDataAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            ?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true
}
