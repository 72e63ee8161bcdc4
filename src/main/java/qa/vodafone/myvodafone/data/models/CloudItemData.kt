/*
 * Mutable holder pairing a cloud item's identifiers and numeric value with its transfer product
 * and screen types.
 */
package qa.vodafone.myvodafone.data.models

import app.core.strings.empty

/**
 * Only category, productType and screenType lack defaults, so every caller must pass them;
 * category alone may be null.
 */
data class CloudItemData (
    var id:String =String.empty(),
    var subType:String =String.empty(),
    var category: CloudCategory? ,
    var currentValue:Long = 0,
    var unitType:String =String.empty(),
    var productType: CloudTransferProductType,
    var screenType :CloudTransferScreenType
    )
