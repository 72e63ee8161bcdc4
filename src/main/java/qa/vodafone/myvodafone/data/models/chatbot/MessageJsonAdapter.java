package qa.vodafone.myvodafone.data.models.chatbot;

import app.core.ErrorReporter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Metadata(bv = {1, 0, 3}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000f\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u001a\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0017\u001a\u00020\u000bH\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000b0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"}, d2 = {"Lqa/vodafone/myvodafone/data/models/chatbot/MessageJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lqa/vodafone/myvodafone/data/models/chatbot/Message;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "nullableAnyAdapter", "", "nullableBooleanAdapter", "", "nullableStringAdapter", "", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "app_env_prdRelease"}, k = 1, mv = {1, 1, 16})
public final class MessageJsonAdapter extends JsonAdapter<Message> {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    public final JsonAdapter<Object> nullableAnyAdapter;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Boolean> nullableBooleanAdapter;
    public final JsonAdapter<String> nullableStringAdapter;
    public final Options options;

    @Override
    public Message fromJson(JsonReader reader) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, reader);
        try {
            Intrinsics.checkParameterIsNotNull(reader, "reader");
            reader.beginObject();
            boolean concatenatedSet = false;
            String text = null;
            Boolean ignoreSnap = null;
            String displayTextValue = null;
            Object concatenated = null;
            boolean textSet = false;
            boolean ignoreSnapSet = false;
            boolean displayTextValueSet = false;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        concatenated = nullableAnyAdapter.fromJson(reader);
                        concatenatedSet = true;
                        break;
                    case 1:
                        text = stringAdapter.fromJson(reader);
                        if (text != null) {
                            textSet = true;
                            break;
                        } else {
                            throw new JsonDataException("Non-null value 'text' was null at " + reader.getPath());
                        }
                    case 2:
                        ignoreSnap = nullableBooleanAdapter.fromJson(reader);
                        ignoreSnapSet = true;
                        break;
                    case 3:
                        displayTextValue = nullableStringAdapter.fromJson(reader);
                        displayTextValueSet = true;
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            Message message = new Message();
            Message copy = message.copy(!concatenatedSet ? message.getConcatenated() : concatenated, !textSet ? message.getText() : text, !ignoreSnapSet ? message.getIgnoreSnap() : ignoreSnap, !displayTextValueSet ? message.getDisplayTextValue() : displayTextValue);
            return copy;
        } catch (Throwable e) {
            // hand the failure to the woven aspect before rethrowing
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public void toJson(JsonWriter writer, Message message) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, this, this, writer, message);
        try {
            Intrinsics.checkParameterIsNotNull(writer, "writer");
            if (message != null) {
                writer.beginObject();
                writer.name("concatenated");
                nullableAnyAdapter.toJson(writer, message.getConcatenated());
                writer.name("text");
                stringAdapter.toJson(writer, message.getText());
                writer.name("ignoreSnap");
                nullableBooleanAdapter.toJson(writer, message.getIgnoreSnap());
                writer.name("displayTextValue");
                nullableStringAdapter.toJson(writer, message.getDisplayTextValue());
                writer.endObject();
                return;
            }
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } catch (Throwable e) {
            // hand the failure to the woven aspect before rethrowing
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MessageJsonAdapter.kt", MessageJsonAdapter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.data.models.chatbot.MessageJsonAdapter", "", "", "",
                "java.lang.String"), 28);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fromJson", "qa.vodafone.myvodafone.data.models.chatbot.MessageJsonAdapter",
                "com.squareup.moshi.JsonReader", "reader", "", "qa.vodafone.myvodafone.data.models.chatbot.Message"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toJson", "qa.vodafone.myvodafone.data.models.chatbot.MessageJsonAdapter",
                "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.Message", "writer:value", "",
                "void"), 0);
    }

    @Override
    public String toString() {
        org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        return "GeneratedJsonAdapter(Message)";
    }

    public MessageJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        Options of = Options.of("concatenated", "text", "ignoreSnap", "displayTextValue");
        Intrinsics.checkExpressionValueIsNotNull(of, "JsonReader.Options.of(\"c…nap\", \"displayTextValue\")");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(Object.class).nullSafe();
        String expression = "moshi.adapter(Any::class.java).nullSafe()";
        Intrinsics.checkExpressionValueIsNotNull(adapter, expression);
        this.nullableAnyAdapter = adapter;
        adapter = moshi.adapter(String.class).nonNull();
        expression = "moshi.adapter(String::class.java).nonNull()";
        Intrinsics.checkExpressionValueIsNotNull(adapter, expression);
        this.stringAdapter = adapter;
        adapter = moshi.adapter(Boolean.TYPE).nullSafe();
        expression = "moshi.adapter(Boolean::class.java).nullSafe()";
        Intrinsics.checkExpressionValueIsNotNull(adapter, expression);
        this.nullableBooleanAdapter = adapter;
        adapter = moshi.adapter(String.class).nullSafe();
        expression = "moshi.adapter(String::class.java).nullSafe()";
        Intrinsics.checkExpressionValueIsNotNull(adapter, expression);
        this.nullableStringAdapter = adapter;
    }
}
