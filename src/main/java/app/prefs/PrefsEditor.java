package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.event.CoreMediator;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("CommitPrefEdits")
public final class PrefsEditor {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public final PrefsEditor remove(String keyArg) {
        String key = keyArg;
        Object value = new Object();

        if (key == null || !(key.length() > 0)) {
            this.reportInvalidEntry(key, value);
        }else{
            editor.remove(key);
        }

            return this;
    }

    public final PrefsEditor putInt(String keyArg, int valueArg) {
        String key = keyArg;
        Integer value = valueArg;
        if (key != null && key.length() > 0) {
            editor.putInt(key, value);
        }else {
            this.reportInvalidEntry(key, value);
        }

        return this;
    }

    public final PrefsEditor putLong(String keyArg, long valueArg) {
        String key= keyArg;
        Long value = valueArg;

        if (key != null && key.length() > 0) {
            editor.putLong(key, value);
        }else {
            this.reportInvalidEntry(key, value);
        }
        return this;
    }

    public final PrefsEditor putString(String keyArg, String valueArg) {
        String key= keyArg;
        String value = valueArg;

        if (key != null && key.length() > 0) {
            editor.putString(key, value);
        }else {
            this.reportInvalidEntry(key, value);
        }
        return this;
    }

    public final PrefsEditor putBoolean(String keyArg, boolean valueArg) {
        String key = keyArg;
        Boolean value = valueArg;

        if (key == null || !(key.length() > 0)) {
            this.reportInvalidEntry(key, value);
        }else{
            this.editor.putBoolean(key, value);
        }
        return this;
    }

    public final void reportInvalidEntry(String key, Object value){
        NullPointerException e = new NullPointerException("key or value have to be referenced - key: " + key +
                " value: " + value +
                " editor: " + this.editor);
        CoreMediator.logException(e);
    }

    public PrefsEditor(){
        SharedPreferences preferences = Prefs.getPrefs();
        Intrinsics.checkNotNullExpressionValue(preferences, "LocalPreferences.getSharedPreferences()");
        this.prefs = preferences;
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor newEditor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(newEditor, "preferences.edit()");
        this.editor = newEditor;

    }
}
