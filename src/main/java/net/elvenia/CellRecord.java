/*
 * Base record of a serving cell: its legacy location, radio technology, services, operator and
 * time. Factories pick the CDMA or GSM-family subclass. The default constructor marks service as
 * UNKNOWN and snapshots the current time, operator and radio technology, which subclasses then
 * refine.
 */
package net.elvenia;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.device.OperatorInfo;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypes;
import app.telephony.ServiceLocator;

import java.util.HashSet;

/**
 * Record of a cell, created either from a {@link CellLocation} or from a {@link CellInfo}.
 */
public class CellRecord {
    public CellLocation location;

    public NetworkTypes.RadioTech networkType = NetworkTypes.RadioTech.UNKNOWN;

    public HashSet<ServiceDomain> services = new HashSet<>();

    public OperatorInfo operator;

    public long timestamp;

    public CellRecord() {
        this.services.add(ServiceDomain.UNKNOWN);

        this.timestamp = DeviceInfo.getCurrentTime();
        this.operator = NetworkUtils.getCurrentNetworkOperatorInfo();
        this.networkType = NetworkUtils.getCellInfo().radioTech;
    }

    /**
     * Below JELLY_BEAN_MR2, or with null info, a bare base record is returned. Any non-CDMA info
     * goes to GsmCellRecord, which itself handles GSM, LTE and WCDMA.
     */
    public static CellRecord fromCellInfo(final CellInfo cellInfo) {
        if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
            cellInfo != null) {
            if (cellInfo instanceof CellInfoCdma) {
                return new CdmaCellRecord(cellInfo);
            } else {
                return new GsmCellRecord(cellInfo);
            }
        } else {
            return new CellRecord();
        }
    }

    /**
     * The operator is only used for GSM locations. Null or any other location type gives a bare
     * base record.
     */
    public static CellRecord fromCellLocation(CellLocation cellLocation, OperatorInfo operator) {
        if (cellLocation instanceof GsmCellLocation) {
            return new GsmCellRecord((GsmCellLocation)cellLocation, operator);
        }
        else if (cellLocation instanceof CdmaCellLocation) {
            return new CdmaCellRecord((CdmaCellLocation)cellLocation);
        }
        return new CellRecord();
    }

    @Override
    public String toString() {
         return "null";
    }

    public boolean hasService(final ServiceDomain serviceDomain) {
        return !this.services.isEmpty() && this.services.contains(serviceDomain);
    }
}
