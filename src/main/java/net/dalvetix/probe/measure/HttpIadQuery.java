/*
 * Parses a router status page by finding fixed labels and reading the text after each one up to
 * the next </p>, storing the hardware model and the line bitrates.
 */
package net.dalvetix.probe.measure;

import app.event.CoreMediator;
import app.wifi.scan.NPWifiInfo;

public class HttpIadQuery extends BandwidthQuery {
    public HttpIadQuery(NPWifiInfo ui) {
        super(ui, QueryType.HTTP_QUERY);
    }
    
    @Override
    public boolean parse(String str) {
        this.response = str;
        if (str != null) {
            try {
                if (str.length() > 0) {
                    // The offsets 32, 30 and 32 below are the lengths of the three labels, so each
                    // substring starts right after the colon.
                    int indexOf = str.indexOf("IAD.1.EasyBox.1.HardwareVersion:");
                    // If the label is missing, indexOf gives -1 and this search starts from 0; the
                    // indexOf >= 0 check keeps such a match from being used.
                    int indexOf2 = str.indexOf("</p>", indexOf);
                    boolean found = indexOf >= 0;
                    if (indexOf2 > indexOf && indexOf >= 0) {
                        this.deviceModel = str.substring(indexOf + 32, indexOf2).trim();
                    }
                    int indexOf3 = str.indexOf("IAD.1.DSLBandwidth.1.UpStream:");
                    int indexOf4 = str.indexOf("</p>", indexOf3);
                    found |= indexOf3 >= 0;
                    if (indexOf4 > indexOf3 && indexOf3 >= 0) {
                        // Values are trimmed and multiplied by 1000, e.g. ' 2400 ' becomes
                        // 2400000.
                        this.uplinkBitrate = Long.parseLong(str.substring(indexOf3 + 30, indexOf4).trim()) * 1000;
                    }
                    int indexOf5 = str.indexOf("IAD.1.DSLBandwidth.1.DownStream:");
                    int indexOf6 = str.indexOf("</p>", indexOf5);
                    found |= indexOf5 >= 0;
                    if (indexOf6 > indexOf5 && indexOf5 >= 0) {
                        this.downlinkBitrate = Long.parseLong(str.substring(indexOf5 + 32, indexOf6).trim()) * 1000;
                    }
                    // True when any label is present, even if its value could not be read; a
                    // non-numeric bitrate throws, is reported, and yields false.
                    return found;
                }
            } catch (Exception e) {
                CoreMediator.reportException(e);
            }
        }
        return false;
    }
}
