package app.prefs;

import android.util.Base64;

import app.event.CoreMediator;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class Base64StringDelegate extends PrefsDelegate<String> {

    @Override
    public void setValue(Object thisRef, KProperty<?> property, String value) {
        Intrinsics.checkNotNullParameter(property, "property");

        String encodedString = value;
        try {
            byte[] bytes = encodedString.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Intrinsics.checkNotNullExpressionValue(encodedString, "Base64.encodeToString(va\u2026ByteArray(), BASE64_MODE)");

        } catch (Exception e) {
            CoreMediator.logException(e);
        }

        super.setValue(thisRef, property, encodedString);
    }

    public String getDecodedValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");

        String decodedString;
        String encodedString = super.getValue(thisRef, property);
        try {
            byte[] bytes = encodedString.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            byte[] decodedBytes = Base64.decode(bytes, Base64.NO_WRAP);
            Intrinsics.checkNotNullExpressionValue(decodedBytes, "Base64.decode(value.toByteArray(), BASE64_MODE)");
            decodedString = new String(decodedBytes, Charsets.UTF_8);
        } catch (IllegalArgumentException e) {
            CoreMediator.logException(e);
            decodedString = encodedString;
        }

        return decodedString;
    }

    public Base64StringDelegate(String key, String default_value) {
        super(key, default_value);
    }

    @Override
    public String getValue(Object thisRef, KProperty<?> property) {
        return getDecodedValue(thisRef, property);
    }
}
