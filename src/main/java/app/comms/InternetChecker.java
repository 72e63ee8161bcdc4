/*
 * Watches Wi-Fi, Ethernet and cellular networks and keeps ServerConfig's no-internet flag in step
 * with them. The callback sets the flag when the last tracked network is lost. When a network
 * appears while the flag is set, the callback asks SessionController to reload the entrypoint home
 * settings and then clears the flag. One lazily created instance is shared, and tracking starts
 * only after registerNetworkCallback is called with a non-null context. Each method reports any
 * throwable to ErrorReporter with its join point and rethrows it.
 */
package app.comms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashSet;
import java.util.Set;

import app.core.ErrorReporter;

public class InternetChecker {
    public static JoinPoint.StaticPart registerTrace;
    public static JoinPoint.StaticPart getInstanceTrace;
    /**
     * The shared instance is created on the first getInstance call.
     */
    public static InternetChecker instance = null;

    public static InternetChecker getInstance() {
        JoinPoint jp = Factory.makeJP(getInstanceTrace, null, null);
        try {
            if (instance == null) {
                instance = new InternetChecker();
            }
            return instance;
        } catch (Throwable e){
            ErrorReporter.getInstance().reportException(jp, e);
            throw e;
        }
    }

    /**
     * Each call registers a separate callback with its own set of networks; a null context
     * registers nothing.
     */
    @SuppressLint("MissingPermission")
    public void registerNetworkCallback(Context context) {
        JoinPoint jp = Factory.makeJP(registerTrace, this, this, context);
        try {
            if (context != null) {
                try {
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        // Transport types added to one request are alternatives, so a network with
                        // any of the three transports matches.
                        cm.registerNetworkCallback(
                                new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), new ConnectivityCallback(context));
                    }
                } catch (Exception ex) {
                    // A failure from getSystemService or from registration, such as a
                    // SecurityException without network-state permission, is logged and swallowed,
                    // so the flag keeps its current value.
                    Logger.error("InternetChecker", "Exception while checking the internet connection:" + ex.toString());
                }
            }
        } catch (Throwable e){
            ErrorReporter.getInstance().reportException(jp, e);
            throw e;
        }
    }

    // Join point metadata used by the tracing aspect
    static {
        Factory factory = new Factory("InternetChecker.java",InternetChecker.class);
        getInstanceTrace = factory.makeSJP( "method-execution", factory.makeMethodSig( "9", "getInstance", "com.ixvoza.lib.seclibng.comms.InternetChecker", "", "", "", "com.ixvoza.lib.seclibng.comms.InternetChecker"), 20);
        registerTrace = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "registerNetworkCallback", "com.ixvoza.lib.seclibng.comms.InternetChecker", "android.content.Context", "context", "", "void"), 29);
    }

    // Tracks connectivity changes and refreshes session data once the device is back online
    private static class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        private static JoinPoint.StaticPart availableTrace;
        private static JoinPoint.StaticPart lostTrace;
        /**
         * Held for the callback's lifetime and handed to SessionController when connectivity
         * returns.
         */
        private final Context context;
        /**
         * Holds the networks that are currently up, so losing one of several does not mark the
         * device offline. For example, if Wi-Fi and cellular are both up and Wi-Fi is lost,
         * cellular remains and the flag is untouched.
         */
        private final Set<Network> availableNetworks = new HashSet<>();

        ConnectivityCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(Network network) {
            JoinPoint jp = Factory.makeJP(availableTrace, this, this, network);
            try {
                availableNetworks.add(network);
                Logger.info("InternetChecker", "device is online:" + ServerConfig.isIsNoInternet());
                // The reload runs only on a transition from offline. The flag is cleared after the
                // reload call, so if that call throws, the flag stays set and the next onAvailable
                // retries.
                if(ServerConfig.isIsNoInternet()) {
                    //Device Online Flow
                    SessionController.getInstance().getEntrypointHomeSettingsData(this.context);
                    ServerConfig.setIsNoInternet(false);
                }
            } catch (Throwable e){
                ErrorReporter.getInstance().reportException(jp, e);
                throw e;
            }

        }

        @Override
        public void onLost(Network network) {
            JoinPoint jp = Factory.makeJP(lostTrace, this, this, network);
            try {
                availableNetworks.remove(network);
                // Only the loss of the last remaining tracked network sets the offline flag.
                if (availableNetworks.isEmpty()) {
                    Logger.info("InternetChecker", "Device is Offline");
                    ServerConfig.setIsNoInternet(true);
                }
            } catch (Throwable e){
                ErrorReporter.getInstance().reportException(jp, e);
                throw e;
            }

        }

        static {
            // Builds the join point parts for the callback's two methods, separate from the outer
            // class's descriptors.
            Factory factory = new Factory("InternetChecker.java", ConnectivityCallback.class);
            availableTrace = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAvailable", "com.ixvoza.lib.seclibng.comms.InternetChecker$1", "android.net.Network", "network", "", "void"), 43);
            lostTrace = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLost", "com.ixvoza.lib.seclibng.comms.InternetChecker$1", "android.net.Network", "network", "", "void"), 52);
        }
    }
}
