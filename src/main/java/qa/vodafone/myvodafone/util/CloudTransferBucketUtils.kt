package qa.vodafone.myvodafone.util

import app.util.CloudTransferBucketUtilsKt
import qa.vodafone.myvodafone.data.models.CloudCategory
import qa.vodafone.myvodafone.data.models.CloudTransferProductType

/** The extension form the Kotlin screens call; the mapping itself is app.util.CloudTransferBucketUtilsKt. */
fun CloudTransferProductType.getSubtype(): String = CloudTransferBucketUtilsKt.getSubtype(this)

fun CloudTransferProductType.getCategory(): CloudCategory = CloudTransferBucketUtilsKt.getCategory(this)

fun CloudTransferProductType.getStringKey(): String = CloudTransferBucketUtilsKt.getStringKey(this)

fun CloudCategory.getIconForBucket(): Int = CloudTransferBucketUtilsKt.getIconForBucket(this)
