package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class PrefsDelegate<T> implements ReadWriteProperty<Object, T> {

    public final String key;
    public final T defaultValue;
    public final SharedPreferences prefs;

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");

        String key = this.key;
        T defaultValue = this.defaultValue;
        SharedPreferences sharedPreferences = prefs;

        T res;
        if (defaultValue instanceof Long)
            res = (T) (Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue)));
        else if (defaultValue instanceof String)
            res = (T) sharedPreferences.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            res = (T) (Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue)));
        else if (defaultValue instanceof Boolean)
            res = (T) (Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue)));
        else if (defaultValue instanceof Float)
            res = (T) (Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue)));
        else {
            throw new IllegalArgumentException("This type cannot be saved into Preferences");
        }
        return res;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");

        String key = this.key;
        T value1 = value;
        SharedPreferences.Editor editor = prefs.edit();
        SharedPreferences.Editor res;

        if (value1 instanceof Long)
            res = editor.putLong(key, (Long) value1);
        else if (value1 instanceof String)
            res = editor.putString(key, (String) value1);
        else if (value1 instanceof Integer)
            res = editor.putInt(key, (Integer)value1);
        else if (value1 instanceof Boolean)
            res = editor.putBoolean(key, (Boolean)value1);
        else if (value1 instanceof Float)
            res = editor.putFloat(key, (Float)value1);
        else
            throw new IllegalArgumentException("This type cannot be saved into Preferences");

        res.apply();
    }

    public PrefsDelegate(String key, T default_value) {
        Intrinsics.checkNotNullParameter(key, "name");

        this.key = key;
        this.defaultValue = default_value;
        prefs = PrefsHolder.INSTANCE.getPrefs();

    }
}
