/*
 * Wraps the NetPerform library for the app. initNetPerform builds and initializes a
 * NetPerformContext from a configuration file. updateSpeedTestStatus and
 * disableAutoSpeedTestIfRunning switch the automatic speed-test opt-in according to the flag in
 * AutoTestSettings, and getNetPerformPermissions filters the library's permission list. Each
 * method takes its static join point descriptor from the companion, builds a runtime join point
 * with its arguments, and on a throwable hands both to ErrorReporter before rethrowing. A state
 * listener object is exposed as a property for the library's callbacks.
 */
package app.domain.usecase

import android.content.Context
import app.prefs.AutoTestSettings
import net.evtedor.context.NetPerformContext
import net.evtedor.context.StateListener as NetPerformStateListener
import app.core.ErrorReporter
import org.aspectj.runtime.reflect.Factory
import telephony.signal.CollectionUtils

class NetPerformUseCase {

    /**
     * Holds state shared by every instance: the configuration file names and one static join point
     * descriptor per method, created once with the companion and reused on each call instead of
     * being rebuilt per invocation.
     */
    companion object {
        /**
         * Both constants hold the same file name, so initNetPerform loads the same configuration
         * whichever of the two it selects; loading a different file means changing the constant
         * actually selected there.
         */
        private const val configFileName = "netperform_android_2021030914_v710_qatar.cfg"
        private const val defaultConfigFileName = "netperform_android_2021030914_v710_qatar.cfg"
        /**
         * Factory keyed to this source file and class; each descriptor below is made from it and
         * paired with the method of the same name.
         */
        private val joinPointFactory = Factory(
            "NetPerformUseCase.kt",
            NetPerformUseCase::class.java
        )
        /**
         * Describes initNetPerform with its Context parameter, so a reported failure carries the
         * application context that was passed in.
         */
        private val initNetPerformJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "initNetPerform",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "android.content.Context",
                "applicationContext",
                "",
                "void"
            ), 0
        )
        private val optInNetPerformJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "optInNetPerform",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "",
                "",
                "",
                "void"
            ), 47
        )
        private val optOutNetPerformJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "optOutNetPerform",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "",
                "",
                "",
                "void"
            ), 53
        )
        private val updateSpeedTestStatusJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "updateSpeedTestStatus",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "boolean",
                "runAutoSpeedTest",
                "",
                "void"
            ), 59
        )
        private val disableAutoSpeedTestIfRunningJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "disableAutoSpeedTestIfRunning",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "",
                "",
                "",
                "void"
            ), 67
        )
        /**
         * Describes getNetPerformPermissions; unlike the other descriptors it declares a list
         * return type.
         */
        private val getNetPerformPermissionsJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "getNetPerformPermissions",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase",
                "",
                "",
                "",
                "java.util.List"
            ), 73
        )
    }

    /**
     * Returns the permissions NetPerform asks for, minus background location and call-log access,
     * in the library's order. A null list from CollectionUtils yields an empty list rather than
     * null, and duplicates pass through unchanged. For example, ACCESS_FINE_LOCATION,
     * READ_CALL_LOG and READ_PHONE_STATE become ACCESS_FINE_LOCATION and READ_PHONE_STATE.
     */
    fun getNetPerformPermissions(): List<String> {
        val joinPoint = Factory.makeJP(getNetPerformPermissionsJoinPoint, this, this)
        try {
            val permissions = ArrayList<String>()
            val requiredPermissions = CollectionUtils.getPermissions()
            if (requiredPermissions != null) {
                for (permission in requiredPermissions) {
                    // The exclusion list is rebuilt for each permission and matched by exact
                    // string equality, so an entry differing only in case or prefix is kept.
                    if (!CollectionUtils.listOf(
                            "android.permission.ACCESS_BACKGROUND_LOCATION",
                            "android.permission.READ_CALL_LOG"
                        ).contains(permission)
                    ) {
                        permissions.add(permission)
                    }
                }
            }
            return permissions
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Turns the automatic speed test off only when AutoTestSettings reports the opt-in as set;
     * otherwise it makes no call to NetPerform at all.
     */
    fun disableAutoSpeedTestIfRunning() {
        val joinPoint = Factory.makeJP(disableAutoSpeedTestIfRunningJoinPoint, this, this)
        try {
            if (AutoTestSettings.hasAutoTestOptIn2()) {
                // The second argument is a label sent with the opt-out; the enabling path in
                // updateSpeedTestStatus sends its own label.
                NetPerformContext.applyOptIn(false, "disableAutoSpeedTest")
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Creates the NetPerform context from the application context and configuration file, then
     * calls init on it. The inner handler catches every Exception and only prints its stack trace,
     * so initialization failures never reach ErrorReporter or the caller; only non-Exception
     * throwables such as Errors are reported and rethrown.
     */
    fun initNetPerform(applicationContext: Context) {
        val joinPoint = Factory.makeJP(initNetPerformJoinPoint, this, this, applicationContext)
        try {
            try {
                // Both compared build values are empty, so the default configuration is used
                val config = NetPerformContext(
                    applicationContext,
                    if ("" == "") defaultConfigFileName else configFileName
                ).apply {
                    setPersonalized("" != "")
                }
                config.init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Maps the requested state onto the opt-in. If true and the opt-in is not yet set, it is
     * enabled. If true and it is already set, nothing happens. If false, the call goes to
     * disableAutoSpeedTestIfRunning, which disables only when the opt-in is set. For example,
     * runAutoSpeedTest false while hasAutoTestOptIn2 is true ends in applyOptIn(false,
     * "disableAutoSpeedTest").
     */
    fun updateSpeedTestStatus(runAutoSpeedTest: Boolean) {
        val joinPoint = Factory.makeJP(updateSpeedTestStatusJoinPoint, this, this, runAutoSpeedTest)
        try {
            if (!AutoTestSettings.hasAutoTestOptIn2() && runAutoSpeedTest) {
                NetPerformContext.applyOptIn(true, "enableAutoSpeedTest")
            } else if (!runAutoSpeedTest) {
                // The nested call builds its own join point, so a throwable from it goes through
                // that method's handler first and then through this one's.
                disableAutoSpeedTestIfRunning()
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Listener instance exposed for NetPerform's state callbacks; it keeps its own factory and
     * descriptors because it is a separate anonymous class.
     */
    val netPerformListener = object : NetPerformStateListener {

        // javaClass here is the anonymous listener's class, so descriptors made from this factory
        // name the listener rather than NetPerformUseCase.
        private val joinPointFactory = Factory(
            "NetPerformUseCase.kt",
            javaClass
        )
        private val onStartedJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onStarted",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "",
                "",
                "",
                "void"
            ), 21
        )
        private val onPersonalizedStoppedJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onPersonalizedStopped",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "",
                "",
                "",
                "void"
            ), 23
        )
        private val onPersonalizedStartedJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onPersonalizedStarted",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "",
                "",
                "",
                "void"
            ), 24
        )
        private val onPersonalizationUpdatedJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onPersonalizationUpdated",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "",
                "",
                "",
                "void"
            ), 25
        )
        private val onErrorJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onError",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "com.ixvoza.netperform.NetPerformStateListener\$Error",
                "",
                "",
                "void"
            ), 0
        )
        private val onStoppedJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "1",
                "onStopped",
                "qa.vodafone.myvodafone.domain.usecase.NetPerformUseCase\$netPerformListener\$1",
                "",
                "",
                "",
                "void"
            ), 28
        )

        override fun onError(error: NetPerformStateListener.Error) {
            val joinPoint = Factory.makeJP(onErrorJoinPoint, this, this, error)
            try {
            } catch (throwable: Throwable) {
                ErrorReporter.aspectOf().reportException(joinPoint, throwable)
                throw throwable
            }
        }

        override fun onPersonalizationUpdated() {
            Factory.makeJP(onPersonalizationUpdatedJoinPoint, this, this)
        }

        override fun onPersonalizedStarted() {
            Factory.makeJP(onPersonalizedStartedJoinPoint, this, this)
        }

        override fun onPersonalizedStopped() {
            Factory.makeJP(onPersonalizedStoppedJoinPoint, this, this)
        }

        override fun onStarted() {
            Factory.makeJP(onStartedJoinPoint, this, this)
        }

        override fun onStopped() {
            Factory.makeJP(onStoppedJoinPoint, this, this)
        }
    }

}
