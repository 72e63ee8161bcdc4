package app.prefs;

import k.v.c.Intrinsics;
import k.v.c.MutablePropertyReference1Impl;
import k.v.c.Reflection;
import k.z.KProperty;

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
        Intrinsics.c("", "<set-?>");
        channelIdDelegate.setValue(INSTANCE, properties[0], "");
        Intrinsics.c("", "<set-?>");
        namedUserDelegate.setValue(INSTANCE, properties[1], "");
    }

}
