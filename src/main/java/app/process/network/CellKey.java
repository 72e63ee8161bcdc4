package app.process.network;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import net.elvenia.CellRecord;

/**
 * A key for the serving cell: its location (LAC and CID, or base station), operator and network type.
 */
public final class CellKey {
    private CellKey() {
    }

    public static String buildCellKey(CellLocation location, String operatorName, int networkType) {
        StringBuilder key = new StringBuilder();
        if (location instanceof GsmCellLocation) {
            GsmCellLocation gsm = (GsmCellLocation) location;
            key.append(gsm.getLac()).append('|').append(gsm.getCid());
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            key.append(cdma.getNetworkId()).append('|').append(cdma.getBaseStationId());
        } else {
            key.append("-1|-1");
        }
        return key.append('|').append(operatorName).append('|').append(networkType).toString();
    }

    /** The key of the cell the device is in now. */
    public static String currentCellKey() {
        CellRecord cell = ((TelephonyInfo) ServiceLocator.getTelephony()).getCellLocation2();
        return buildCellKey(cell.location, cell.operator != null ? cell.operator.getName() : "",
                cell.networkType.code);
    }
}
