/*
 * Contract for a cloud transfer screen, letting code that holds it navigate back, open transfer
 * details or a member, switch to the recurring tab, or open an external web address.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.base.ui.BaseView

import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType

interface CloudTransferNavigator : BaseView {
    fun cloudTransferNavigationBack()
    fun openCloudTransferDetails(type: CloudTransferProductType, screenType: CloudTransferScreenType)
    fun openCloudTransferMember(member: CloudMemberData)
    fun openCloudRecurringTab()
    fun openWebExternal(url: String)
}
