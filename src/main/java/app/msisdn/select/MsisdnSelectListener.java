/*
 * Single callback that hands the chosen SubscriberNumber to its implementer.
 */
package app.msisdn.select;

import qa.vodafone.myvodafone.data.models.SubscriberNumber;

public interface MsisdnSelectListener {
    void onSubscriberNumberSelected(SubscriberNumber subscriberNumber);
}
