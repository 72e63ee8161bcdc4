/*
 * Data holder for four nullable values (msisdn, product, price, serviceType), which default to
 * String.empty() or zero when omitted.
 */
package qa.vodafone.myvodafone.domain.entity

import app.core.strings.empty

data class QrCodeModel(
    val msisdn: String? = String.empty(),
    val product: String? = String.empty(),
    val price: Int? = 0,
    val serviceType: String? = String.empty()
)
