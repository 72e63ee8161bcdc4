/*
 * Fails OkHttp calls early when the device reports no connected active network, throwing before
 * the request is passed down the chain.
 */
package app.network3

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response
import app.util.NoConnectivityException
import java.io.IOException

class ConnectivityInterceptorImpl(context: Context) : Interceptor {
    private val applicationContext = context.applicationContext

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isOnline) {
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }

    private val isOnline: Boolean
        private get() {
            // Network status is read fresh on every request, not cached.
            val cm = this.applicationContext.getSystemService("connectivity") as ConnectivityManager
            //noinspection ConstantConditions
            val info = cm.activeNetworkInfo
            // No active network, or one that is not yet connected, counts as offline.
            return info != null && info.isConnected
        }
}
