/*
 * Receives callbacks from the push library's push, notification and registration listener
 * interfaces and wraps each in the same error-reporting pattern. Each callback builds a runtime
 * join point from a static part prepared once in the class initializer, checks its argument for
 * null and builds a log string. Any throwable is passed with that join point to ErrorReporter and
 * then rethrown. Only the push-token callback has a lasting effect: it stores the new token
 * through the preferences repository.
 */
package app.notifications.urbanairship;

import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.RegistrationListener;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import app.data.repository.LocalPreferencesRepositoryImpl;
import app.data.repository.RepositoryFactory;
import app.chatbot.domain.Trackable;

/**
 * Holds no instance state, so the only thing the callbacks share is the static join point data
 * below.
 */
public final class NotificationService implements PushListener, NotificationListener, RegistrationListener
{

	public void onPushReceived(PushMessage message, boolean notificationPosted)
	{
		// The join point is created before the try block so the catch can hand it to
		// ErrorReporter. The boolean is boxed because makeJP takes its arguments as objects.
		JoinPoint joinPoint = Factory.makeJP(onPushReceivedJoinPoint, this, this, message, new Boolean(notificationPosted));

		try {
			// A null message throws here, before any other work, and that exception goes through
			// the catch like any other failure.
			Intrinsics.checkParameterIsNotNull(message, "message");
			// message is built but not logged
			String logMessage = "onPushReceived - message: " + message + ", notificationPosted: " + notificationPosted;
		} catch (Throwable error) {
			// Reports first and then rethrows, so the failure is recorded and the caller still
			// sees it. The method can rethrow Throwable without declaring it because Java's
			// precise rethrow finds that the try body throws only unchecked exceptions.
			ErrorReporter.aspectOf().onException(joinPoint, error);
			throw error;
		}

	}

	public void onChannelCreated(String channelId)
	{
		JoinPoint joinPoint = Factory.makeJP(onChannelCreatedJoinPoint, this, this, channelId);

		try {
			Intrinsics.checkParameterIsNotNull(channelId, "channelId");
			String logMessage = "onChannelCreated - channelId: " + channelId;
		} catch (Throwable error) {
			ErrorReporter.aspectOf().onException(joinPoint, error);
			throw error;
		}

	}

	public void onChannelUpdated(String channelId)
	{
		JoinPoint joinPoint = Factory.makeJP(onChannelUpdatedJoinPoint, this, this, channelId);

		try {
			Intrinsics.checkParameterIsNotNull(channelId, "channelId");
			String logMessage = "onChannelUpdated - channelId: " + channelId;
		} catch (Throwable error) {
			ErrorReporter.aspectOf().onException(joinPoint, error);
			throw error;
		}

	}

	public void onPushTokenUpdated(String token)
	{
		// Follows the same pattern as the other callbacks, but this is the one that writes state.
		JoinPoint joinPoint = Factory.makeJP(onPushTokenUpdatedJoinPoint, this, this, token);

		try
		{
			Intrinsics.checkParameterIsNotNull(token, "token");
			String logMessage = "onPushTokenUpdated - token: " + token;
			// The factory returns the repository typed as Trackable, and the next line casts it to
			// LocalPreferencesRepositoryImpl. If any other implementation comes back, the
			// ClassCastException is reported and rethrown by the catch.
			Trackable preferencesRepository = RepositoryFactory.Companion.getPreferencesRepository();
			((LocalPreferencesRepositoryImpl) preferencesRepository).storePushToken(token);
		} catch (Throwable error) {
			ErrorReporter.aspectOf().onException(joinPoint, error);
			throw error;
		}

	}

	/**
	 * These static parts are shared by all instances. Each holds the fixed description of one
	 * callback, so the per-call join point only has to add the target and arguments.
	 */
	public static JoinPoint.StaticPart onPushReceivedJoinPoint;
	public static JoinPoint.StaticPart onPushTokenUpdatedJoinPoint;
	public static JoinPoint.StaticPart onNotificationOpenedJoinPoint;
	public static JoinPoint.StaticPart onNotificationBackgroundActionJoinPoint;
	public static JoinPoint.StaticPart onNotificationForegroundActionJoinPoint;
	public static JoinPoint.StaticPart onNotificationDismissedJoinPoint;
	public static JoinPoint.StaticPart onNotificationPostedJoinPoint;
	public static JoinPoint.StaticPart onChannelCreatedJoinPoint;
	public static JoinPoint.StaticPart onChannelUpdatedJoinPoint;

	/**
	 * Runs once at class load, before any instance method can run, so every static part is set by
	 * the time a callback uses it. The Factory ties each part to the given source file name and
	 * class.
	 */
	static
	{
		Factory factory = new Factory("NotificationService.kt", NotificationService.class);
		// Modifier "1" is the public bit. Parameter types and parameter names are each joined by
		// colons in the same order, so "message:notificationPosted" lines up with
		// "PushMessage:boolean".
		onPushReceivedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onPushReceived", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.PushMessage:boolean", "message:notificationPosted", "", "void"), 0);
		onPushTokenUpdatedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onPushTokenUpdated", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "java.lang.String", "token", "", "void"), 0);
		onNotificationOpenedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onNotificationOpened", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.NotificationInfo", "notificationInfo", "", "boolean"), 0);
		onNotificationBackgroundActionJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onNotificationBackgroundAction", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.NotificationInfo:com.urbanairship.push.NotificationActionButtonInfo", "notificationInfo:actionButtonInfo", "", "void"), 0);
		onNotificationForegroundActionJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onNotificationForegroundAction", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.NotificationInfo:com.urbanairship.push.NotificationActionButtonInfo", "notificationInfo:actionButtonInfo", "", "boolean"), 0);
		onNotificationDismissedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onNotificationDismissed", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.NotificationInfo", "notificationInfo", "", "void"), 0);
		onNotificationPostedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onNotificationPosted", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "com.urbanairship.push.NotificationInfo", "notificationInfo", "", "void"), 0);
		onChannelCreatedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onChannelCreated", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "java.lang.String", "channelId", "", "void"), 0);
		onChannelUpdatedJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig
						("1", "onChannelUpdated", "qa.vodafone.myvodafone.util.notifications.urbanairship.NotificationService", "java.lang.String", "channelId", "", "void"), 0);
	}


}
