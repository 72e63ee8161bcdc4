package g.k.optin.remotetask;

import app.kv.Loggable;
import app.kv.PairList;

import java.util.ArrayList;
import java.util.List;

/** holds the entries of the speed test log. */
public class SpeedTestLog implements Loggable {
    public List<Object> entries = new ArrayList<Object>(715);

    @Override
    public void writeTo(PairList p) {
        PairList me = new PairList();
        me.putInt ("v", 1);
        me.putObjects ("e", entries);

        // writes us out to the wrapper...
        p.putPairList ("SpeedTestLog", me);
    }
}
