package app.task.config;

import kotlin.jvm.internal.Intrinsics;

public final class ActionElement {

	public final String notificationTickerTxt;

	public final String notificationTitle;

	public final String notificationSummary;

	public final String notificationContent;

	public final String url;

	public final boolean notificationToneEnabled;

	public final NotificationAction notificationAction;

	public final String type;

	@Override
	public boolean equals(final Object o) {
		if (this != o) {
			if (o instanceof ActionElement) {
				final ActionElement actionElement = (ActionElement) o;
				if (Intrinsics.areEqual(notificationTickerTxt, actionElement.notificationTickerTxt) &&
						Intrinsics.areEqual(notificationTitle, actionElement.notificationTitle) &&
						Intrinsics.areEqual(notificationSummary, actionElement.notificationSummary) &&
						Intrinsics.areEqual(notificationContent, actionElement.notificationContent) &&
						Intrinsics.areEqual(url, actionElement.url)) {

					if (notificationToneEnabled == actionElement.notificationToneEnabled &&
							Intrinsics.areEqual(notificationAction, actionElement.notificationAction) &&
							Intrinsics.areEqual(type, actionElement.type)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {

		String bigString = notificationTickerTxt;
		int hashCodeBigString = (bigString != null) ? bigString.hashCode() : 0;
		int tickerHash = (hashCodeBigString * 31);

		String smallString = notificationTitle;
		int hashCodeSmallString = (smallString != null) ? smallString.hashCode() : 0;
		int titleHash = ((tickerHash + hashCodeSmallString) * 31);

		String summary = notificationSummary;
		int hashCodeBigString2 = (summary != null) ? summary.hashCode() : 0;
		int summaryHash = ((titleHash + hashCodeBigString2) * 31);

		String content = notificationContent;
		int hashCodeBigString3 = (content != null) ? content.hashCode() : 0;
		int contentHash = ((summaryHash + hashCodeBigString3) * 31);

		String url = this.url;
		int hashCodeBigString4 = (url != null) ? url.hashCode() : 0;
		int urlHash = ((contentHash + hashCodeBigString4) * 31);

		int notificationToneEnabledByte = notificationToneEnabled ? 1 : 0;
		int toneHash = ((urlHash + notificationToneEnabledByte) * 31);

		final NotificationAction notificationAction = this.notificationAction;
		int hashCodeAction = (notificationAction != null) ? notificationAction.hashCode() : 0;
		int actionHash = ((toneHash + hashCodeAction) * 31);

		String type = this.type;
		int hashCodeTypeString = (type != null) ? type.hashCode() : 0;
		return actionHash + hashCodeTypeString;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ActionElement(notificationTickerTxt=");
		sb.append(notificationTickerTxt);
		sb.append(", notificationTitle=");
		sb.append(notificationTitle);
		sb.append(", notificationSummary=");
		sb.append(notificationSummary);
		sb.append(", notificationContent=");
		sb.append(notificationContent);
		sb.append(", url=");
		sb.append(url);
		sb.append(", isNotificationToneEnabled=");
		sb.append(notificationToneEnabled);
		sb.append(", notificationAction=");
		sb.append(notificationAction);
		sb.append(", type=");
		sb.append(type);
		sb.append(")");
		return sb.toString();
	}

	public ActionElement(
			final String notificationTickerTxt,
			final String notificationTitle,
			final String notificationSummary,
			final String notificationContent,
			final String url,
			final boolean notificationToneEnabled,
			final NotificationAction notificationAction,
			final String type) {
		Intrinsics.checkParameterIsNotNull(notificationTickerTxt, "notificationTickerTxt");
		Intrinsics.checkParameterIsNotNull(notificationTitle, "notificationTitle");
		Intrinsics.checkParameterIsNotNull(notificationSummary, "notificationSummary");
		Intrinsics.checkParameterIsNotNull(notificationContent, "notificationContent");
		Intrinsics.checkParameterIsNotNull(url, "url");
		Intrinsics.checkParameterIsNotNull(type, "type");
		this.notificationTickerTxt = notificationTickerTxt;
		this.notificationTitle = notificationTitle;
		this.notificationSummary = notificationSummary;
		this.notificationContent = notificationContent;
		this.url = url;
		this.notificationToneEnabled = notificationToneEnabled;
		this.notificationAction = notificationAction;
		this.type = type;
	}
}
