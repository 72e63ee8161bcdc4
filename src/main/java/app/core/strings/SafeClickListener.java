package app.core.strings;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Debounces taps: a click is handled only when at least delayMillis have passed since the last
 * handled click. Ignored clicks do not restart the wait.
 */
public final class SafeClickListener implements android.view.View.OnClickListener
{
	public int delayMillis;
	public long lastClickTime;
	public final Function1<View,Unit> onSafeClick;
	
	/**
	 * Use this class to prevent multiple taps on views
	 * @param delayMillis minimum time in milliseconds between two handled clicks
	 * @param onSafeClick called for every click that is handled
	 * @param defaultsMask if bit 0 is set, delayMillis is replaced by 1000
	 */
	public SafeClickListener(int delayMillis, Function1<View,Unit> onSafeClick, int defaultsMask)
	{
		Intrinsics.checkParameterIsNotNull(onSafeClick, "onSafeCLick");
		// For example, mask 1 with delayMillis 0 gives a 1000 ms gap. Mask 0 keeps the passed
		// value.
		this.delayMillis = (defaultsMask & 1) != 0 ? 1000 : delayMillis;
		this.onSafeClick = onSafeClick;
	}

	/** With the default delay, as the Kotlin callers create it. */
	public SafeClickListener(Function1<View,Unit> onSafeClick)
	{
		this(0, onSafeClick, 1);
	}

	@Override
	public void onClick(View v)
	{
		// Built before the try so the catch block can report against it.
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		try
		{
			ClickTracer.aspectOf().onViewClicked(joinPoint);
			Intrinsics.checkParameterIsNotNull(v, "v");
			// elapsedRealtime is monotonic, so clock changes cannot shorten or stretch the gap.
			if (SystemClock.elapsedRealtime() - this.lastClickTime < (long) this.delayMillis)
			{
				return;
			}
			// The time is stored before the callback runs, so a callback that throws still starts
			// the delay.
			this.lastClickTime = SystemClock.elapsedRealtime();
			this.onSafeClick.invoke(v);
			return;
		} catch (Throwable error)
		{
			ErrorReporter.aspectOf().onException(joinPoint, error);
			throw error;
		}
	}

	public static JoinPoint.StaticPart onClickJoinPoint;

	static
	{
		Factory factory = new Factory("General.kt", SafeClickListener.class);
		onClickJoinPoint = factory.makeSJP
				("method-execution", factory.makeMethodSig("1", "onClick", "qa.vodafone.myvodafone.util.extensions.SafeClickListener", "android.view.View", "v", "", "void"), 0);
	}

}
