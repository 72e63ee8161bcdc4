package app.prefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Helper class for Autotests
 */
public final class AutoTestSettings {

    public static final KProperty<?>[] properties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AutoTestSettings.class, "autoTestConfig", "getAutoTestConfig()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AutoTestSettings.class, "isAutoTestSequenceActive", "isAutoTestSequenceActive()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AutoTestSettings.class, "autoTestOptIn", "hasAutoTestOptIn()Z", 0))
    };

    public static final AutoTestSettings INSTANCE = new AutoTestSettings();

    public static final PrefsDelegate<String> autoTestConfigDelegate =
            new PrefsDelegate<>("KEY_AUTOTEST_CFG", "");

    public static final PrefsDelegate<Boolean> autoTestSequenceActiveDelegate =
            new PrefsDelegate<>("KEY_AUTOTEST_SEQUENCE_ACTIVE", false);

    public static final PrefsDelegate<Boolean> autoTestOptInDelegate =
            new PrefsDelegate<>("KEY_AUTOTEST_OPT_IN", false);

    public final String getAutoTestConfig() {
        return (String)
                autoTestConfigDelegate.getValue(this, properties[0]);
    }

    public final void setAutoTestConfig(String config) {
        Intrinsics.checkNotNullParameter(config, "<set-?>");
        autoTestConfigDelegate.setValue(this, properties[0], config);
    }

    public final void setAutoTestSequenceActive(boolean active) {
        autoTestSequenceActiveDelegate.setValue(this, properties[1], active);
    }

    public final void setAutoTestOptIn(boolean optIn) {
        autoTestOptInDelegate.setValue(this, properties[2], optIn);
    }

    public final boolean isAutoTestSequenceActive() {
        return (Boolean) autoTestSequenceActiveDelegate.getValue(this, properties[1]);
    }

    public final boolean hasAutoTestOptIn() {
        return (Boolean) autoTestOptInDelegate.getValue(this, properties[2]);
    }

    public static boolean hasAutoTestOptIn2() {
        return INSTANCE.hasAutoTestOptIn();
    }
}
