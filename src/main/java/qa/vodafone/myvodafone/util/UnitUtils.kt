package qa.vodafone.myvodafone.util

import app.util.UnitUtilsKt
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes

/** The extension form the Kotlin screens call; the conversions themselves are app.util.UnitUtilsKt. */
fun Long.convertDataUnits(initialType: CloudTransferUnitTypes): String = UnitUtilsKt.convertDataUnits(this, initialType)

fun Long.toKBytes(): Long = UnitUtilsKt.toKBytes(this)
