package support.domain;

import app.device.OperatorInfo;
import net.elvenia.ServiceDomain;

import java.util.HashSet;

/**
 * The services a cell offers, as far as its operator is known: voice and data for a known operator.
 */
public final class ServiceDomainMapper {
    private ServiceDomainMapper() {
    }

    public static HashSet<ServiceDomain> fromOperator(OperatorInfo operator) {
        HashSet<ServiceDomain> domains = new HashSet<>();
        if (operator != null && operator.mcc > 0 && operator.mnc >= 0) {
            domains.add(ServiceDomain.VOICE);
            domains.add(ServiceDomain.DATA);
        } else {
            domains.add(ServiceDomain.UNKNOWN);
        }
        return domains;
    }
}
