package app.feedback

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink

/**
 * The Kotlin callers build [FeedbackParameters] with named arguments, under many names for the same field; this
 * function (same name, so their calls resolve to it) carries each name into its field. The first six parameters
 * take the positional form (fragment, isScrollable, title, subTitle, message, logo). Defaults are those of the
 * class's defaulting constructor. The overlay has no field for a button order: `primaryActionFirst` is dropped.
 */
fun FeedbackParameters(
    layout: Int? = null, isScrollable: Boolean = false, title: CharSequence? = null, subTitle: CharSequence? = null,
    additionalInfo: CharSequence? = null, logo: Int? = null,
    // fragment
    id: Int? = null, overlayLayout: Int? = null, layoutId: Int? = null,
    // isScrollable
    isError: Boolean = false, shouldDisplayAsError: Boolean = false, showOverlay: Boolean = false,
    isCancelable: Boolean = false, fragment: Boolean = false, darkMode: Boolean = false, isSuccess: Boolean = false,
    cancellable: Boolean = false, isOverlay: Boolean = false, isLocal: Boolean = false, isSplashShown: Boolean = false,
    isFeedbackOverlay: Boolean = false, addOverlayAskAgain: Boolean = false, dismissAfterCancelAction: Boolean = false,
    isAutoDismiss: Boolean = false,
    // title
    tryAgainButton: CharSequence? = null, headerAccessibilityText: CharSequence? = null,
    statusText: CharSequence? = null, titleText: CharSequence? = null, mainTitle: CharSequence? = null,
    stringTitle: CharSequence? = null, messageTitle: CharSequence? = null,
    // subTitle
    subtitle: CharSequence? = null, description: CharSequence? = null, message: CharSequence? = null,
    desc: CharSequence? = null, mainDesc: CharSequence? = null, text: CharSequence? = null,
    bodyText: CharSequence? = null, subtitleText: CharSequence? = null, stringMessage: CharSequence? = null,
    errorMessage: CharSequence? = null, proceedText: CharSequence? = null,
    // logo
    drawableId: Int? = null, icon: Int? = null, imageDrawable: Int? = null, iconResId: Int? = null,
    imageResource: Int? = null, iconImage: Int? = null, iconProceed: Int? = null, iconRes: Int? = null,
    image: Int? = null, mainDrawableId: Int? = null, imageRes: Int? = null, iconId: Int? = null,
    errorImage: Int? = null, feedbackIcon: Int? = null,
    // actionTag1 (a String `deeplink` is a tag; a Deeplink goes with the second action, the one that proceeds);
    // `confirmAction` and `dialogId` name the action the confirming button answers with, before the event labels
    actionTag1: String? = null, tag: String? = null, deeplink: Any? = null, trackingDescription: String? = null,
    trackState: String? = null, analyticsFailureMessage: String? = null, adobeName: String? = null,
    trackingName: String? = null, proceedAction: String? = null, primaryTag: String? = null, type: String? = null,
    sourceScreen: String? = null, serviceProviderTag: String? = null, logNote: String? = null,
    icon2State: String? = null, status: String? = null, screenName: String? = null, analyticsScreen: String? = null,
    primaryButtonLabel: String? = null, onPositiveClick: String? = null, actionButtonText: String? = null,
    successAction: String? = null, analyticsNavigatePositive: String? = null, primaryActionEventLabel: String? = null,
    confirmAction: String? = null, dialogId: String? = null,
    // actionTag2
    actionTag2: String? = null, eventName: String? = null, dialogTag: String? = null, onNegativeClick: String? = null,
    analyticsNavigateNegative: String? = null, secondaryActionEventLabel: String? = null,
    // actionOnScrollDownTag
    actionOnScrollDownTag: String? = null, analyticsScreenName: String? = null, rawErrorMessage: String? = null,
    source: String? = null, analyticsName: String? = null, trackingTag: String? = null, statusAction: String? = null,
    secondaryTag: String? = null, onDismiss: String? = null, outsideAction: String? = null,
    descriptionForScreenReader: String? = null, backgroundTag: String? = null, errorType: String? = null,
    event: String? = null, analyticsStatus: String? = null, primaryButtonAction: String? = null,
    cancelAction: String? = null, analyticsWrapperName: String? = null, imagePlaceHolder: String? = null,
    // showAction1
    showAction1: Boolean = false, isNewAPI: Boolean = false, showButton: Boolean = false,
    logoutOnClose: Boolean = false, isTechnical: Boolean = false, isBtGravityCenter: Boolean = false,
    closeFullscreen: Boolean = false, cancelable: Boolean = false, hasButton: Boolean = false,
    hideCloseImg: Boolean = false, showSecondButton: Boolean = false, showCloseButton: Boolean = false,
    showExitBtn: Boolean = false, showOptions: Boolean = false, dismissible: Boolean = false,
    showCancelButton: Boolean = false, keepLastLayer: Boolean = false, shouldShowImage: Boolean = false,
    overlayAskAgain: Boolean = false, showPrimaryButton: Boolean = false, shouldCallActionOnDismiss: Boolean = false,
    showPositiveButton: Boolean = false, isClose: Boolean = false, hasButtons: Boolean = false,
    showButtonImage: Boolean = false, hasPrimaryAction: Boolean = false, shouldAddConstrainedView: Boolean = false,
    // showAction2
    showAction2: Boolean = false, isCancellable: Boolean = false, positiveButtonSingle: Boolean = false,
    showNegativeButton: Boolean = false, showActionClose: Boolean = false, hasSecondaryAction: Boolean = false,
    // action1Message
    action1Message: CharSequence? = null, closeButton: CharSequence? = null, buttonTitle: CharSequence? = null,
    closeLabel: CharSequence? = null, positiveActionText: CharSequence? = null, btText: CharSequence? = null,
    closeButtonText: CharSequence? = null, proceedAction2: CharSequence? = null, buttonText: CharSequence? = null,
    primaryButtonText: CharSequence? = null, exitButtonTitle: CharSequence? = null,
    btnPrimaryText: CharSequence? = null, ctaText: CharSequence? = null, cancelTitle: CharSequence? = null,
    cancelButtonText: CharSequence? = null, positiveButtonCaption: CharSequence? = null,
    primaryAction: CharSequence? = null, action: CharSequence? = null, primaryButton: CharSequence? = null,
    seeMoreButtonText: CharSequence? = null, canDismiss: CharSequence? = null, positiveBtnText: CharSequence? = null,
    positiveText: CharSequence? = null, successButton: CharSequence? = null, primaryActionText: CharSequence? = null,
    // action2Message
    action2Message: CharSequence? = null, btnSecondaryText: CharSequence? = null,
    negativeButtonCaption: CharSequence? = null, negativeBtnText: CharSequence? = null,
    negativeText: CharSequence? = null, secondaryActionText: CharSequence? = null,
    // btnColor1
    btnColor1: Int? = null, tryAgainLayoutBgResId: Int? = null, buttonColor: Int? = null,
    btBackgroundColor: Int? = null, iconStatus: Int? = null, primaryColorId: Int? = null,
    bgImagePrimaryId: Int? = null, cancelButtonDrawable: Int? = null, positiveButtonBackground: Int? = null,
    primaryActionDrawable: Int? = null, primaryButtonBackground: Int? = null, buttonBackground: Int? = null,
    seeMoreButtonBackgroundResource: Int? = null, buttonTextColor: Int? = null, setPositiveBtnBg: Int? = null,
    positiveResBackgroundDrawable: Int? = null, successButtonBackgroundRes: Int? = null,
    closeButtonBackground: Int? = null,
    // btnColor2, btnTextColor2, hasBorder, hasTopTick
    btnColor2: Int? = null, bgImageSecondaryId: Int? = null, setNegativeBtnBg: Int? = null,
    negativeResBackgroundDrawable: Int? = null, secondaryActionDrawable: Int? = null,
    primaryActionTextColor: Int? = null, hasBorder: Boolean = false, showIcon2: Boolean = false,
    @Suppress("UNUSED_PARAMETER") primaryActionFirst: Boolean = false
): FeedbackParameters = FeedbackParameters(
    layout ?: id ?: overlayLayout ?: layoutId ?: R.layout.fragment_feed_back_overlay,
    isScrollable || isError || shouldDisplayAsError || showOverlay || isCancelable || fragment || darkMode ||
        isSuccess || cancellable || isOverlay || isLocal || isSplashShown || isFeedbackOverlay || addOverlayAskAgain ||
        dismissAfterCancelAction || isAutoDismiss,
    (title ?: tryAgainButton ?: headerAccessibilityText ?: statusText ?: titleText ?: mainTitle ?: stringTitle
        ?: messageTitle)?.toString().orEmpty(),
    (subTitle ?: subtitle ?: description ?: message ?: desc ?: mainDesc ?: text ?: bodyText ?: subtitleText
        ?: stringMessage ?: errorMessage ?: proceedText)?.toString().orEmpty(),
    additionalInfo?.toString().orEmpty(),
    logo ?: drawableId ?: icon ?: imageDrawable ?: iconResId ?: imageResource ?: iconImage ?: iconProceed ?: iconRes
        ?: image ?: mainDrawableId ?: imageRes ?: iconId ?: errorImage ?: feedbackIcon ?: 0,
    0,
    "",
    confirmAction ?: dialogId ?: actionTag1 ?: tag ?: deeplink as? String ?: trackingDescription ?: trackState ?: analyticsFailureMessage
        ?: adobeName ?: trackingName ?: proceedAction ?: primaryTag ?: type ?: sourceScreen ?: serviceProviderTag
        ?: logNote ?: icon2State ?: status ?: screenName ?: analyticsScreen ?: primaryButtonLabel ?: onPositiveClick
        ?: actionButtonText ?: successAction ?: analyticsNavigatePositive ?: primaryActionEventLabel ?: "",
    actionTag2 ?: eventName ?: dialogTag ?: onNegativeClick ?: analyticsNavigateNegative ?: secondaryActionEventLabel
        ?: "",
    "",
    actionOnScrollDownTag ?: analyticsScreenName ?: rawErrorMessage ?: source ?: analyticsName ?: trackingTag
        ?: statusAction ?: secondaryTag ?: onDismiss ?: outsideAction ?: descriptionForScreenReader ?: backgroundTag
        ?: errorType ?: event ?: analyticsStatus ?: primaryButtonAction ?: cancelAction ?: analyticsWrapperName
        ?: imagePlaceHolder ?: "",
    showAction1 || isNewAPI || showButton || logoutOnClose || isTechnical || isBtGravityCenter || closeFullscreen ||
        cancelable || hasButton || hideCloseImg || showSecondButton || showCloseButton || showExitBtn || showOptions ||
        dismissible || showCancelButton || keepLastLayer || shouldShowImage || overlayAskAgain || showPrimaryButton ||
        shouldCallActionOnDismiss || showPositiveButton || isClose || hasButtons || showButtonImage ||
        hasPrimaryAction || shouldAddConstrainedView,
    showAction2 || isCancellable || positiveButtonSingle || showNegativeButton || showActionClose ||
        hasSecondaryAction,
    false,
    (action1Message ?: closeButton ?: buttonTitle ?: closeLabel ?: positiveActionText ?: btText ?: closeButtonText
        ?: proceedAction2 ?: buttonText ?: primaryButtonText ?: exitButtonTitle ?: btnPrimaryText ?: ctaText
        ?: cancelTitle ?: cancelButtonText ?: positiveButtonCaption ?: primaryAction ?: action ?: primaryButton
        ?: seeMoreButtonText ?: canDismiss ?: positiveBtnText ?: positiveText ?: successButton
        ?: primaryActionText)?.toString().orEmpty(),
    (action2Message ?: btnSecondaryText ?: negativeButtonCaption ?: negativeBtnText ?: negativeText
        ?: secondaryActionText)?.toString().orEmpty(),
    "",
    btnColor1 ?: tryAgainLayoutBgResId ?: buttonColor ?: btBackgroundColor ?: iconStatus ?: primaryColorId
        ?: bgImagePrimaryId ?: cancelButtonDrawable ?: positiveButtonBackground ?: primaryActionDrawable
        ?: primaryButtonBackground ?: buttonBackground ?: seeMoreButtonBackgroundResource ?: buttonTextColor
        ?: setPositiveBtnBg ?: positiveResBackgroundDrawable ?: successButtonBackgroundRes ?: closeButtonBackground
        ?: R.drawable.mva_btn_gray_re,
    btnColor2 ?: bgImageSecondaryId ?: setNegativeBtnBg ?: negativeResBackgroundDrawable ?: secondaryActionDrawable
        ?: R.drawable.mva_btn_gray_re,
    primaryActionTextColor ?: R.color.mva_white,
    hasBorder,
    Deeplink(),
    deeplink as? Deeplink ?: Deeplink(),
    Deeplink(),
    showIcon2
)

/**
 * `FeedbackParameters.Builder(tabName = …)`: the Java class's static `Builder` field holds this object, so that the
 * call takes a named argument. The tab name is the tag of the card's button and of its scroll-down dismissal.
 */
object FeedbackParametersBuilder {
    operator fun invoke(tabName: String) =
        Builder(FeedbackParameters(actionTag1 = tabName, actionOnScrollDownTag = tabName))

    class Builder(private val parameters: FeedbackParameters) {
        fun setTopImageResource(logo: Int) = apply { parameters.logo = logo }
        fun setTitle(title: String) = apply { parameters.title = title }
        fun setMessage(message: String) = apply { parameters.subTitle = message }
        fun setPositiveBtn(show: Boolean, text: String) = apply {
            parameters.showAction1 = show
            parameters.action1Message = text
        }
        fun setRenderType() = apply { parameters.isScrollable = true }
        fun build() = parameters
    }
}
