package app.process.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.speedtest.ProbeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkTechnologyCalculatorTest {

    private static ProbeResult result(int rat, int status) {
        ProbeResult result = new ProbeResult();
        result.attempts = rat;
        result.status = status;
        return result;
    }

    // DATA-32: the first successful result is taken, else the one on the most advanced radio technology
    @Test
    public void theSuccessfulOrTheBestRatResultIsChosen() {
        ProbeResult gsm = result(16, 0);
        ProbeResult lte = result(13, 0);
        ProbeResult umts = result(3, 0);
        assertSame(lte, NetworkTechnologyCalculator.selectBestNetwork(Arrays.asList(gsm, lte, umts)));

        ProbeResult umtsDone = result(3, 1);
        assertSame(umtsDone, NetworkTechnologyCalculator.selectBestNetwork(Arrays.asList(gsm, lte, umtsDone)));

        assertNull(NetworkTechnologyCalculator.selectBestNetwork(Collections.<ProbeResult>emptyList()));
    }
}
