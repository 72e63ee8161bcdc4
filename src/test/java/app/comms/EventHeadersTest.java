package app.comms;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventHeadersTest {

    // DATA-35: the SMAPI trace headers are the request headers plus the device's country; without a context none
    @Test
    public void smapiHeadersCarryTheTraceSourceAndTheCountry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject headers = new JSONObject(EventHeaders.getSmapiHeaders(app));
        assertEquals(RequestHeaders.getTraceSource(app), headers.getString("x-vf-trace-source"));
        assertEquals(EventHeaders.getLocale(), headers.getString("x-vf-trace-locale"));
        assertEquals("{}", EventHeaders.getSmapiHeaders(null));
    }
}
