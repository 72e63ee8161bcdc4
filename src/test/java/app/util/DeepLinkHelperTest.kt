package app.util

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import qa.vodafone.myvodafone.data.models.MenuResource
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink

/** How links, menu ids and push extras turn into the module to open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHelperTest {

    @Test
    fun linksNameTheModuleAndCarryTheirParameters() {
        assertEquals(
            Deeplink(AppModule.MOD_USAGE, "55", "credit", null, mapOf("url" to "https://x.qa/a", "screen_title" to "Plan")),
            DeepLinkHelper().processModule("vfqa://deeplink/usage?productID=55&rechargeType=credit&url=https://x.qa/a&screen_title=Plan")
        )
        assertEquals(AppModule.MOD_BILLING, DeepLinkHelper().processModule("vfqa://deeplink/MOD_BILLING").appModule)
        assertEquals(AppModule.MOD_CHAT, DeepLinkHelper().processModule("vfqa://module?module_name=chat").appModule)
        assertEquals(Deeplink(AppModule.MOD_RECHARGE, "5", "credit"),
            DeepLinkHelper().processModule("vfqa://module?module_name=recharge?productID=5&rechargeType=credit"))
        assertEquals("myplan", DeepLinkHelper().processModule("vfqa://deeplink/usage?push_additional_param_id=myplan").additionalParameter)
        assertEquals(AppModule.MOD_NO_MODE, DeepLinkHelper().processModule("vfqa://deeplink/unknown").appModule)
        assertEquals(AppModule.MOD_RECHARGE, DeepLinkHelper().processModule("recharge").appModule)
    }

    @Test
    fun pushesNameTheModuleByMenuIdAndUnicaIdsOpenTheOffer() {
        val menu = listOf(MenuResource(null, null, 1, "section", "ic", null, listOf(), listOf(), null, mapOf(),
            listOf(MenuResource(null, null, 70, "bill", "ic", "billing", listOf(), listOf(), null, mapOf(), listOf()))))
        assertEquals(AppModule.MOD_BILLING, DeepLinkHelper().getAppModuleById(70, menu))
        assertEquals(AppModule.MOD_UNICA, DeepLinkHelper().getAppModuleById(95, menu))
        assertEquals(AppModule.MOD_POSTPAID_UNICA, DeepLinkHelper().getAppModuleById(206, menu))
        assertEquals(AppModule.MOD_NO_MODE, DeepLinkHelper().getAppModuleById(71, menu))

        val push = Intent().putExtra("pushMessageReceived", true).putExtra("moduleId", 205).putExtra("promoId", "P-9")
            .putExtra("push_additional_param_id", "OFFER-1")
        assertEquals(Deeplink(AppModule.MOD_UNICA, "P-9", null, "OFFER-1"), DeepLinkHelper().processNewIntent(push))

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vfqa://deeplink/accounts?productID=7"))
        assertEquals(Deeplink(AppModule.MOD_ACCOUNTS, "7"), DeepLinkHelper().processNewIntent(link))
    }
}
