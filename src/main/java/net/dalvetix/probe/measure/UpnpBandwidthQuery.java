/*
 * Parses a UPnP response by scanning for eight fixed markers; it stores the device model, the
 * error code and the two maximum bitrates, and returns true if any marker occurs.
 */
package net.dalvetix.probe.measure;

import app.event.CoreMediator;
import app.wifi.scan.NPWifiInfo;

public class UpnpBandwidthQuery extends BandwidthQuery {
    /**
     * Stays -1 unless an errorCode element with a numeric body is found.
     */
    public int errorCode = -1;

    public UpnpBandwidthQuery(NPWifiInfo wifiInfo) {
        super(wifiInfo, QueryType.UPNP_QUERY);
    }

    @Override
    public boolean parse(String upnpInfo) {
        this.response = upnpInfo;
        if (upnpInfo != null) {
            try {
                if (upnpInfo.length() > 0) {
                    int indexOf2 = upnpInfo.indexOf("SERVER:");
                    // The end marker is searched from the start marker's position; when SERVER: is
                    // absent that position is -1, the search starts at 0, and the index guard
                    // below discards the result.
                    int indexOf3 = upnpInfo.indexOf("CONNECTION", indexOf2);
                    if (indexOf3 > indexOf2 && indexOf2 >= 0) {
                        upnpInfo.substring(indexOf2 + 7, indexOf3).trim();
                    }
                    boolean found = indexOf2 >= 0;
                    int indexOf4 = upnpInfo.indexOf("UPnP/1.0");
                    int indexOf5 = upnpInfo.indexOf("CONNECTION", indexOf4);
                    if (indexOf5 > indexOf4 && indexOf4 >= 0) {
                        // The model is the trimmed text between UPnP/1.0 (8 characters) and the
                        // following CONNECTION, e.g. 'UPnP/1.0 ModelX CONNECTION' gives 'ModelX'.
                        this.deviceModel = upnpInfo.substring(indexOf4 + 8, indexOf5).trim();
                    }
                    found |= indexOf4 >= 0;
                    int indexOf6 = upnpInfo.indexOf("<errorCode>");
                    int indexOf7 = upnpInfo.indexOf("</errorCode>", indexOf6);
                    if (indexOf7 > indexOf6 && indexOf6 >= 0) {
                        // A non-numeric body throws NumberFormatException, which the catch reports
                        // before returning false.
                        this.errorCode = Integer.parseInt(upnpInfo.substring(indexOf6 + 11, indexOf7).trim());
                        int i = this.errorCode;
                    }
                    found |= indexOf6 >= 0;
                    int indexOf8 = upnpInfo.indexOf("<errorDescription>");
                    int indexOf9 = upnpInfo.indexOf("</errorDescription>", indexOf8);
                    if (indexOf9 > indexOf8 && indexOf8 >= 0) {
                        upnpInfo.substring(indexOf8 + 18, indexOf9).trim();
                    }
                    found |= indexOf8 >= 0;
                    int indexOf10 = upnpInfo.indexOf("<NewWANAccessType>");
                    int indexOf11 = upnpInfo.indexOf("</NewWANAccessType>", indexOf10);
                    if (indexOf11 > indexOf10 && indexOf10 >= 0) {
                        upnpInfo.substring(indexOf10 + 18, indexOf11).trim();
                    }
                    found |= indexOf10 >= 0;
                    int indexOf12 = upnpInfo.indexOf("<NewLayer1UpstreamMaxBitRate>");
                    int indexOf13 = upnpInfo.indexOf("</NewLayer1UpstreamMaxBitRate>", indexOf12);
                    if (indexOf13 > indexOf12 && indexOf12 >= 0) {
                        // Offsets 29 and 31 are the opening tag lengths; bitrates are stored as
                        // given with no scaling, e.g. a downstream body of 16000000 is stored as
                        // 16000000.
                        this.uplinkBitrate = Long.parseLong(upnpInfo.substring(indexOf12 + 29, indexOf13).trim());
                    }
                    found |= indexOf12 >= 0;
                    int indexOf14 = upnpInfo.indexOf("<NewLayer1DownstreamMaxBitRate>");
                    int indexOf15 = upnpInfo.indexOf("</NewLayer1DownstreamMaxBitRate>", indexOf14);
                    if (indexOf15 > indexOf14 && indexOf14 >= 0) {
                        this.downlinkBitrate = Long.parseLong(upnpInfo.substring(indexOf14 + 31, indexOf15).trim());
                    }
                    found |= indexOf14 >= 0;
                    int indexOf16 = upnpInfo.indexOf("<NewPhysicalLinkStatus>");
                    int indexOf17 = upnpInfo.indexOf("</NewPhysicalLinkStatus>", indexOf16);
                    if (indexOf17 > indexOf16 && indexOf16 >= 0) {
                        upnpInfo.substring(indexOf16 + 23, indexOf17).trim();
                    }
                    // Any one of the eight markers makes the result true.
                    return found | indexOf16 >= 0;
                }
            } catch (Exception e) {
                CoreMediator.reportException(e);
            }
        }
        return false;
    }
}
