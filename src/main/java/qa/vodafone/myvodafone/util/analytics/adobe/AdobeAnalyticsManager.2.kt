package qa.vodafone.myvodafone.util.analytics.adobe

import android.text.TextUtils
import com.adobe.mobile.Analytics
import com.adobe.mobile.Target
import app.core.strings.empty
import app.core.strings.TAG
import app.util.AppConfig as AppConfigHolder
import org.json.JSONException
import org.json.JSONObject
import qa.vodafone.myvodafone.data.models.TargetTileResponse
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

// This file is an excerpt: it shows part of the AdobeAnalyticsManager class, the part that calls
// Adobe Target, parses Target JSON into callbacks and tracks page views.
// Used here, declared in other parts:
//   private fun trackView(pageName: String, pageType: String, pageLevels: String, stateDataFromScreen: HashMap<String, Any>)
//   fun trackAdobeTargetScreen(pageName: String)
class AdobeAnalyticsManager {

    companion object {
        private val mboxParams = object : HashMap<String, Any>() {}
        private val trackStateData: Map<String, Any> = HashMap()
        private lateinit var userType: String
    }

    private fun callTarget(pageName: String, callback: TargetUICallback) {
        TAG
        val source = pageName.replace("[^a-zA-Z0-9]".toRegex(), "_")
        val arrMboxes =
            arrayOf("mbox_${source.lowercase(Locale.ENGLISH)}_nudge", "mbox_${source.lowercase(Locale.ENGLISH)}_popup")
        for (mbox in arrMboxes) {
            if (AppConfigHolder.getMboxConfig()[mbox] as String? == "true" || pageName == "tile1" || pageName == "tile2") {
                String.empty()
                Target.loadRequest(mbox, "", null, null, mboxParams, object : Target.TargetCallback<String> {
                    override fun call(content: String?) {
                        if (!content.isNullOrEmpty()) handleAdobeJson(JSONObject(content), callback, pageName)
                    }
                })
            }
        }
    }

    private fun callDiscoverTarget(pageName: String, callback: TargetTileCallback) {
        TAG
        val source = pageName.replace("[^a-zA-Z0-9]".toRegex(), "_")
        val arrMboxes = arrayOf("mbox_${source.lowercase(Locale.ENGLISH)}_discover")
        for (mbox in arrMboxes) {
            if (AppConfigHolder.getMboxConfig()[mbox] as String? == "true") {
                String.empty()
                Target.loadRequest(mbox, "", null, null, mboxParams, object : Target.TargetCallback<String> {
                    override fun call(content: String?) {
                        if (!content.isNullOrEmpty()) handleAdobeJson(JSONObject(content), callback, pageName)
                    }
                })
            }
        }
    }

    private fun trackView(pageName: String, pageType: String) {
        trackView(pageName, pageType, pageName, HashMap())
    }

    private fun shouldTrackView(shouldTrack : String) : Boolean{
        return if (TextUtils.isEmpty(shouldTrack)) false else java.lang.Boolean.valueOf(shouldTrack)
    }

    @Throws(JSONException::class)
    private fun handleAdobeJson(json: JSONObject, callback: TargetUICallback, originPageName: String) {
        val componentDetail = json.getJSONObject("component_details")
        val campaignName = json.getString("campaign_name")
        if (componentDetail != null) {
            val layoutType = componentDetail.getJSONArray("messages")
            val messageType = componentDetail.getString("component_type")
            if (messageType != null) {
                when (messageType) {
                    "nudge" -> {
                        if (layoutType != null && layoutType.length() > 0) {
                            val msgObj = layoutType.getJSONObject(0)
                            val ctas = msgObj.getJSONArray("ctas")
                            val adobeTargetData = AdobeTargetData(
                                message = msgObj.getString("message_text"),
                                title = msgObj.getString("title_text"),
                                cta1Title = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_text") else String.empty(),
                                cta1Color = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_backgroundcolor") else String.empty(),
                                cta1Url = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_url") else String.empty(),
                                cta1TrackFlag = if (ctas.length() > 0 && ctas.getJSONObject(0)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                cta2Title = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_text") else String.empty(),
                                cta2Color = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_backgroundcolor") else String.empty(),
                                cta2TrackFlag = if (ctas.length() > 1 && ctas.getJSONObject(1)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                delay = componentDetail.getString("delay"),
                                trackFlag = shouldTrackView(componentDetail.getString("trackview_flag")),
                                componentName = campaignName,
                                pageName = originPageName
                            )

                            callback.showSurveyPopup(adobeTargetData)
                        };
                    }

                    "native_popup" -> {
                        if (layoutType != null && layoutType.length() > 0) {
                            val msgObj = layoutType.getJSONObject(0)
                            val ctas = msgObj.getJSONArray("ctas")
                            val adobeTargetData = AdobeTargetData(
                                message = msgObj.getString("message_text"),
                                title = msgObj.getString("title_text"),
                                cta1Title = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_text") else String.empty(),
                                cta1Color = String.empty(),
                                cta1Url = if (ctas.length() > 0) ctas.getJSONObject(0)
                                    .getString("cta_url") else String.empty(),
                                cta1TrackFlag = if (ctas.length() > 0 && ctas.getJSONObject(0)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                cta2Title = if (ctas.length() > 1) ctas.getJSONObject(1)
                                    .getString("cta_text") else String.empty(),
                                cta2Color = String.empty(),
                                cta2TrackFlag = if (ctas.length() > 1 && ctas.getJSONObject(1)
                                        .getBoolean("cta_trackflag")
                                ) true else false,
                                delay = componentDetail.getString("delay"),
                                trackFlag = shouldTrackView(componentDetail.getString("trackview_flag")),
                                componentName = campaignName,
                                pageName = originPageName
                            )

                            callback.showAlertDialog(adobeTargetData)
                        };
                    }

                    "track-only" -> {
                        if (shouldTrackView(
                                componentDetail.getString("trackview_flag"),
                            )
                        ) trackAdobeTargetScreen("$originPageName-$campaignName")
                    }

                    "vov" -> {
                        if (layoutType != null && layoutType.length() > 0) {
                            val voiceVodafoneList: MutableList<VoiceVodafoneItem> = ArrayList()
                            for (i in 0 until layoutType.length()) {
                                val msgVOVObj = layoutType.getJSONObject(i)
                                val ctas = msgVOVObj.getJSONArray("ctas")
                                val voiceVodafoneItem = VoiceVodafoneItem(
                                    title = msgVOVObj.getString("title_text"),
                                    message = msgVOVObj.getString("message_text"),
                                    position = msgVOVObj.getInt("position"),
                                    cta1Title = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_text") else String.empty(),
                                    cta1Color = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_backgroundcolor") else String.empty(),
                                    cta1Url = if (ctas.length() > 0) ctas.getJSONObject(0)
                                        .getString("cta_url") else String.empty(),
                                    cta1TrackFlag = if (ctas.length() > 0 && ctas.getJSONObject(
                                            0
                                        ).getBoolean("cta_trackflag")
                                    ) true
                                    else false,
                                    cta2Title = if (ctas.length() > 1) ctas.getJSONObject(1)
                                        .getString("cta_text") else String.empty(),
                                    cta2Color = if (ctas.length() > 1) ctas.getJSONObject(1)
                                        .getString("cta_backgroundcolor") else String.empty(),
                                    cta2TrackFlag = if (ctas.length() > 1 && ctas.getJSONObject(
                                            1
                                        ).getBoolean("cta_trackflag")
                                    ) true
                                    else false,
                                    trackFlag = shouldTrackView(componentDetail.getString("trackview_flag")),
                                    componentName = campaignName,
                                    pageName = originPageName
                                )
                                voiceVodafoneList.add(voiceVodafoneItem)
                            }

                            callback.addAdobeVoiceOfVodafone(voiceVodafoneList)
                        };
                    }
                }
            }
        }
    }

    @Throws(JSONException::class)
    private fun handleAdobeJson(json: JSONObject, callback: TargetTileCallback, originPageName: String) {
        val componentDetail = json.getJSONObject("component_details")
        val componentName = json.getString("campaign_name") ?: ""
        if (componentDetail != null) {
            val messageType = componentDetail.getString("component_type")
            when (messageType) {
                "discover-tile1" -> {
                    val hasImage = componentDetail.getString("image-link")
                    if (!hasImage.isNullOrEmpty()) {
                        componentDetail.toString()
                        callback.onDiscoverTile1Update(
                            TargetTileResponse(
                                imageUrl = componentDetail.getString("image-link"),
                                ctaUrl = componentDetail.getString("cta_url").run {
                                    if (isNullOrEmpty()) componentDetail.getString(
                                        "cta_deeplink"
                                    ) else componentDetail.getString(
                                        "cta_url"
                                    )
                                },
                                title = componentDetail.getString("title_text"),
                                message = componentDetail.getString("message_text"),
                                trackView = componentDetail.getBoolean("cta_trackflag"),
                                type = componentName
                            )
                        )
                    }
                }
            }
        }
    }

    private fun trackView(pageName: String, pageType: String, pageLevel2: String, pageLevel3: String, pageLevel4: String, stateDataFromScreen: HashMap<String, Any>) {
        val fullState: MutableMap<String, Any> = HashMap()
        fullState.putAll(trackStateData)
        fullState["vfappcontent.PageViewEvent"] = "1"
        fullState["vfappcontent.PageType"] = pageType
        fullState["vfappcontent.PageLevel2"] = "MVA10:ANDROID:$pageLevel2"
        fullState["vfappcontent.PageLevel3"] = "MVA10:ANDROID:$pageLevel3"
        fullState["vfappcontent.PageLevel4"] = "MVA10:ANDROID:$pageLevel4"
        fullState["vfappcontent.PageName"] = "MVA102:ANDROID:$pageName"
        mboxParams.put("app-page-name", pageName)
        fullState["vfappuser.VisitorSubscriptionType"] = userType
        fullState.putAll(stateDataFromScreen)
        Analytics.trackState(pageName, fullState)
    }

    interface TargetUICallback {
        fun showSurveyPopup(adobeTargetData: AdobeTargetData)
        fun showAlertDialog(adobeTargetData: AdobeTargetData)
        fun addAdobeVoiceOfVodafone(list: MutableList<VoiceVodafoneItem>)
    }

    interface TargetTileCallback {
        fun onDiscoverTile1Update(tile: TargetTileResponse)
    }
}
