package app.telephony;

import com.ixvoza.netperform.runtime.NetPerformJobService;
import com.ixvoza.netperform.runtime.NetPerformService;

/**
 * The SDK's own Android components, which the app's manifest must declare.
 */
public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static final class ServiceComponent {
        private ServiceComponent() {
        }

        /** The service that receives the SDK's intents. */
        public static Class<?> primary() {
            return NetPerformService.class;
        }

        /** The job service that runs the SDK's scheduled jobs (API 21 and later). */
        public static Class<?> secondary() {
            return NetPerformJobService.class;
        }

        public static Class<?> getComponentClass() {
            return NetPerformJobService.class;
        }
    }
}
