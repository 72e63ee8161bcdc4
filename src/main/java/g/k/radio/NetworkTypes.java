package g.k.radio;

/**
 * Radio technologies by their TelephonyManager network type code, with label, generation and CDMA flag.
 */
public final class NetworkTypes {
    private NetworkTypes() {
    }

    /** A technology's generation. */
    public enum NetworkClass {
        UNKNOWN(0),
        CLASS_2G(2),
        CLASS_3G(3),
        CLASS_4G(4),
        CLASS_5G(5),
        WIFI(10);

        public final int value;

        NetworkClass(int value) {
            this.value = value;
        }

        public static NetworkClass fromValue(int value) {
            for (NetworkClass networkClass : values()) {
                if (networkClass.value == value) {
                    return networkClass;
                }
            }
            return UNKNOWN;
        }
    }

    public enum RadioTech {
        UNKNOWN(0, "Unknown", NetworkClass.UNKNOWN, false),
        GPRS(1, "GPRS", NetworkClass.CLASS_2G, false),
        EDGE(2, "EDGE", NetworkClass.CLASS_2G, false),
        UMTS(3, "UMTS", NetworkClass.CLASS_3G, false),
        CDMA(4, "CDMA", NetworkClass.CLASS_2G, true),
        EVDO_0(5, "EVDO rev. 0", NetworkClass.CLASS_3G, true),
        EVDO_A(6, "EVDO rev. A", NetworkClass.CLASS_3G, true),
        RTT(7, "1xRTT", NetworkClass.CLASS_2G, true),
        HSDPA(8, "HSDPA", NetworkClass.CLASS_3G, false),
        HSUPA(9, "HSUPA", NetworkClass.CLASS_3G, false),
        HSPA(10, "HSPA", NetworkClass.CLASS_3G, false),
        IDEN(11, "iDEN", NetworkClass.CLASS_2G, false),
        EVDO_B(12, "EVDO rev. B", NetworkClass.CLASS_3G, true),
        LTE(13, "LTE", NetworkClass.CLASS_4G, false),
        EHRPD(14, "eHRPD", NetworkClass.CLASS_3G, true),
        HSPAP(15, "HSPA+", NetworkClass.CLASS_3G, false),
        GSM(16, "GSM", NetworkClass.CLASS_2G, false),
        TD_SCDMA(17, "TD-SCDMA", NetworkClass.CLASS_3G, false),
        IWLAN(18, "IWLAN", NetworkClass.CLASS_4G, false),
        LTE_CA(19, "LTE-CA", NetworkClass.CLASS_4G, false),
        NR(20, "NR", NetworkClass.CLASS_5G, false),
        WIFI(100, "WiFi", NetworkClass.WIFI, false);

        public final int code;
        public final String label;
        public final NetworkClass networkClass;
        public final boolean cdma;

        RadioTech(int code, String label, NetworkClass networkClass, boolean cdma) {
            this.code = code;
            this.label = label;
            this.networkClass = networkClass;
            this.cdma = cdma;
        }

        public static RadioTech fromCode(int code) {
            for (RadioTech tech : values()) {
                if (tech.code == code) {
                    return tech;
                }
            }
            return UNKNOWN;
        }
    }

    /** The technology of a network type code. */
    public static NetworkTypeInfo lookup(int code) {
        RadioTech tech = RadioTech.fromCode(code);
        return new NetworkTypeInfo(tech.code, code, tech.label, tech.networkClass, tech.cdma);
    }
}
