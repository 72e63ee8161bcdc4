/*
 * A singleton no-argument function that builds a new CloudTransferHistoryAdapter on each call, for
 * use wherever an adapter factory is expected.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import kotlin.jvm.internal.Lambda

import qa.vodafone.myvodafone.presentation.cloud.transfer.adapters.CloudTransferHistoryAdapter

object CloudTransferHistoryAdapterFactory :
        Lambda<CloudTransferHistoryAdapter>(0), Function0<CloudTransferHistoryAdapter> {

    override fun invoke(): CloudTransferHistoryAdapter {
        return CloudTransferHistoryAdapter()
    }
}
