package app.prefs;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PublisherStore {

    public static final KProperty[] properties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PublisherStore.class, "publisher", "getPublisher()Ljava/lang/String;", 0))
    };

    public static final PublisherStore INSTANCE = new PublisherStore();

    public static final PrefsDelegate<String> publisherDelegate =
            new PrefsDelegate<>("KEY_PUBLISHER", "");
}
