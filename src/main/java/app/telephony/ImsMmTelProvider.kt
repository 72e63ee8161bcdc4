/*
 * Wraps the IMS MmTel manager for one subscription, forwarding setting queries and callback
 * (un)registration to it and returning a fallback value when it cannot be used. Every public
 * method goes through withManager, which gates on SDK level R and carrier privileges, looks up the
 * manager lazily, caches it in imsMmTelManager and then runs a small function object on it.
 * Queries fall back to -1 or false, and register/unregister calls quietly do nothing.
 * forSubscription builds a separate provider with its own cache rather than sharing this one's
 * manager.
 */
package app.telephony

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.ims.ImsManager
import android.telephony.ims.ImsMmTelManager
import android.telephony.ims.RegistrationManager
import app.tasks.types.TaskSchedule
import app.event.CoreMediator.logException
import java.util.concurrent.Executor

@SuppressLint("MissingPermission")
class ImsMmTelProvider(private val context: Context, private val subscriptionId: Int) : TaskSchedule {

    /**
     * Cached manager, filled on the first successful lookup. It stays null after a failed or
     * skipped lookup, so the next call tries again.
     */
    private var imsMmTelManager: android.telephony.ims.ImsMmTelManager? = null

    @TargetApi(Build.VERSION_CODES.R)
    private fun <T> withManager(fallback: T, block: ImsMmTelManager.() -> T): T {
        // Both gates are checked on every call, even once a manager is cached. If either fails,
        // the fallback is returned and the cache is neither read nor filled.
        if (ServiceLocator.sdkVersion() >= Build.VERSION_CODES.R && (ServiceLocator.telephonyInfo() as TelephonyInfo).hasCarrierPrivileges()) {
            // An invalid subscription id skips the lookup, leaving the cache null so the fallback
            // is returned below.
            if (imsMmTelManager == null && ServiceLocator.sdkVersion() >= Build.VERSION_CODES.R && SubscriptionManager.isValidSubscriptionId(subscriptionId)) {
                val manager = try {
                    val imsManager = context.getSystemService("telephony_ims") as ImsManager
                    imsManager.getImsMmTelManager(subscriptionId)
                } catch (th: Exception) {
                    // A failing service lookup or cast is logged and becomes null instead of
                    // propagating to the caller.
                    logException(th)
                    null
                }
                imsMmTelManager = manager
            }

            val current = imsMmTelManager
            if (current != null) {
                // The block runs with the cached manager as its receiver, and its result is
                // returned unchanged.
                return current.block()
            }
        }
        return fallback
    }

    /**
     * The new instance starts with an empty cache and uses the given context, not this instance's.
     */
    override fun forSubscription(context: Context, subscriptionId: Int): TaskSchedule {
        return ImsMmTelProvider(context, subscriptionId)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun getVoWiFiMode(): Int {
        // -1 is what callers get when the gates fail or no manager could be obtained.
        return withManager(-1, VoWiFiModeSettingQuery)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun unregisterCapabilityCallback(callback: ImsMmTelManager.CapabilityCallback) {
        // With a null fallback, this call does nothing when the manager is unavailable, and no
        // error reaches the caller.
        withManager(null, UnregisterCapabilityCallbackAction(callback))
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun unregisterRegistrationCallback(callback: RegistrationManager.RegistrationCallback) {
        withManager(null, UnregisterRegistrationCallbackAction(callback))
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun registerCapabilityCallback(executor: Executor, callback: ImsMmTelManager.CapabilityCallback) {
        // When the gates fail, nothing is registered and no error is reported, so a matching
        // unregister later also does nothing.
        withManager(null, RegisterCapabilityCallbackAction(executor, callback))
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun registerRegistrationCallback(executor: Executor, callback: RegistrationManager.RegistrationCallback) {
        withManager(null, RegisterRegistrationCallbackAction(executor, callback))
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun isVoWiFiEnabled(): Boolean {
        // false covers both a disabled setting and an unavailable manager.
        return withManager(false, VoWiFiEnabledQuery)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun isVtEnabled(): Boolean {
        return withManager(false, VtEnabledQuery)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun isAdvancedCallingEnabled(): Boolean {
        return withManager(false, AdvancedCallingEnabledQuery)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun isTtyOverVolteEnabled(): Boolean {
        return withManager(false, TtyOverVolteEnabledQuery)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun isVoWiFiRoamingEnabled(): Boolean {
        return withManager(false, VoWiFiRoamingEnabledQuery)
    }

    /**
     * The blocks handed to withManager are implemented as function types. Stateless queries are
     * singletons, while actions that carry a callback are classes created on each call.
     */
    private object VoWiFiModeSettingQuery : (ImsMmTelManager) -> Int {
        override fun invoke(manager: ImsMmTelManager): Int {
            return manager.voWiFiModeSetting
        }
    }

    private class UnregisterCapabilityCallbackAction(private val callback: ImsMmTelManager.CapabilityCallback) : (ImsMmTelManager) -> Unit {
        override fun invoke(manager: ImsMmTelManager) {
            manager.unregisterMmTelCapabilityCallback(callback)
        }
    }

    private class UnregisterRegistrationCallbackAction(private val callback: RegistrationManager.RegistrationCallback) : (ImsMmTelManager) -> Unit {
        override fun invoke(manager: ImsMmTelManager) {
            manager.unregisterImsRegistrationCallback(callback)
        }
    }

    private class RegisterCapabilityCallbackAction(private val executor: Executor, private val callback: ImsMmTelManager.CapabilityCallback) : (ImsMmTelManager) -> Unit {
        override fun invoke(manager: ImsMmTelManager) {
            manager.registerMmTelCapabilityCallback(executor, callback)
        }
    }

    private class RegisterRegistrationCallbackAction(private val executor: Executor, private val callback: RegistrationManager.RegistrationCallback) : (ImsMmTelManager) -> Unit {
        override fun invoke(manager: ImsMmTelManager) {
            manager.registerImsRegistrationCallback(executor, callback)
        }
    }

    private object VoWiFiEnabledQuery : (ImsMmTelManager) -> Boolean {
        override fun invoke(manager: ImsMmTelManager): Boolean {
            return manager.isVoWiFiSettingEnabled
        }
    }

    private object VtEnabledQuery : (ImsMmTelManager) -> Boolean {
        override fun invoke(manager: ImsMmTelManager): Boolean {
            return manager.isVtSettingEnabled
        }
    }

    private object AdvancedCallingEnabledQuery : (ImsMmTelManager) -> Boolean {
        override fun invoke(manager: ImsMmTelManager): Boolean {
            return manager.isAdvancedCallingSettingEnabled
        }
    }

    private object TtyOverVolteEnabledQuery : (ImsMmTelManager) -> Boolean {
        override fun invoke(manager: ImsMmTelManager): Boolean {
            return manager.isTtyOverVolteEnabled
        }
    }

    private object VoWiFiRoamingEnabledQuery : (ImsMmTelManager) -> Boolean {
        override fun invoke(manager: ImsMmTelManager): Boolean {
            return manager.isVoWiFiRoamingSettingEnabled
        }
    }

}
