package qa.vodafone.myvodafone.presentation.cloud

import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.CloudJourneyType

/** Opens Cloud with a flow. */
object CloudTestLines {

    fun open(flow: CloudJourneyType): CloudActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CloudActivity::class.java).putExtra(CloudActivity.BUNDLE_FLOW_TYPE, flow)
        val activity = Robolectric.buildActivity(CloudActivity::class.java, intent).setup().get()
        TestDevice.runFor(3_000)
        return activity
    }
}
