package app.sync

data class TxFlags(var messageNumber: Int = 0, var txAttempted: Int = 0) {
    companion object TxFlagsFactory {
        // Low byte holds txAttempted, the next 16 bits the message number
        fun decode(transportFlagsInt: Int): TxFlags {
            val transportFlags = TxFlags()
            // For example, 0x012A05 decodes to txAttempted 5 and messageNumber 0x012A (298). Bits
            // above 24 are dropped.
            transportFlags.txAttempted = transportFlagsInt.and(0xFF)
            transportFlags.messageNumber = transportFlagsInt.shr(8).and(0xFFFF)
            return transportFlags
        }
    }
}
