/*
 * Formats data amounts for display and scales entered amounts for requests. convertDataUnits
 * divides an amount in a given unit up to gigabytes and appends a label looked up in a shared
 * translation map. toKBytes multiplies by 1024 twice in the other direction. Both methods report
 * any throwable to ErrorReporter and rethrow it.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes;

public final class UnitUtilsKt {
    public static final String convertDataUnits(long amount, CloudTransferUnitTypes initialType) {
        JoinPoint joinPoint = Factory.makeJP(UnitUtilsKt.convertDataUnitsJoinPoint, null, null, new Long(amount), initialType);
        try {
            Intrinsics.checkParameterIsNotNull(initialType, "initialType");
            // A float keeps only about seven significant digits, so amounts above 2^24 lose their
            // low digits before any division.
            float result = (float)amount;
            // Zero skips the loop and gives "0 " plus the label, whatever the starting unit.
            CloudTransferUnitTypes nextType = amount == 0L?CloudTransferUnitTypes.GB:initialType;

            // Divide by 1024 per step until the amount is expressed in gigabytes.
            while(nextType != CloudTransferUnitTypes.GB) {
                // Example: 1536 in MB is divided once, to 1.5, and stops at GB; 1073741824 in
                // BYTES is divided three times, to 1.0.
                result /= 1024.0F;
                switch(nextType) {
                    case BYTES:
                        nextType = CloudTransferUnitTypes.KB;
                        break;
                    case KB:
                        nextType = CloudTransferUnitTypes.MB;
                        break;
                    case MB:
                    default:
                        nextType = CloudTransferUnitTypes.GB;
                }
            }

            // After the loop nextType is always GB, so the key looked up is always "unit.GBytes".
            String unitLabel = GeneralKt.getValueOrKey(unitLabels, nextType == CloudTransferUnitTypes.BYTES?"unit.Bytes":(nextType == CloudTransferUnitTypes.KB?"unit.kBytes":(nextType == CloudTransferUnitTypes.MB?"unit.MBytes":(nextType == CloudTransferUnitTypes.GB?"unit.GBytes":"unit.TBytes"))));
            // "0.##" keeps up to two decimals and drops trailing zeros, and English symbols make
            // the separator a dot in any locale, e.g. 1.5 prints as "1.5" and 1.0 as "1".
            return (new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ENGLISH))).format(Float.valueOf(result)) + " " + unitLabel;
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    // The gigabytes the user types, in the kilobytes the transfer requests carry.
    public static final long toKBytes(long $this$toKBytes) {
        JoinPoint joinPoint = Factory.makeJP(UnitUtilsKt.toKBytesJoinPoint, null, null, new Long($this$toKBytes));
        try {
            // Long arithmetic wraps silently for inputs above Long.MAX_VALUE / 1048576; e.g. 2
            // gives 2097152.
            return $this$toKBytes * 1024L * 1024L;
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Read once at class initialization, before the static block runs, and shared by every
     * convertDataUnits call.
     */
    public static final Map<String, String> unitLabels = AppConfig.getTranslations();
    public static JoinPoint.StaticPart toKBytesJoinPoint;
    public static JoinPoint.StaticPart convertDataUnitsJoinPoint;
    static {
        Factory factory = new Factory("UnitUtils.kt", UnitUtilsKt.class);
        toKBytesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "toKBytes", "qa.vodafone.myvodafone.util.UnitUtilsKt", "long", "$this$toKBytes", "", "long"), 12);
        convertDataUnitsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("19", "convertDataUnits", "qa.vodafone.myvodafone.util.UnitUtilsKt", "long:qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes", "amount:initialType", "", "java.lang.String"), 0);
    }
}
