/*
 * Keeps a process-wide reference to the Application object so companion accessors can hand out the
 * application context without one being passed in. It also holds a language value and a
 * last-interaction timestamp. In onCreate it starts the chat SDK and the analytics configuration,
 * sets up LinkDetector and network monitoring, registers a connectivity and boot receiver, and
 * starts the net-performance use case.
 */
package qa.vodafone.myvodafone

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import analytics.app.core.state.AdobeAppState
import app.domain.usecase.NetPerformUseCase
import com.adobe.mobile.Config
import com.ixvoza.lib.seclibng.internal.BootBroadCastReceiver
import app.core.SecLib as LinkDetector
import java.util.Locale
import zendesk.chat.Chat

/**
 * Singleton to expose the application context
 */
class MyVodafoneApp : Application(){

    /**
     * Runs at construction, before onCreate, so instance is set before any startup code below
     * calls the static accessors.
     */
    init {
        instance = this
    }

    companion object {

        /**
         * Reading this before the Application object has been constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyVodafoneApp

        /**
         * Computed once, when the class is initialised. Later locale changes are not picked up
         * unless code assigns this field again.
         */
        var appLanguage: String = getApplicationLanguage()

        private fun getApplicationLanguage(): String {
            val currentLanguage: String = Locale.getDefault().language
            return if("" != currentLanguage){
                ""
            } else {
                currentLanguage
            }
        }

        fun application(): MyVodafoneApp {
            return instance!!
        }

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }

        /**
         * Both aliases delegate to applicationContext().
         */
        fun getAppContext(): Context = applicationContext()

        fun getContext(): Context = applicationContext()

        fun getLanguage(): String = appLanguage
    }

    /**
     * Instance-side accessor for the shared companion value.
     */
    fun getCurrentLanguage(): String = appLanguage

    /** When the user last acted on a screen (the Cloud transfer details note each tap). */
    var lastActivityInteraction: Long = 0L

    /**
     * Stores wall-clock milliseconds. A value of 0 means no interaction has been recorded in this
     * process.
     */
    fun updateActivityInteractions() {
        lastActivityInteraction = System.currentTimeMillis()
    }

    override fun onCreate() {
        super.onCreate()

        AdobeAppState.appState = true
        //Set up Zendesk API
        Chat.INSTANCE.init(applicationContext, getString(R.string.zopim_key))
        //Clear Cache on Startup
        Chat.INSTANCE.resetIdentity()
        Chat.INSTANCE.clearCache()


        if ("" == ""){
            // The context is set before the configuration stream is overridden, so the analytics
            // library reads the bundled asset file.
            Config.setContext(applicationContext)
            val cfg = assets.open("ADBMobileConfigUAT.json")
            Config.overrideConfigStream(cfg)
        }

        var environment:String = "environment_gcp_prod"
        if("".hashCode() != -1590285232){
            environment = "environment_gcp_pre"
        }


        // LinkDetector is set up with the chosen environment before network monitoring is switched
        // on at the end of onCreate.
        LinkDetector.getInstance().setup(MyVodafoneApp.applicationContext(), environment)

        // From API 24, CONNECTIVITY_ACTION reaches only receivers registered at runtime. This
        // receiver is therefore registered on the application context and stays registered for the
        // life of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(Intent.ACTION_BOOT_COMPLETED)
            applicationContext.registerReceiver(BootBroadCastReceiver(), filter)
        }

        LinkDetector.getInstance().configureNetworkMonitoring(true)


        // Runs last and keeps no reference beyond this local.
        val netPerform: NetPerformUseCase = NetPerformUseCase()
        netPerform.initNetPerform(applicationContext)

    }

}
