/*
 * Runs for a remote command registered under the name "qualtrics" and acts only when the response
 * and its payload exist and the payload has a "message". It then builds a SurveyData from that
 * message plus the optional "survey_notification_title" and "survey_url" (each null when absent)
 * and posts it with postValue, so LiveData observers see it on the main thread. After that it
 * calls a() on any non-null response, whether or not anything was posted. Any failure goes to
 * ErrorReporter with an AspectJ join point and is then rethrown.
 */
package app.analytics.tealium;

import androidx.lifecycle.MutableLiveData;

import g.j.b.k.RemoteCommand;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.util.analytics.adobe.SurveyData;

/**
 * Tealium custom remote command for Qualtrics surveys. The survey data received with the
 * command is posted to the given live data.
 */
public final class QualtricsCommand extends RemoteCommand {
    /**
     * Built once in the static block; each onInvoke call joins it with this instance and the
     * response to describe that call in error reports.
     */
    public static JoinPoint.StaticPart onInvokeJoinPoint;
    public final MutableLiveData<SurveyData> surveyData;

    static {
        Factory factory = new Factory("QualtricsCommand.kt", QualtricsCommand.class);
        onInvokeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onInvoke", "qa.vodafone.myvodafone.util.analytics.tealium.QualtricsCommand",
                        "com.tealium.internal.tagbridge.RemoteCommand$Response", "response", "", "void"), 12);
    }

    public QualtricsCommand(MutableLiveData<SurveyData> surveyData) {
        super("qualtrics", "Qualtrics Remote Command");
        Intrinsics.checkNotNullParameter(surveyData, "surveyData");
        this.surveyData = surveyData;
    }

    @Override
    public void onInvoke(RemoteCommand.Response response) {
        JoinPoint joinPoint = Factory.makeJP(onInvokeJoinPoint, this, this, response);
        try {
            if (response != null) {
                JSONObject payload = response.c;
                if(payload != null) {
                    String message = payload.optString("message", null);
                    if(message != null) {
                        SurveyData data = new SurveyData(message, response.c.optString("survey_notification_title", null), response.c.optString("survey_url", null));
                        surveyData.postValue(data);
                    }
                }
            }

            if (response != null) {
                response.a();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }
}
