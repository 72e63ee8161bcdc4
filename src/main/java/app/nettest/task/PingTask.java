/*
 * Runs the system ping command once against a host, collects its whole output and reports a parsed
 * summary to the handler. run() starts the process, sends message 302 once it exists, waits for it
 * to exit, then reads its standard output into a byte buffer; any failure stores a code and text
 * instead. After the loop, extractSingle turns the output, host and error into a LineInfo that is
 * sent as message 304, so every run ends with exactly one result message. cancel() can end a
 * waiting ping by destroying the process and closing both streams.
 */
package app.nettest.task;

import android.os.Handler;
import android.os.Message;

import app.process.network.ByteUtils;
import app.speedtest.SpeedTestSettings;
import net.dalvetix.probe.measure.LineInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * This task runs ICMP ping on given host
 * 
 */
public final class PingTask extends NetworkTask {

    /**
     * Kind of target that is pinged.
     */
    public enum PingTarget {
        ICMP_URL, ICMP_GATEWAY
    }

    /**
     * Ping UI listener.
     */
    private final Handler handler;

    /**
     * ICMP target host or ip address
     */
    private final String host;

    /**
     * Kind of target of this ping.
     */
    public PingTarget target;

    /**
     * Listener to abort testing.
     */
    private boolean running;

    /**
     * Used ping process which is run for a single ping
     */
    private Process process;

    /**
     * Stream input of a single ping operation
     */
    private InputStream input;

    /**
     * Stream output of a single ping operation
     */
    private ByteArrayOutputStream output;

    /**
     * Extra arguments used to customize ping process.
     */
    private String pingArgs;

    public PingTask(Handler handler, String host, PingTarget target,
                    SpeedTestSettings testSettings) {
        this.running = true;
        this.process = null;
        this.input = null;
        this.output = null;
        this.pingArgs = "-c 5";
        this.handler = handler;
        this.host = host;
        this.target = target;
        // The settings' arguments go between the command name and the host on the command line.
        this.pingArgs = testSettings.getPingIcmpParams();
    }

    /**
     * @see app.nettest.task.NetworkTask#cancel()
     */
    @Override
    public void cancel() {
        running = false;

        ByteUtils.closeQuietly(input);
        ByteUtils.closeQuietly(output);
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        final Thread currentThread = Thread.currentThread();
        LineInfo pingResult = null;

        String pingMessage = "";
        int responseCode = 0;
        while (!currentThread.isInterrupted() && running) {
            try {
                Runtime runtime = Runtime.getRuntime();
                // The command is split on whitespace into an argument array; for example "-c 5"
                // and a host "h" give {"ping", "-c", "5", "h"}.
                process = runtime.exec(("ping " + pingArgs + " " + host).trim().split("\\s+"));
                if (process != null) {
                    handler.sendEmptyMessage(302);
                    // waitFor blocks until ping exits, so its output is read only after the
                    // process has finished; 302 is sent before this wait.
                    process.waitFor();
                } else {
                    pingMessage = "Ping failed";
                    responseCode = 503;
                    running = false;
                    break;
                }
            } catch (Exception ex) {
                // Code 506 marks a failure to start or wait for the process, 503 a failure to get
                // or read its output.
                pingMessage = ex.getMessage();
                responseCode = 506;
                running = false;
                break;
            }
            try {
                input = process.getInputStream();
            } catch (Exception ex) {
                pingMessage = ex.getMessage();
                responseCode = 503;
                running = false;
                break;
            }

            int received;
            byte[] buffer = new byte[1024];
            output = new ByteArrayOutputStream();
            received = 0;

            // Reads until end of stream (-1); reads that return 0 bytes just loop again.
            while (received > -1) {
                try {
                    received = input.read(buffer);
                    if (received > 0) {
                        output.write(buffer, 0, received);
                    }
                } catch (Exception ex) {
                    pingMessage = ex.getMessage();
                    responseCode = 503;
                    running = false;
                    break;
                }
            }
            // Clearing running makes the outer loop run a single pass even on success.
            running = false;
        }

        String pingResd = null;
        // output stays null when the process never got as far as reading, and extractSingle then
        // reports 506.
        if (output != null) {
            pingResd = output.toString();
        }

        String host;
        host = this.host;

        pingResult = extractSingle(pingResd, host, pingMessage, responseCode);

        Message msg = handler.obtainMessage(304, pingResult);
        msg.sendToTarget();
    }

    /**
     * Extracts response and status (success/error) from ping process.
     * @return basic result of ping operation
     */
    private static LineInfo extractSingle(String response, String host, String status, int failCode) {
        LineInfo result = new LineInfo();
        result.channel = failCode;
        result.status = status;
        result.label = (response == null ? "" : response);
        result.address = (host == null ? "" : host);

        // An empty or missing output replaces any earlier code and text with 506 and a fixed
        // message.
        if (response == null || response.length() == 0) {
            result.channel = 506;
            result.status = "Invalid ping response";
        } else {
            // search for postfix
            int startPos = response.indexOf("---");
            // "---" must appear after the first character; the search for " = " then starts at the
            // start of the output, not after "---".
            if (startPos > 0) { // search for string
                startPos = response.indexOf(" = ");
            }
            if (startPos > 0) {
                startPos += 3;
            }
            // Example: with "--- h ping statistics ---" followed later by "rtt min/avg/max/mdev =
            // 1.2/3.4/5.6/0.7 ms", startPos lands just past " = ", endPos at the next space, and
            // the slice is "1.2/3.4/5.6/0.7".
            final int endPos = response.indexOf(" ", startPos);
            if (startPos > 0 && endPos > startPos) {
                // Exactly four slash-separated values are required; they fill downstreamKbps, snr,
                // upstreamKbps and attenuation in that order.
                String[] values = response.substring(startPos, endPos).split("/");
                if (values != null && values.length == 4) {
                    try {
                        result.downstreamKbps = Double.parseDouble(values[0]);
                        result.snr = Double.parseDouble(values[1]);
                        result.upstreamKbps = Double.parseDouble(values[2]);
                        result.attenuation = Double.parseDouble(values[3]);
                        return result;
                    } catch (Exception ex) {
                        // Fields parsed before the failing value keep their numbers, but code and
                        // text become 506 and a parse message.
                        result.channel = 506;
                        result.status = "Can not parse ping values";
                    }
                }
            }
        }
        // Reached when no summary was found or parsing failed; the result then carries the
        // caller's code and text, which are 0 and empty after a normal run.
        return result;
    }
}
