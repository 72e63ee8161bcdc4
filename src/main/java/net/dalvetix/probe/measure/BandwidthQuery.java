/*
 * Common base for router bandwidth lookups: a subclass's parse fills deviceModel and the uplink
 * and downlink bitrates from a raw response string, and toString prints those fields together with
 * the query type for logging.
 */
package net.dalvetix.probe.measure;

import app.wifi.scan.NPWifiInfo;

public abstract class BandwidthQuery {
    public final QueryType queryType;
    public String deviceModel = "";
    public long downlinkBitrate = 0;
    public String response = "";
    public long uplinkBitrate = 0;
    
    public BandwidthQuery(NPWifiInfo ui, QueryType type) {
        this.queryType = type;
    }
    
    /**
     * In both subclasses shown, the raw input is kept in response and true means at least one
     * expected marker appeared.
     */
    public abstract boolean parse(String str);
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("STIADQueryResult{");
        sb.append("deviceModel='");
        sb.append(this.deviceModel);
        sb.append('\'');
        sb.append(", response='");
        sb.append(this.response);
        sb.append('\'');
        sb.append(", uplinkBitrate=");
        sb.append(this.uplinkBitrate);
        sb.append(", downlinkBitrate=");
        sb.append(this.downlinkBitrate);
        sb.append(", queryType=");
        sb.append(this.queryType);
        sb.append('}');
        return sb.toString();
    }
    
    public enum QueryType {
        UPNP_QUERY(0),
        HTTP_QUERY(1);

        public int code;

        QueryType(int code) {
            this.code = code;
        }
    }
}
