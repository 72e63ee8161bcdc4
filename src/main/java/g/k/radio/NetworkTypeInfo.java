package g.k.radio;

/**
 * A network type: the technology it counts as (typeId), the type code the device reported (legacyTypeId), label,
 * generation and whether it is CDMA.
 */
public final class NetworkTypeInfo {
    public final int typeId;
    public final int legacyTypeId;
    public final NetworkTypes.RadioTech radioTech;
    public final String label;
    public final NetworkTypes.NetworkClass networkClass;
    public final boolean cdma;

    public NetworkTypeInfo(int typeId, int legacyTypeId, String label, NetworkTypes.NetworkClass networkClass,
                           boolean cdma) {
        this.typeId = typeId;
        this.legacyTypeId = legacyTypeId;
        this.radioTech = NetworkTypes.RadioTech.fromCode(typeId);
        this.label = label;
        this.networkClass = networkClass;
        this.cdma = cdma;
    }
}
