package app.process.network;

import app.state.StateMachine.StateMachineListener;
import app.state.StateMachine.StateMachineState;
import app.sync.SyncListenerAdapter;
import app.sync.SyncResult;
import telephony.signal.CollectionUtils;

public class Callbacks {
    public static boolean	loggingEnabled;


    /** used to listen for network transmission events */
    public static class TransmissionListener extends SyncListenerAdapter {
        public TransmissionListener() {}

        @Override
        public void onSendSucceeded (SyncResult sres) {
            CollectionUtils.log (LogCategory.TRANSMISSION,  new StringBuilder( "Message transmission to: ").append(sres.serviceUrl).append("  successful!").toString());
        }

        @Override
        public void onSendFailed (SyncResult sres) {
            CollectionUtils.log (LogCategory.TRANSMISSION,  new StringBuilder("Message transmission to: ").append(sres.serviceUrl).append(" failed!").toString());
        }

        @Override
        public void onSendStarted (SyncResult sres) {
            CollectionUtils.log (LogCategory.TRANSMISSION,  new StringBuilder("Message transmission to: ").append(sres.serviceUrl).append(" started!").toString());
        }
    }

    /** listens for lifecycle state changes */
    public static class LifecycleListener implements StateMachineListener	{
        public LifecycleListener() {}

        @Override
        public void onStateEntered(StateMachineState state) {
            String ste = "";
            switch (state)	{
                case UNKNOWN:
                    ste = "unknown"; break;
                case STARTING:
                    ste = "starting"; break;
                case ACTIVE:
                    ste = "active"; break;
                case HEARTBEAT:
                case INACTIVE:
                    ste = "inactive";
                    break;
                default:
                    break;
            }

            CollectionUtils.log(LogCategory.LIFECYCLE, "NetPerform is now " + ste);
        }

        @Override
        public void onStateExited (StateMachineState state) {}

        @Override
        public void onInvalidEvent() {}
    }
}
