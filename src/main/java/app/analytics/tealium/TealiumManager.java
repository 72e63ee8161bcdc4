/*
 * Sends screen views and button-click events from across the app to one named Tealium instance,
 * and seeds that instance's persistent data. A static initializer builds the singleton, then
 * creates and configures the Tealium instance and registers a WebView listener and a remote
 * command; every tracking method depends on that having run. Each screen method passes a fixed
 * title and section to trackPageView, which builds a page_view map. Each click method passes
 * through the trackEvent overloads into a list of Records and then an event_instance map. Login
 * status comes from the shared static sessionUseCase, which stays null until setSessionUseCase is
 * called, so views sent before that report Logged Out.
 */
package app.analytics.tealium;

import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;

import com.tealium.internal.listeners.WebViewCreatedListener;
import com.tealium.library.Tealium;
import com.tealium.lifecycle.LifeCycle;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.StringCompanionObject;

import qa.vodafone.myvodafone.MyVodafoneApp;
import app.data.repository.LocalPreferencesRepositoryImpl;
import app.data.repository.SessionRepositoryImpl;
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext;
import app.domain.usecase.LanguageUseCase;
import qa.vodafone.myvodafone.domain.usecase.SessionUseCase;
import qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase;
import app.util.NetworkStatus;
import qa.vodafone.myvodafone.util.analytics.Record;
import qa.vodafone.myvodafone.util.analytics.adobe.SurveyData;
import app.core.strings.GeneralKt;

public final class TealiumManager {

    /**
     * Every Tealium lookup, create and lifecycle call uses this one name, so changing it here
     * moves all tracking, persistent data and remote commands to a different instance.
     */
    private static final String TEALIUM_INSTANCE_NAME = "vodafone";

    /**
     * Static, so one value is shared by every caller in the process. trackPageView(String, String)
     * and permissionsScreenButtonClick read it, and both treat null as no logged-in user.
     */
    public static SessionUseCase sessionUseCase;

    /**
     * Only permissionsScreenButtonClick reads this. A null value there counts as not a first run,
     * so a logged-in user's next page becomes Homepage.
     */
    public static SharedPreferencesUseCase preferencesUseCase;

    /**
     * Assigned first in the static block, because the block calls createCookieEnablerListener and
     * getSharedPreferences on it.
     */
    public static final TealiumManager INSTANCE;

    /**
     * Built at class load from the repository singletons and the app context; setLanguage reads
     * the app language through it.
     */
    public static final LanguageUseCase languageUseCase;

    // Creates the shared Tealium instance and registers its listeners and remote commands
    static {
        INSTANCE = new TealiumManager();
        languageUseCase = new LanguageUseCase(SessionRepositoryImpl.Companion.getInstance(),
                LocalPreferencesRepositoryImpl.Companion.getInstance(MyVodafoneApp.Companion.getContext()));
        // Remote debugging of WebView content follows the build type, so it is on only when
        // BuildConfig.DEBUG is true.
        WebView.setWebContentsDebuggingEnabled(qa.vodafone.myvodafone.BuildConfig.DEBUG);
        MyVodafoneApp app = MyVodafoneApp.Companion.getInstance();
        Tealium.Config config = Tealium.Config.create(app, "YOUR_TEALIUM_ACCOUNT", "", "prod");
        // The listener is added to the config before the instance is created from that config, so
        // it is in place for WebViews that the instance creates.
        config.getEventListeners().add(INSTANCE.createCookieEnablerListener());
        // Lifecycle tracking is set up under the same name and config before the instance itself
        // is created.
        LifeCycle.setupInstance(TEALIUM_INSTANCE_NAME, config, true);
        Tealium.createInstance(TEALIUM_INSTANCE_NAME, config);
        // This step must follow createInstance. getSharedPreferences looks the instance up by name
        // and dereferences it without a null check. apply() writes asynchronously.
        INSTANCE.getSharedPreferences().putString("vfappcontent.LocalMarket", "").apply();
        // ContextRemoteCommand is registered once per process here and receives the application
        // context.
        Tealium.getInstance(TEALIUM_INSTANCE_NAME).addRemoteCommand(
                new ContextRemoteCommand(MyVodafoneApp.Companion.getContext()));
    }

    /**
     * Instance accessor over a static field, so every TealiumManager sees the same value.
     */
    public SessionUseCase getSessionUseCase() {
        return sessionUseCase;
    }

    /**
     * Writes the static field. The change applies to INSTANCE and to every later page view and
     * permissions click.
     */
    public void setSessionUseCase(SessionUseCase sessionUseCase) {
        TealiumManager.sessionUseCase = sessionUseCase;
    }

    public void setPreferencesUseCase(SharedPreferencesUseCase preferencesUseCase) {
        TealiumManager.preferencesUseCase = preferencesUseCase;
    }

    /**
     * The four charge-to-balance outcomes share the Recharge section; only the title suffix tells
     * them apart.
     */
    public void rechargeFromBalanceSuccess() {
        trackPageView("Recharge - Charge to balance - Success",
                "Recharge");
    }

    public void rechargeFromBalanceFailed() {
        trackPageView("Recharge - Charge to balance - Failed",
                "Recharge");
    }

    public void rechargeFromBalanceNSF() {
        trackPageView("Recharge - Charge to balance - NSF",
                "Recharge");
    }

    public void rechargeFromBalancePreConfirm() {
        trackPageView("Recharge - Charge to balance - Pre-confirm",
                "Recharge");
    }

    public void rechargeScreen() {
        // Unlike the charge-to-balance titles above, the recharge screen and its failure are filed
        // under the Billing section.
        trackPageView("Recharge", "Billing");
    }

    public void rechargeFailure() {
        trackPageView("Recharge - Payment Failure", "Billing");
    }

    public void offersForYouList() {
        trackPageView("Your Happy Offer",
                "Offers for you");
    }

    public void offersForYouNoMoreOffers() {
        trackPageView("Your Happy Offer - No More Offers",
                "Offers for you");
    }

    public void offersForYouActivationError() {
        trackPageView("Your Happy Offer - Activation Error",
                "Offers for you");
    }

    public void offersForYouAccepted() {
        trackPageView("Your Happy Offer - Activation Success", "Offers for you");
    }

    public void myInboxList() {
        trackPageView("My inbox",
                "My inbox");
    }

    public void myInboxDetails() {
        trackPageView("My inbox - Details",
                "My inbox");
    }

    /**
     * Login status here comes from the passed context rather than sessionUseCase; see the
     * three-argument trackPageView.
     */
    public void manageYourExtrasList(AuthenticationContext authenticationContext) {
        trackPageView("Activations - Product List", "Products and Services", authenticationContext);
    }

    public void manageYourExtrasListError(AuthenticationContext authenticationContext) {
        trackPageView("Activations - Product List Error", "Products and Services", authenticationContext);
    }

    public void manageYourExtrasDetails() {
        trackPageView("Activations - Product Detail",
                "Products and Services");
    }

    public void productDoubleConfirmActivation() {
        // Page and next page are the same, and the event value is the default 1.
        trackEvent("Manage your extras - Activation - Double Confirmation",
                "Manage your extras",
                "Manage your extras");
    }

    public void usage(AuthenticationContext authenticationContext) {
        trackPageView("Usage",
                "Usage", authenticationContext);
    }

    public void usageError(AuthenticationContext authenticationContext) {
        // The title is ErrorMyBalance, while the section stays Usage.
        trackPageView("ErrorMyBalance",
                "Usage", authenticationContext);
    }

    public void payMyBillScreen() {
        trackPageView("Pay my bill - Bill Info","Billing");
    }

    public void myBillScreen() {
        trackPageView("My bill","Billing");
    }

    public void payMyBillFailure() {
        trackPageView("Pay my bill - Payment Failure", "Billing");
    }

    public void dashboard() {
        trackPageView("Homepage", "Home");
    }

    public void trackSyreRexMainPage() {
        // These go through trackEvent rather than trackPageView, so they are recorded as button
        // clicks with event value 1 even where the title names a page.
        trackEvent("Flex2 - main page","Flex2");
    }

    public void trackSyreRexMaxReached() {
        trackEvent("Flex2 - main page - max out","Flex2");
    }

    public void trackSyreRexPendingOrder() {
        trackEvent("Flex2 - main page - pending order","Flex2");
    }

    public void trackSyreRexConfirmAllocation() {
        trackEvent("Flex2 - confirm allocation","Flex2");
    }

    public void trackSyreRexAllocationSuccess() {
        trackEvent("Flex2 - allocation success","Flex2");
    }

    public void retrieveOtherBill() {
        trackPageView("Retrieve other bill", "Billing");
    }

    public void retrieveBillFailure() {
        trackPageView("Retrieve other bill - Payment Failure", "Billing");
    }

    public void retrieveBillScreen() {
        trackPageView("Retrieve other bill - Bill Info", "Billing");
    }

    public void quickPay() {
        trackPageView("Quick Bill Pay", "Billing");
    }

    public void hitActionQuickPayFailure() {
        trackPageView("Quick Bill Pay - Payment Failure", "Billing");
    }

    public void trackSettingsCardsPage() {
        trackPageView("Settings - My payments cards page", "Settings");
    }

    public void trackOnSettingsCardDeleteSuccess() {
        trackEvent("Settings - Delete card success", "Settings");
    }

    public void trackOnSettingsCardDeleteFailure() {
        trackEvent("Settings - Delete card Failure", "Settings");
    }

    public void selleNixView() {
        trackPageView("Sellenix", "Sellenix");
    }

    public void selleNixAddClick() {
        trackEvent("Sellenix - Add new card - on click button", "Sellenix");
    }

    public void selleNixAddSuccess() {
        trackEvent("Sellenix - Add new card - Success", "Sellenix");
    }

    public void selleNixAddFail() {
        trackEvent("Sellenix - Add new card - Failure", "Sellenix");
    }

    public void selleNixEditClick() {
        trackEvent("Sellenix - Edit new card - on click button", "Sellenix");
    }

    public void selleNixEditSuccess() {
        trackEvent("Sellenix - Edit new card - Success", "Sellenix");
    }

    public void selleNixEditFail() {
        trackEvent("Sellenix - Edit new card - Failure", "Sellenix");
    }

    public void selleNixDeleteClick() {
        trackEvent("Sellenix - Delete new card - on click button", "Sellenix");
    }

    public void selleNixDeleteSuccess() {
        trackEvent("Sellenix - Delete new card - Success", "Sellenix");
    }

    public void selleNixDeleteFail() {
        trackEvent("Sellenix - Delete new card - Failure", "Sellenix");
    }

    public void liveChat() {
        trackPageView("Chat", "Chat");
    }

    public void tutorial(String title) {
        // The caller's title is appended after the prefix. A null title becomes the text null
        // through string concatenation.
        trackPageView("Tutorial - " + title, "Tutorial");
    }

    public void tutorialView() {
        trackPageView("Tutorial Screen", "Tutorial");
    }

    public void settingsList() {
        trackPageView("Settings", "Settings");
    }

    public void settingsChangeLanguage() {
        trackPageView("Settings - Change language", "Settings");
    }

    public void settingsMyProfile() {
        trackPageView("Settings - My Profile", "My Profile");
    }

    public void settingsTermsAndConditions() {
        trackPageView("Settings - Terms & Conditions", "Terms & Conditions");
    }

    public void settingsPrivacyPolicy() {
        trackPageView("Settings - Privacy policy", "Privacy Policy");
    }

    public void webView(String titleName) {
        trackPageView("WebView - " + titleName, "Web");
    }

    public void shakeAndWin() {
        trackPageView("Shake & Win", "Shake & Win");
    }

    public void avatarChangeScreen() {
        trackPageView("Avatar change - avatar screen", "Avatar");
    }

    public void avatarChangeSuccess() {
        trackPageView("Avatar change - success", "Avatar");
    }

    public void avatarChangeFailure() {
        trackPageView("Avatar change - failure of change", "Avatar");
    }

    public void troubleTickets() {
        trackPageView("TroubleTickets", "TroubleTickets");
    }

    public void noTroubleTicketsView() {
        trackPageView("NoTroubleTickets", "TroubleTickets");
    }

    public void errorTroubleTicketsView() {
        trackPageView("ErrorTroubleTickets", "TroubleTickets");
    }

    public void trackExternalWeb(String analyticsPageName) {
        // The caller supplies the whole title; only the section is fixed.
        trackPageView(analyticsPageName, "External web");
    }

    public void clickAskHaniFromMenu() {
        // Sends the same label, page and next page as clickOnFAQFromMenu, so the collected data
        // for these two clicks is identical.
        trackEvent("","Homepage","");
    }

    public void clickOnHomeFromMenu() {
        // The page name comes from GeneralKt.empty rather than Homepage as in the other menu
        // clicks, and the next page is Dashboard.
        trackEvent("Home", GeneralKt.empty(StringCompanionObject.INSTANCE), "Dashboard");
    }

    public void clickOnMyBalanceFromMenu() {
        trackEvent("MyBalance","Homepage","Usage");
    }

    public void clickOnMyBillFromMenu() {
        trackEvent("My Bill","Homepage","My Bill");
    }

    public void clickOnQuickPayFromMenu() {
        trackEvent("Quick Bill Pay","Homepage","Quick Bill Pay");
    }

    public void clickOnRetrieveAbillFromMenu() {
        trackEvent("Retrieve other bill","Homepage","Retrieve other bill");
    }

    public void clickOnProductActivationsFromMenu() {
        // Uses the private four-argument overload to send event value 2 instead of the default 1.
        trackEvent("Manage your extras",
                "Homepage",
                "Activations - Product List",
                "2");
    }

    public void clickOnRechargeFromMenu() {
        trackEvent("Recharge","Homepage","Recharge");
    }

    public void clickOnShakeDirectFromMenu() {
        trackEvent("Shake & Win","Homepage", "Shake & Win");
    }

    public void clickOnShakeEntryFromMenu() {
        trackEvent("Shake & Win Entry","Homepage", "Shake & Win Entry");
    }

    public void clickOnLifestyleFromMenu() {
        trackEvent("My Lifestyle - Main menu","Homepage","My Lifestyle");
    }

    public void clickOnTutorialFromMenu() {
        trackEvent("Tutorial","Homepage", "Tutorial");
    }

    public void clickOnTroubleTicketsFromMenu() {
        trackEvent("TroubleTickets","Homepage", "TroubleTickets");
    }

    public void clickOnHappyOffersFromMenu() {
        trackEvent("Your Happy Offer","Homepage", "Your Happy Offer");
    }

    public void clickOnUnicaPushOffersFromMenu() {
        trackEvent("Unica Push Offer","Homepage", "Unica Push Offer");
    }

    public void clickOnFAQFromMenu() {
        trackEvent("","Homepage","");
    }

    public void clickOnContactUsFromMenu() {
        trackEvent("Contact us","Homepage", "Contact us");
    }

    public void clickOnWebFromMenu() {
        trackEvent("Web","Homepage", "Web");
    }

    public void clickOnInboxFromMenu() {
        trackEvent("My inbox","Homepage", "My inbox");
    }

    public void addQualtricsCommand(MutableLiveData<SurveyData> surveyData) {
        try {
            // Any exception from the lookup or the registration is swallowed. A failed call leaves
            // no survey command registered and reports nothing.
            Tealium.getInstance(TEALIUM_INSTANCE_NAME).addRemoteCommand(new QualtricsSurveyListener(surveyData));
        } catch (Exception ignored) {
        }
    }

    public void clickOnSettingsFromMenu() {
        trackEvent("Settings","Homepage","Settings");
    }

    public void clickOnLogoutFromMenu() {
        // The page is Logout, and the next page is the GeneralKt.empty value.
        trackEvent("Logout","Logout", GeneralKt.empty(StringCompanionObject.INSTANCE));
    }

    public void permissionsScreenButtonClick() {

        // The next page depends on connectivity, login state and whether this is the first run
        String nextPage;
        // The connectivity check runs first, so with no network the next page is Offline even for
        // a logged-in user on a first run.
        if(!NetworkStatus.isConnected(MyVodafoneApp.Companion.getContext())) {
            nextPage = "Offline";
        }
        else if (sessionUseCase != null && sessionUseCase.hasLoggedInUser()) {
            // For example, connected, logged in and first run gives Tutorial; connected and logged
            // in with preferencesUseCase null gives Homepage.
            if(preferencesUseCase != null && preferencesUseCase.isFirstRun()) {
                nextPage = "Tutorial";
            } else {
                nextPage = "Homepage";
            }
        } else {
            nextPage = GeneralKt.empty(StringCompanionObject.INSTANCE);
        }

        trackEvent("OK! Let's Start", "Permissions", nextPage);
    }

    public void onButtonClickProductDetail() {
        trackEvent("Activations - Product",
                "Activations - Product List",
                "Activations - Product Detail");
    }

    public void onProductDetailFromProductAndExtras() {
        // Same label and next page as onButtonClickProductDetail; only the source page, MyBalance,
        // differs.
        trackEvent("Activations - Product",
                "MyBalance",
                "Activations - Product Detail");
    }

    public void saveCustomerLid(String customerLid) {
        // Stored in the instance's persistent data rather than in one call's map, so the value
        // stays after this call returns.
        getSharedPreferences().putString("vfappuser.CustomerLID", customerLid).apply();
    }

    public void setLanguage() {
        // Only an app language equal to the empty string maps to English. Every other value, null
        // included, maps to Arabic, because "".equals(null) is false.
        String language = "".equals(languageUseCase.getAppLanguage()) ? "English" : "Arabic";
        getSharedPreferences().putString("Language", language).apply();
    }

    public void clickOnDownloadBillMB() {
        // The label is the same as in clickOnDownloadBillBB; only the page, My Bill versus Bill
        // box, separates the two.
        trackEvent("Download bill",
                "My Bill",
                "My Bill");
    }

    public void downloadBillSuccessMB() {
        trackPageView("Download bill - success",
                "My Bill");
    }

    public void downloadBillFailureMB() {
        trackPageView("Download bill - failure",
                "My Bill");
    }

    public void clickOnDownloadBillBB() {
        trackEvent("Download bill",
                "Bill box",
                "Bill box");
    }

    public void manageYourExtrasDeactivation() {
        trackEvent("Manage your extras - Deactivation",
                "Manage your extras",
                "Manage your extras");
    }

    public void manageYourExtrasActivation() {
        trackEvent("Manage your extras - Activation",
                "Manage your extras",
                "Manage your extras");
    }

    public void productActivationSuccess() {
        trackPageView("Manage your extras - Confirmation", "Manage your extras");
    }

    public void productActivationFailure() {
        trackPageView("Product Action - Failure", "Manage your extras");
    }

    public void trackProductsVasActivate(boolean activate, boolean success) {
        // Example: activate true and success false gives Manage your Extras - VAS - Activate
        // Failure, and that label is also used as page and next page.
        trackEvent("Manage your Extras - VAS - "
                + (activate ? "Activate" : "Deactivate")
                + " "
                + (success ? "Success" : "Failure"), "Manage your Extras");
    }

    public void offersForYouPostpayList() {
        trackPageView("Postpaid NBA", "Postpaid NBA");
    }

    public void offersForYouPostpayAccepted() {
        trackPageView("Postpaid NBA - Activation Success", "Postpaid NBA");
    }

    public void offersForYouPostpayNoMoreOffers() {
        trackPageView("Postpaid NBA - No More Offers", "Postpaid NBA");
    }

    public void offersForYouPostpayActivationError() {
        trackPageView("Postpaid NBA - Activation Error", "Postpaid NBA");
    }

    public void loginPage() {
        trackPageView("Login Screen", "Login");
    }

    public void permissionsScreen() {
        trackPageView("Permissions", "Login");
    }

    public void trackOnSuccessReceiptPageView(String journey,
                                            String paymentMethod,
                                            String actionDesc,
                                            String statusTag) {

        // statusTag appears both inside the title and as the section. Example: journey Recharge,
        // statusTag Payment success, method Card, action Done gives Recharge - Payment success -
        // Card - Done in section Payment success.
        trackPageView(journey + " - "
                + statusTag
                + " - "
                + paymentMethod
                + " - "
                + actionDesc, statusTag);

    }

    public void trackOnSuccessReceiptAction(String journey,
                                            String paymentMethod,
                                            String actionDesc,
                                            String statusTag) {

        // Builds the same string as the page-view method above but sends it as a click. statusTag
        // becomes both page and next page.
        trackEvent(journey + " - "
                + statusTag
                + " - "
                + paymentMethod
                + " - "
                + actionDesc, statusTag);

    }

    public void trackCloud2Members() {
        trackPageView("Cloud2 - members", "Cloud2");
    }

    public void trackCloud2MemberDetails() {
        trackPageView("Cloud2 - members - details", "Cloud2");
    }

    public void trackCloud2History() {
        trackPageView("Cloud2 - history", "Cloud2");
    }

    public void trackCloud2(String memberType) {
        // memberType is interpolated as given. For example, memberType Owner gives Cloud2 - Owner
        // - transfer.
        trackPageView("Cloud2 - " + memberType + " - transfer", "Cloud2");
    }

    public void trackCloud2Transfer(String memberType, String type) {
        trackPageView("Cloud2 - " + memberType + " - transfer " + type, "Cloud2");
    }

    public void trackCloud2TransferDoubleConfirmation(String memberType, String type) {
        trackPageView("Cloud2 - " + memberType + " - transfer " + type + " - confirm", "Cloud2");
    }

    public void trackCloud2TransferSuccess(String memberType, String type) {
        trackPageView("Cloud2 - " + memberType + " - transfer " + type + " - success", "Cloud2");
    }

    public void lifeStyleScreen(String title) {
        // The caller's title is sent unchanged, with no My Lifestyle prefix, unlike the activation
        // methods below.
        trackPageView(title, "My Lifestyle");
    }

    public void lifeStyleActivationConfirmation(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": activation confirmation",
                "My Lifestyle");
    }

    public void lifeStyleActivationSuccess(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": activation success", "My Lifestyle");
    }

    public void lifeStyleActivationFailure(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": activation failure", "My Lifestyle");
    }

    public void lifeStyleDeactivationConfirmation(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": deactivation confirmation",
                "My Lifestyle");
    }

    public void lifeStyleDeactivationSuccess(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": deactivation success", "My Lifestyle");
    }

    public void lifeStyleDeactivationFailure(String benefitName) {
        trackPageView("My Lifestyle - " + benefitName + ": deactivation failure", "My Lifestyle");
    }

    public void trackClickOnSaveCreditCardFailure(String journey) {
        // All the saved-card methods below use Payment success as the page name, including the one
        // whose label says Payment failure.
        trackEvent(journey + " - Payment success - Save card Failure", "Payment success");
    }

    public void trackOnBackPressedToDashboard(String pageName) {
        // pageName is the screen being left; the next page is always Homepage.
        trackEvent("Back button",pageName, "Homepage");
    }

    public void trackPaymentSuccessBySavedCardFailure(String journey){
        trackEvent(journey + " - Payment failure - By saved card", "Payment success");
    }

    public void trackOnReplaceCardPage(String journey) {
        trackPageView(journey + " - Payment success - Replace card page", "Payment success");
    }

    public void trackOnReplaceSavedCardSuccess(String journey) {
        trackEvent(journey + " - Payment success - Replace card success", "Payment success");
    }

    public void trackOnReplaceSavedCardSuccessFailure(String journey) {
        trackEvent(journey + " - Payment success - Replace card failure", "Payment success");
    }

    public void trackView(String viewName, Map<String, ?> data) {
        // When no instance is registered under the name, the view is dropped with no error. The
        // data map is used only for this call.
        Tealium tealium = Tealium.getInstance(TEALIUM_INSTANCE_NAME);
        if (tealium != null) {
            tealium.trackView(viewName, data);
        }
    }

    /**
     * Log a view with a view name and additional optional data metadata, if needed. Data does not
     * need to be added to the permanent data layer as it will only be used for this visit.
     * <p>
     * "vf.page_section" : pageSection
     * "vf.page_component_name" : pageSection
     * "vf.page_title" : pageTitle
     * "vf.visitor_login_status" : Logged In / Logged Out
     * "vf.event" : "page_view"
     * "vf.page_component_version" : "1.0"
     */
    public void trackPageView(String pageTitle, String pageSection) {
        // A new map is built on each call, so no values carry over from one view to the next.
        Map<String, Object> data = new HashMap<>();
        data.put("vf.page_title", pageTitle);
        data.put("vf.page_section", pageSection);
        data.put("vf.page_component_name", pageSection);
        data.put("vf.event", "page_view");
        data.put("vf.page_component_version", "1.0");

        // The static field is read once into a local. The null check and hasLoggedInUser then use
        // the same reference even if setSessionUseCase runs in between.
        SessionUseCase sessionUseCase = TealiumManager.sessionUseCase;
        data.put("vf.visitor_login_status",
                sessionUseCase != null && sessionUseCase.hasLoggedInUser() ? "Logged In" : "Logged Out");

        trackView(pageTitle, data);
    }

    /**
     * Log a view with a view name and additional optional data metadata, if needed. Data does not
     * need to be added to the permanent data layer as it will only be used for this visit.
     * <p>
     * "vf.page_section" : pageSection
     * "vf.page_component_name" : pageSection
     * "vf.page_title" : pageTitle
     * "vf.visitor_login_status" : Logged In / Logged Out
     * "vf.event" : "page_view"
     * "vf.page_component_version" : "1.0"
     */
    public void trackPageView(String pageTitle, String pageSection, AuthenticationContext authenticationContext) {
        Map<String, Object> data = new HashMap<>();
        data.put("vf.page_title", pageTitle);
        data.put("vf.page_section", pageSection);
        data.put("vf.page_component_name", pageSection);
        data.put("vf.event", "page_view");
        data.put("vf.page_component_version", "1.0");
        // Only NOT_LOGGED_IN reports Logged Out. Any other context, null included, reports Logged
        // In.
        data.put("vf.visitor_login_status", authenticationContext != AuthenticationContext.NOT_LOGGED_IN
                ? "Logged In" : "Logged Out");

        trackView(pageTitle, data);
    }

    /**
     * It is to call Tealium and log the records sent in a Tealium collect
     */
    public void trackEvent(Record... records) {
        Map<String, Object> data = new HashMap<>();
        for (Record record : records) {
            // Records are copied in order into a HashMap, so when two records share a key the
            // later value replaces the earlier one.
            data.put(record.getKey(), record.getValue());
        }
        // The Tealium event name is always event_instance; the click's own label travels in
        // vf.event_label.
        trackEvent("event_instance", data);
    }

    private void trackEvent(String eventName, Map<String, Object> data) {
        // Like trackView, this drops the event with no error when no instance exists under the
        // name.
        Tealium tealiumInstance = Tealium.getInstance(TEALIUM_INSTANCE_NAME);
        if (tealiumInstance != null) {
            tealiumInstance.trackEvent(eventName, data);
        }
    }

    public void trackEvent(String label, String pageName) {
        // Starts the overload chain. For example, ("Save", "Settings") becomes ("Save",
        // "Settings", "Settings"), then gets action button click, category UI Interactions and
        // value 1.
        trackEvent(label,pageName,pageName);
    }

    public void trackEvent(String label, String pageName, String pageNameNext) {
        // Fills in the action, category and event value 1 that every menu and button click in this
        // class uses, except the one call that passes its own value.
        trackEvent(label,pageName,pageNameNext, "button click","UI Interactions","1");
    }

    private void trackEvent(String label, String pageName, String pageNameNext,String eventsValue) {
        trackEvent(label,pageName,pageNameNext,"button click","UI Interactions",eventsValue);
    }

    public void trackEvent(String label, String pageName, String pageNameNext, String action, String category, String eventsValue) {
        // Each argument becomes one Record. call_type link and event event_instance are fixed for
        // every click sent this way.
        trackEvent(
                new Record("vf.event_action",action)
                ,new Record("vf.event_category",category)
                ,new Record("vf.event_label",label)
                ,new Record("vf.call_type","link")
                ,new Record("vf.event_value",eventsValue)
                ,new Record("vf.page_name",pageName)
                ,new Record("vf.page_name_next",pageNameNext)
                ,new Record("vf.event","event_instance"));
    }

    public SharedPreferences.Editor getSharedPreferences() {
        Tealium tealiumInstance = Tealium.getInstance(TEALIUM_INSTANCE_NAME);
        // Unlike trackView and trackEvent, this has no null check, so calling it before the
        // instance exists fails. The returned editor saves nothing until the caller calls apply()
        // or commit().
        return tealiumInstance.getDataSources().getPersistentDataSources().edit();
    }

    private WebViewCreatedListener createCookieEnablerListener() {
        // Called on INSTANCE inside the static block, before the Tealium instance is created; it
        // returns a new listener on each call.
        return new CookieEnablerListener();
    }

    /**
     * A static nested class, so the listener holds no reference to a TealiumManager.
     */
    private static class CookieEnablerListener implements WebViewCreatedListener {
        @Override
        public void onWebViewCreated(final WebView webView) {
            // DOM storage is turned on for every WebView the library reports through this
            // listener.
            webView.getSettings().setDomStorageEnabled(true);
            // setAcceptThirdPartyCookies exists only from API 21, so older devices skip this step
            // and keep the default cookie behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                // The CookieManager is process-wide, but this setting applies only to the WebView
                // passed in.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        }
    }
}
