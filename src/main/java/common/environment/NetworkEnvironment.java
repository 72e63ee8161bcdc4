package common.environment;

import app.device.OperatorInfo;
import app.event.SampleReason;
import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;

/**
 * The network the phone is on at a point in time: why it was sampled, the radio technology, the network operator,
 * whether the data connection is mobile and whether it roams.
 */
public final class NetworkEnvironment {
    private NetworkEnvironment() {
    }

    public static PairList getParams(SampleReason reason, long time) {
        PairList params = new PairList();
        params.putInt("rs", reason.code);
        params.putTime("ts", time);
        NetworkTypeInfo network = NetworkUtils.getCellInfo();
        params.putInt("nt", network.typeId);
        OperatorInfo operator = NetworkUtils.getCurrentNetworkOperatorInfo();
        if (operator != null) {
            params.putString("op", operator.operatorCode);
        }
        params.putBoolean("mob", NetworkUtils.isMobileNetworkType(true));
        params.putBoolean("roam", NetworkUtils.isRoamingNow());
        return params;
    }
}
