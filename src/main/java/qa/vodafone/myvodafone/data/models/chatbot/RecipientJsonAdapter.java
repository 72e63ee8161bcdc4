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

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u00022\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u001a\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0012\u001a\u00020\tH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lqa/vodafone/myvodafone/data/models/chatbot/RecipientJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lqa/vodafone/myvodafone/data/models/chatbot/Recipient;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "app_env_prdRelease"}, k = 1, mv = {1, 1, 16})
public final class RecipientJsonAdapter extends JsonAdapter<Recipient> {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    public final JsonAdapter<String> stringAdapter;
    public final Options options;

    @Override
    public Recipient fromJson(JsonReader reader) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, reader);
        try {
            Intrinsics.checkParameterIsNotNull(reader, "reader");
            reader.beginObject();
            boolean idSet = false;
            String id = null;
            while (reader.hasNext()) {
                int index = reader.selectName(options);
                if (index != -1) {
                    if (index == 0) {
                        id = stringAdapter.fromJson(reader);
                        if (id != null) {
                            idSet = true;
                        } else {
                            throw new JsonDataException("Non-null value 'id' was null at " + reader.getPath());
                        }
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            Recipient recipient = new Recipient();
            Recipient copy = recipient.copy(!idSet ? recipient.getId() : id);
            return copy;
        } catch (Throwable e) {
            // hand the failure to the woven aspect before rethrowing
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public void toJson(JsonWriter writer, Recipient recipient) throws IOException {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, this, this, writer, recipient);
        try {
            Intrinsics.checkParameterIsNotNull(writer, "writer");
            if (recipient != null) {
                writer.beginObject();
                writer.name("id");
                stringAdapter.toJson(writer, recipient.getId());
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
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("RecipientJsonAdapter.kt", RecipientJsonAdapter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.data.models.chatbot.RecipientJsonAdapter", "", "", "",
                "java.lang.String"), 17);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fromJson", "qa.vodafone.myvodafone.data.models.chatbot.RecipientJsonAdapter",
                "com.squareup.moshi.JsonReader", "reader", "", "qa.vodafone.myvodafone.data.models.chatbot.Recipient"),
                0);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toJson", "qa.vodafone.myvodafone.data.models.chatbot.RecipientJsonAdapter",
                "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.Recipient", "writer:value",
                "", "void"), 0);
    }

    @Override
    public String toString() {
        org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        return "GeneratedJsonAdapter(Recipient)";
    }

    public RecipientJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        Options of = Options.of("id");
        Intrinsics.checkExpressionValueIsNotNull(of, "JsonReader.Options.of(\"id\")");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(String.class).nonNull();
        String expression = "moshi.adapter(String::class.java).nonNull()";
        Intrinsics.checkExpressionValueIsNotNull(adapter, expression);
        this.stringAdapter = adapter;
    }
}
