/*
 * Turns one MetricKeys record of a network request into a JSON string and hands it to the shared
 * Analytics instance as a NETWORK event. The single public method reads the record's fields one by
 * one. Each read is wrapped with an AspectJ join point, so a failure goes to ErrorReporter with
 * that join point and is then rethrown. Optional fields reach the JSON only when they are
 * non-null, while the request date, protocol and endpoint are put without a check. Nothing is sent
 * when SharedPrefs reports tracking disabled, though the JSON is still built first.
 */
package app.network2;

import app.core.Analytics;
import app.core.ErrorReporter;
import app.core.event.EventType;
import app.comms.Logger;
import app.comms.SharedPrefs;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility used to create network event.
 */
public class MetricsRecorder extends Analytics {

    /**
     * Static descriptor of the method's execution, filled once by the static block and reused by
     * every call to build a per-call join point that carries the metric argument. It is public and
     * non-final, so other code can replace it.
     */
    public static JoinPoint.StaticPart joinPoint;

    static
    {
        Factory joinPointFactory = new Factory("NetworkUtils.java", app.network2.MetricsRecorder.class);
        // Built once when the class is loaded, before any call can run. The signature strings
        // given here are literals, and they are what ErrorReporter receives with any failure
        // reported through joinPoint.
        joinPoint =
                joinPointFactory
                        .makeSJP(
                                "method-execution",
                                joinPointFactory
                                        .makeMethodSig(
                                                "9",
                                                "createNetworkEvent",
                                                "com.ixvoza.lib.seclibng.network.NetworkUtils",
                                                "com.ixvoza.lib.seclibng.network.NetworkTransactionBean",
                                                "transaction",
                                                "",
                                                "void"),
                                26);
    }

    public static void createNetworkEvent(MetricKeys metric) {
        // Created before any work, so the outer catch can report any throwable together with the
        // metric as the argument. This and target are null, which matches a static method.
        JoinPoint jp = Factory.makeJP(joinPoint, null, null, metric);

        try {
            JSONArray eventDetailsObj = new JSONArray();
            JSONObject data = new JSONObject();
            JSONArray networkInfo = new JSONArray();
            JSONObject requestJsonObject = new JSONObject();

            try {
                // requestDate comes from a getter rather than a field, so it has no join point of
                // its own; a failure here is reported only by the outer catch.
                requestJsonObject.put("requestDate", metric.getRequestDate());

                // Every field read is a join point; failures are reported and rethrown.
                JoinPoint fieldJoinPoint = Factory.makeJP(MetricKeys.responseTimeAccess, metric, metric);
                Long responseTime;
                try {
                    responseTime = metric.responseTimeInMs;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // Example: a responseTimeInMs of 120 adds "responseTimeinMS": 120 (note the key
                // spelling), while null leaves the key out entirely, so readers of the JSON must
                // treat a missing key as unknown.
                if (responseTime != null) {
                    // The field is read a second time under a fresh join point, and this second
                    // value is the one stored. The same pattern repeats for every optional field
                    // below.
                    fieldJoinPoint = Factory.makeJP(MetricKeys.responseTimeAccess, metric, metric);
                    try {
                        responseTime = metric.responseTimeInMs;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("responseTimeinMS", responseTime);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.protocolAccess, metric, metric);
                Object protocol;
                try {
                    protocol = metric.protocol;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // protocol here, and endPoint below, are put without the null check used for the
                // optional fields.
                requestJsonObject.put("protocol", protocol);

                fieldJoinPoint = Factory.makeJP(MetricKeys.endPointAccess, metric, metric);
                Object endPoint;
                try {
                    endPoint = metric.endPoint;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                requestJsonObject.put("endPoint", endPoint);

                fieldJoinPoint = Factory.makeJP(MetricKeys.requestContentTypeAccess, metric, metric);
                String requestContentType;
                try {
                    requestContentType = metric.requestContentType;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // requestContentType is added only when present; an absent content type produces
                // no key rather than an empty value.
                if (requestContentType != null) {
                    fieldJoinPoint = Factory.makeJP(MetricKeys.requestContentTypeAccess, metric, metric);
                    try {
                        requestContentType = metric.requestContentType;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("requestContentType", requestContentType);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.responseCodeAccess, metric, metric);
                Integer responseCode;
                try {
                    responseCode = metric.responseCode;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // Example: responseCode 404 with error null yields "responseCode": 404 and no
                // "error" key.
                if (responseCode != null) {
                    fieldJoinPoint = Factory.makeJP(MetricKeys.responseCodeAccess, metric, metric);
                    try {
                        responseCode = metric.responseCode;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("responseCode", responseCode);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.responseMessageAccess, metric, metric);
                String responseMessage;
                try {
                    responseMessage = metric.responseMessage;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                if (responseMessage != null) {
                    fieldJoinPoint = Factory.makeJP(MetricKeys.responseMessageAccess, metric, metric);
                    try {
                        responseMessage = metric.responseMessage;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("responseMessage", responseMessage);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.errorAccess, metric, metric);
                String error;
                try {
                    error = metric.error;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // error and responseMessage are independent of responseCode, so a record may carry
                // a code, an error, both or neither.
                if (error != null) {
                    fieldJoinPoint = Factory.makeJP(MetricKeys.errorAccess, metric, metric);
                    try {
                        error = metric.error;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("error", error);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.responseContentTypeAccess, metric, metric);
                String responseContentType;
                try {
                    responseContentType = metric.responseContentType;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                if (responseContentType != null) {
                    fieldJoinPoint = Factory.makeJP(MetricKeys.responseContentTypeAccess, metric, metric);
                    try {
                        responseContentType = metric.responseContentType;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    requestJsonObject.put("responseContentType", responseContentType);
                }

                fieldJoinPoint = Factory.makeJP(MetricKeys.eventNameAccess, metric, metric);
                String eventName;
                try {
                    // eventName is read whatever the tracking state and becomes the event's name;
                    // a null name is passed through to addEvent as it is.
                    eventName = metric.eventName;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                    throw e;
                }
                // Checked only after every field above has been read, so a failing read still
                // throws even when tracking is off; when tracking is disabled, the built JSON is
                // dropped.
                boolean disabled = SharedPrefs.isTrackingDisabled();
                if(!disabled) {
                    Analytics analytics = Analytics.getInstance();
                    String requestJson = requestJsonObject.toString();
                    EventType eventType = EventType.NETWORK;
                    // eventLabel is read only on the enabled path, so a failure reading it
                    // surfaces only while tracking is on.
                    fieldJoinPoint = Factory.makeJP(MetricKeys.eventLabelAccess, metric, metric);
                    String eventLabel;
                    try {
                        eventLabel = metric.eventLabel;
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportException(fieldJoinPoint, e);
                        throw e;
                    }
                    // The request is passed as a JSON string taken from requestJsonObject, not as
                    // the object itself, so later changes to that object would not reach the
                    // event.
                    analytics.addEvent(eventName, requestJson, eventType, eventLabel);
                }
            } catch (JSONException exception) {
                // A JSONException from any put is logged and swallowed here, so the call returns
                // normally without sending an event; every other throwable passes on to the outer
                // catch.
                Logger.errorWithThrowable("NetworkUtils", "Exception in NetworkUtils.createNetworkEvent() method :: ", exception);
            }

        } catch (Throwable e) {
            // A failed field read arrives here after its own report, so it is reported a second
            // time with the method join point and then rethrown unchanged.
            ErrorReporter.getInstance().reportException(jp, e);
            throw e;
        }
    }
}
