/*
 * Holds a one-time transfer's amount, target and bucket as strings, each defaulting to
 * String.empty().
 */
package qa.vodafone.myvodafone.data.models

import app.core.strings.empty

data class OneTimeTransferData(
  val amount: String = String.empty(),
  val targetMsisdn: String = String.empty(),
  val targetBucketId: String = String.empty()
)
