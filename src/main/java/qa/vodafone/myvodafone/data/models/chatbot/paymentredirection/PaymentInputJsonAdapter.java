package qa.vodafone.myvodafone.data.models.chatbot.paymentredirection;

import app.core.ErrorReporter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u00022\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u001a\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0012\u001a\u00020\tH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lqa/vodafone/myvodafone/data/models/chatbot/paymentredirection/PaymentInputJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lqa/vodafone/myvodafone/data/models/chatbot/paymentredirection/PaymentInput;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "app_env_prdRelease"}, k = 1, mv = {1, 1, 16})
public final class PaymentInputJsonAdapter extends JsonAdapter<PaymentInput> {
    public static JoinPoint.StaticPart fromJsonJoinPoint = null;
    public static JoinPoint.StaticPart toJsonJoinPoint = null;
    public static JoinPoint.StaticPart toStringJoinPoint = null;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    static {
        initJoinPoints();
    }

    public PaymentInputJsonAdapter(Moshi moshi) {
        super();
        if (moshi == null) {
            Intrinsics.checkParameterIsNotNull(null, "moshi");
            throw null;
        }
        JsonReader.Options parsedOptions = JsonReader.Options.of("ParamAmountValue", "PaymentProductId", "PaymentType", "MSISDN");
        Intrinsics.checkExpressionValueIsNotNull(parsedOptions, "JsonReader.Options.of(\"P\u2026 \"PaymentType\", \"MSISDN\")");
        this.options = parsedOptions;
        this.stringAdapter = moshi.adapter(String.class).nonNull();
    }

    public static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PaymentInputJsonAdapter.kt", PaymentInputJsonAdapter.class);
        toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInputJsonAdapter", "", "", "", "java.lang.String"), 18);
        fromJsonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fromJson", "qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInputJsonAdapter", "com.squareup.moshi.JsonReader", "reader", "", "qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInput"), 0);
        toJsonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toJson", "qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInputJsonAdapter", "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInput", "writer:value", "", "void"), 0);
    }

    @Override
    public PaymentInput fromJson(JsonReader reader) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(fromJsonJoinPoint, this, this, reader);
        try {
            String paramAmountValue = null;
            if (reader != null) {
                reader.beginObject();
                String paymentProductId = null;
                String paymentType = null;
                String msisdn = null;
                while (reader.hasNext()) {
                    int index = reader.selectName(this.options);
                    if (index != -1) {
                        if (index == 0) {
                            String parsedAmount = this.stringAdapter.fromJson(reader);
                            if (parsedAmount != null) {
                                paramAmountValue = parsedAmount;
                            } else {
                                throw new JsonDataException("Non-null value 'paramAmountValue' was null at " + reader.getPath());
                            }
                        } else if (index == 1) {
                            String parsedProductId = this.stringAdapter.fromJson(reader);
                            if (parsedProductId != null) {
                                paymentProductId = parsedProductId;
                            } else {
                                throw new JsonDataException("Non-null value 'paymentProductId' was null at " + reader.getPath());
                            }
                        } else if (index == 2) {
                            String parsedType = this.stringAdapter.fromJson(reader);
                            if (parsedType != null) {
                                paymentType = parsedType;
                            } else {
                                throw new JsonDataException("Non-null value 'paymentType' was null at " + reader.getPath());
                            }
                        } else if (index == 3) {
                            String parsedMsisdn = this.stringAdapter.fromJson(reader);
                            if (parsedMsisdn != null) {
                                msisdn = parsedMsisdn;
                            } else {
                                throw new JsonDataException("Non-null value 'msisdn' was null at " + reader.getPath());
                            }
                        }
                    } else {
                        reader.skipName();
                        reader.skipValue();
                    }
                }
                reader.endObject();
                PaymentInput paymentInput = new PaymentInput();
                return paymentInput.copy(paramAmountValue == null ? paymentInput.getParamAmountValue() : paramAmountValue, paymentProductId == null ? paymentInput.getPaymentProductId() : paymentProductId, paymentType == null ? paymentInput.getPaymentType() : paymentType, msisdn == null ? paymentInput.getMsisdn() : msisdn);
            }
            Intrinsics.checkParameterIsNotNull(null, "reader");
        } catch (Throwable e) {
            ErrorReporter.aspectOf().afterThrowing(joinPoint, e);
            throw e;
        }
        throw null;
    }

    @Override
    public void toJson(JsonWriter writer, PaymentInput value) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(toJsonJoinPoint, this, this, writer, value);
        try {
            if (writer != null) {
                if (value != null) {
                    writer.beginObject();
                    writer.name("ParamAmountValue");
                    this.stringAdapter.toJson(writer, value.getParamAmountValue());
                    writer.name("PaymentProductId");
                    this.stringAdapter.toJson(writer, value.getPaymentProductId());
                    writer.name("PaymentType");
                    this.stringAdapter.toJson(writer, value.getPaymentType());
                    writer.name("MSISDN");
                    this.stringAdapter.toJson(writer, value.getMsisdn());
                    writer.endObject();
                    return;
                }
                throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
            }
            Intrinsics.checkParameterIsNotNull(null, "writer");
        } catch (Throwable e) {
            ErrorReporter.aspectOf().afterThrowing(joinPoint, e);
            throw e;
        }
        throw null;
    }

    @Override
    public String toString() {
        org.aspectj.runtime.reflect.Factory.makeJP(toStringJoinPoint, this, this);
        return "GeneratedJsonAdapter(PaymentInput)";
    }
}
