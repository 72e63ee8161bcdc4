package app.prefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class UaIdentity {

    public static final KProperty[] properties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(UaIdentity.class, "channelId", "getChannelId()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(UaIdentity.class, "namedUser", "getNamedUser()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(UaIdentity.class, "instanceId", "getInstanceId()Ljava/lang/String;", 0))
    };
    public static final UaIdentity INSTANCE = new UaIdentity();

    public static final Base64StringDelegate channelIdDelegate =
            new Base64StringDelegate("KEY_UA_CHANNEL_ID", "");

    public static final Base64StringDelegate namedUserDelegate =
            new Base64StringDelegate("KEY_UA_NAMED_USER", "");

    public static final Base64StringDelegate instanceIdDelegate =
            new Base64StringDelegate("KEY_FCM_INSTANCE_ID", "");

    public final void clearIdentity() {
        Intrinsics.checkNotNullParameter("", "<set-?>");
        channelIdDelegate.setValue(INSTANCE, properties[0], "");
        Intrinsics.checkNotNullParameter("", "<set-?>");
        namedUserDelegate.setValue(INSTANCE, properties[1], "");
    }

}
