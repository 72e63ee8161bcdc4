/*
 * Sealed Serializable root, so its subclasses must share this package and module.
 */
package qa.vodafone.myvodafone.data.models

import java.io.Serializable

sealed class CloudTransferScreenType : Serializable
