/*
 * Holds every setting of one feedback overlay as a single serializable value: a layout id, a
 * scroll flag, the title, subtitle and message texts, logo ids and a logo URL, up to three action
 * tags with their messages and show flags, button colours, border and top-tick flags, and three
 * Deeplink targets. Instances come from the full constructor, from a mask-driven constructor that
 * fills left-out values with defaults, or from copy and copy$default, which build a new instance
 * with chosen fields replaced. equals, hashCode and toString cover all 26 fields in one fixed
 * order. Each method except the constructors and emptyText builds an AspectJ JoinPoint from a
 * static descriptor set up in the static initializer; on any Throwable it hands that join point
 * and the error to ErrorReporter, then rethrows. The fields are public and mutable, so equality
 * and hash code follow any later change, for example through setSubTitle.
 */
package app.feedback;

import java.io.Serializable;

import app.core.strings.GeneralKt;
import app.core.ErrorReporter;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.domain.entity.Deeplink;

/**
 * Serializing an instance also writes its three Deeplink fields, so whether serialization succeeds
 * depends on that type; the static join point descriptors are not part of the serialized state.
 */
public final class FeedbackParameters implements Serializable {
    /**
     * Each static part is a descriptor built once in the static initializer and passed to
     * Factory.makeJP by the matching method. Since class initialization runs before any instance
     * method can execute, these are set by the time a getter or copy reads them. They are public
     * and not final, so code elsewhere can replace them.
     */
    public static JoinPoint.StaticPart getFragmentJoinPoint;
    public static JoinPoint.StaticPart getLogoJoinPoint;
    public static JoinPoint.StaticPart getBiggerLogoJoinPoint;
    public static JoinPoint.StaticPart getLogoUrlJoinPoint;
    public static JoinPoint.StaticPart getActionTag1JoinPoint;
    public static JoinPoint.StaticPart setActionTag1JoinPoint;
    public static JoinPoint.StaticPart getActionTag2JoinPoint;
    public static JoinPoint.StaticPart isScrollableJoinPoint;
    public static JoinPoint.StaticPart getActionOnScrollDownTagJoinPoint;
    public static JoinPoint.StaticPart getShowAction1JoinPoint;
    public static JoinPoint.StaticPart getShowAction2JoinPoint;
    public static JoinPoint.StaticPart getAction1MessageJoinPoint;
    public static JoinPoint.StaticPart getAction2MessageJoinPoint;
    public static JoinPoint.StaticPart getBtnColor1JoinPoint;
    public static JoinPoint.StaticPart getBtnColor2JoinPoint;
    public static JoinPoint.StaticPart getTitleJoinPoint;
    public static JoinPoint.StaticPart getBtnTextColor2JoinPoint;
    public static JoinPoint.StaticPart getHasBorderJoinPoint;
    public static JoinPoint.StaticPart getDeeplink1JoinPoint;
    public static JoinPoint.StaticPart getDeeplink2JoinPoint;
    public static JoinPoint.StaticPart getDeeplink3JoinPoint;
    public static JoinPoint.StaticPart getHasTopTickJoinPoint;
    public static JoinPoint.StaticPart getSubTitleJoinPoint;
    public static JoinPoint.StaticPart setSubTitleJoinPoint;
    public static JoinPoint.StaticPart copyJoinPoint;
    public static JoinPoint.StaticPart copyDefaultJoinPoint;
    public static JoinPoint.StaticPart getMessageJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;

    /**
     * Layout resource id of the overlay; the mask constructor defaults it to the overlay layout
     * resource when bit 1 is set.
     */
    public int fragment;
    public boolean isScrollable;
    public String title;
    public String subTitle;
    public String message;
    public int logo;
    public int biggerLogo;
    public String logoUrl;
    public String actionTag1;
    public String actionTag2;
    public String actionTag3;
    public String actionOnScrollDownTag;
    /**
     * Show flags for the three actions; in the mask constructor only showAction2 (bit 8192) and
     * showAction3 (bit 16384) can be defaulted to false, while showAction1 is always taken as
     * passed.
     */
    public boolean showAction1;
    public boolean showAction2;
    public boolean showAction3;
    public String action1Message;
    public String action2Message;
    public String action3Message;
    /**
     * Button colour values hold resource ids: the mask constructor defaults btnColor1 and
     * btnColor2 to a drawable resource and btnTextColor2 to a colour resource.
     */
    public int btnColor1;
    public int btnColor2;
    public int btnTextColor2;
    public boolean hasBorder;
    /**
     * The three Deeplink targets must be non-null at construction and in copy; when defaulted by
     * the mask constructor, each gets its own new Deeplink rather than a shared instance.
     */
    public Deeplink deeplink1;
    public Deeplink deeplink2;
    public Deeplink deeplink3;
    public boolean hasTopTick;

    // FeedbackParameters.Builder(tabName = …): a Kotlin object, so that the call may name its argument
    public static final FeedbackParametersBuilder Builder = FeedbackParametersBuilder.INSTANCE;

    /**
     * Full constructor: every reference parameter is checked for null before any field is
     * assigned, so a failing check leaves no half-filled instance reachable. The checks run in the
     * order below, so with several nulls the error names the first one in that order.
     */
    public FeedbackParameters(int fragment, boolean isScrollable, String title, String subTitle, String message,
            int logo, int biggerLogo, String logoUrl, String actionTag1, String actionTag2, String actionTag3,
            String actionOnScrollDownTag, boolean showAction1, boolean showAction2, boolean showAction3,
            String action1Message, String action2Message, String action3Message, int btnColor1, int btnColor2,
            int btnTextColor2, boolean hasBorder, Deeplink deeplink1, Deeplink deeplink2, Deeplink deeplink3,
            boolean hasTopTick) {
        // Intrinsics.checkNotNullParameter throws when the value is null, with the given parameter
        // name in the message; the ten int and boolean parameters need no check.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(logoUrl, "logoUrl");
        Intrinsics.checkNotNullParameter(actionTag1, "actionTag1");
        Intrinsics.checkNotNullParameter(actionTag2, "actionTag2");
        Intrinsics.checkNotNullParameter(actionTag3, "actionTag3");
        Intrinsics.checkNotNullParameter(actionOnScrollDownTag, "actionOnScrollDownTag");
        Intrinsics.checkNotNullParameter(action1Message, "action1Message");
        Intrinsics.checkNotNullParameter(action2Message, "action2Message");
        Intrinsics.checkNotNullParameter(action3Message, "action3Message");
        Intrinsics.checkNotNullParameter(deeplink1, "deeplink1");
        Intrinsics.checkNotNullParameter(deeplink2, "deeplink2");
        Intrinsics.checkNotNullParameter(deeplink3, "deeplink3");
        // Fields are stored as passed, without copying; Deeplink objects are shared with the
        // caller, so changing one elsewhere also changes this instance and its equals and hashCode
        // results.
        this.fragment = fragment;
        this.isScrollable = isScrollable;
        this.title = title;
        this.subTitle = subTitle;
        this.message = message;
        this.logo = logo;
        this.biggerLogo = biggerLogo;
        this.logoUrl = logoUrl;
        this.actionTag1 = actionTag1;
        this.actionTag2 = actionTag2;
        this.actionTag3 = actionTag3;
        this.actionOnScrollDownTag = actionOnScrollDownTag;
        this.showAction1 = showAction1;
        this.showAction2 = showAction2;
        this.showAction3 = showAction3;
        this.action1Message = action1Message;
        this.action2Message = action2Message;
        this.action3Message = action3Message;
        this.btnColor1 = btnColor1;
        this.btnColor2 = btnColor2;
        this.btnTextColor2 = btnTextColor2;
        this.hasBorder = hasBorder;
        this.deeplink1 = deeplink1;
        this.deeplink2 = deeplink2;
        this.deeplink3 = deeplink3;
        this.hasTopTick = hasTopTick;
    }

    /**
     * Getter wrapped in the same error-reporting pattern as the other accessors: the join point
     * records this object as both the executing object and the target, with no arguments.
     */
    public final String getActionTag1() {
        // A new JoinPoint is created on every call, before the try, so the catch block always has
        // one to report.
        JoinPoint joinPoint = Factory.makeJP(getActionTag1JoinPoint, this, this);
        try {
            return actionTag1;
        } catch (Throwable th) {
            // The error reaches ErrorReporter first and is then rethrown unchanged, so callers
            // still see the original Throwable.
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the second action tag; with the mask constructor's bit 512 set it is the empty text.
     */
    public final String getActionTag2() {
        JoinPoint joinPoint = Factory.makeJP(getActionTag2JoinPoint, this, this);
        try {
            return actionTag2;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the tag tied to scrolling down; the mask constructor defaults it to the empty text
     * under bit 2048.
     */
    public final String getActionOnScrollDownTag() {
        JoinPoint joinPoint = Factory.makeJP(getActionOnScrollDownTagJoinPoint, this, this);
        try {
            return actionOnScrollDownTag;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the first Deeplink; it is never null for an instance built through the constructors,
     * but the field is public and can be set to null directly.
     */
    public final Deeplink getDeeplink1() {
        JoinPoint joinPoint = Factory.makeJP(getDeeplink1JoinPoint, this, this);
        try {
            return deeplink1;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the second Deeplink with the same reporting wrapper; the object is returned as
     * stored, not copied.
     */
    public final Deeplink getDeeplink2() {
        JoinPoint joinPoint = Factory.makeJP(getDeeplink2JoinPoint, this, this);
        try {
            return deeplink2;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the third Deeplink; like the other two, the mask constructor defaults it to a fresh
     * new Deeplink().
     */
    public final Deeplink getDeeplink3() {
        JoinPoint joinPoint = Factory.makeJP(getDeeplink3JoinPoint, this, this);
        try {
            return deeplink3;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Static copy helper driven by a bit mask: each set bit means the matching argument was left
     * out and the value is taken from parameters instead. Bit n (from 1 for fragment up to
     * 33554432 for hasTopTick) follows the field order. For example, mask 5 (1 | 4) takes fragment
     * and title from parameters and all other values from the arguments; mask 0 uses every
     * argument; mask 67108863 (all 26 bits) yields a field-for-field copy of parameters.
     */
    public static /* synthetic */ FeedbackParameters copy$default(FeedbackParameters parameters, int fragment,
            boolean isScrollable, String title, String subTitle, String message, int logo, int biggerLogo,
            String logoUrl, String actionTag1, String actionTag2, String actionTag3, String actionOnScrollDownTag,
            boolean showAction1, boolean showAction2, boolean showAction3, String action1Message,
            String action2Message, String action3Message, int btnColor1, int btnColor2, int btnTextColor2,
            boolean hasBorder, Deeplink deeplink1, Deeplink deeplink2, Deeplink deeplink3, boolean hasTopTick,
            int mask, Object marker) {
        // All 29 arguments, including parameters, mask and marker, are boxed into the join point's
        // argument array, so a report shows the exact call. This happens on every call, before any
        // field is chosen.
        Object[] args = {parameters, new Integer(fragment), new Boolean(isScrollable), title, subTitle, message,
                new Integer(logo), new Integer(biggerLogo), logoUrl, actionTag1, actionTag2, actionTag3,
                actionOnScrollDownTag, new Boolean(showAction1), new Boolean(showAction2), new Boolean(showAction3),
                action1Message, action2Message, action3Message, new Integer(btnColor1), new Integer(btnColor2),
                new Integer(btnTextColor2), new Boolean(hasBorder), deeplink1, deeplink2, deeplink3,
                new Boolean(hasTopTick), new Integer(mask), marker};
        // The join point has no this or target, since the method is static.
        JoinPoint joinPoint = Factory.makeJP(copyDefaultJoinPoint, null, null, args);
        try {
            // The bit tests replace argument values in place, and bits above 33554432 are never
            // tested, so they have no effect.
            if ((mask & 1) != 0) {
                fragment = parameters.fragment;
            }
            if ((mask & 2) != 0) {
                isScrollable = parameters.isScrollable;
            }
            if ((mask & 4) != 0) {
                // Taking title from parameters also passes on whatever is stored there; if the
                // public field was set to null, the check in copy then throws.
                title = parameters.title;
            }
            if ((mask & 8) != 0) {
                subTitle = parameters.subTitle;
            }
            if ((mask & 16) != 0) {
                message = parameters.message;
            }
            if ((mask & 32) != 0) {
                logo = parameters.logo;
            }
            if ((mask & 64) != 0) {
                biggerLogo = parameters.biggerLogo;
            }
            if ((mask & 128) != 0) {
                logoUrl = parameters.logoUrl;
            }
            if ((mask & 256) != 0) {
                actionTag1 = parameters.actionTag1;
            }
            if ((mask & 512) != 0) {
                actionTag2 = parameters.actionTag2;
            }
            if ((mask & 1024) != 0) {
                actionTag3 = parameters.actionTag3;
            }
            if ((mask & 2048) != 0) {
                actionOnScrollDownTag = parameters.actionOnScrollDownTag;
            }
            if ((mask & 4096) != 0) {
                showAction1 = parameters.showAction1;
            }
            if ((mask & 8192) != 0) {
                showAction2 = parameters.showAction2;
            }
            if ((mask & 16384) != 0) {
                showAction3 = parameters.showAction3;
            }
            if ((mask & 32768) != 0) {
                action1Message = parameters.action1Message;
            }
            if ((mask & 65536) != 0) {
                action2Message = parameters.action2Message;
            }
            if ((mask & 131072) != 0) {
                action3Message = parameters.action3Message;
            }
            if ((mask & 262144) != 0) {
                btnColor1 = parameters.btnColor1;
            }
            if ((mask & 524288) != 0) {
                btnColor2 = parameters.btnColor2;
            }
            if ((mask & 1048576) != 0) {
                btnTextColor2 = parameters.btnTextColor2;
            }
            if ((mask & 2097152) != 0) {
                hasBorder = parameters.hasBorder;
            }
            if ((mask & 4194304) != 0) {
                deeplink1 = parameters.deeplink1;
            }
            if ((mask & 8388608) != 0) {
                deeplink2 = parameters.deeplink2;
            }
            if ((mask & 16777216) != 0) {
                deeplink3 = parameters.deeplink3;
            }
            if ((mask & 33554432) != 0) {
                hasTopTick = parameters.hasTopTick;
            }
            // The result is built by copy, so its null checks and its own error report also apply.
            // An error raised inside copy is reported once by copy's handler and once more by the
            // handler below before it reaches the caller.
            return parameters.copy(fragment, isScrollable, title, subTitle, message, logo, biggerLogo, logoUrl,
                    actionTag1, actionTag2, actionTag3, actionOnScrollDownTag, showAction1, showAction2, showAction3,
                    action1Message, action2Message, action3Message, btnColor1, btnColor2, btnTextColor2, hasBorder,
                    deeplink1, deeplink2, deeplink3, hasTopTick);
        } catch (Throwable th) {
            // Reports any failure in selecting values or in copy under this method's descriptor,
            // then rethrows it.
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Builds a new instance from the 26 given values; nothing is read from this object apart from
     * using it as the join point's target. Values the caller wants to keep must be passed
     * explicitly, or copy$default must be used with the matching mask bits.
     */
    public final FeedbackParameters copy(int fragment, boolean isScrollable, String title, String subTitle,
            String message, int logo, int biggerLogo, String logoUrl, String actionTag1, String actionTag2,
            String actionTag3, String actionOnScrollDownTag, boolean showAction1, boolean showAction2,
            boolean showAction3, String action1Message, String action2Message, String action3Message, int btnColor1,
            int btnColor2, int btnTextColor2, boolean hasBorder, Deeplink deeplink1, Deeplink deeplink2,
            Deeplink deeplink3, boolean hasTopTick) {
        // Boxes all 26 values for the join point in the same order as the parameters, so a report
        // lists the requested field values.
        Object[] args = {new Integer(fragment), new Boolean(isScrollable), title, subTitle, message,
                new Integer(logo), new Integer(biggerLogo), logoUrl, actionTag1, actionTag2, actionTag3,
                actionOnScrollDownTag, new Boolean(showAction1), new Boolean(showAction2), new Boolean(showAction3),
                action1Message, action2Message, action3Message, new Integer(btnColor1), new Integer(btnColor2),
                new Integer(btnTextColor2), new Boolean(hasBorder), deeplink1, deeplink2, deeplink3,
                new Boolean(hasTopTick)};
        JoinPoint joinPoint = Factory.makeJP(copyJoinPoint, this, this, args);
        try {
            // These checks run inside the try, so a null is reported through ErrorReporter under
            // copy's descriptor before the constructor would check again.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(subTitle, "subTitle");
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(logoUrl, "logoUrl");
            Intrinsics.checkNotNullParameter(actionTag1, "actionTag1");
            Intrinsics.checkNotNullParameter(actionTag2, "actionTag2");
            Intrinsics.checkNotNullParameter(actionTag3, "actionTag3");
            Intrinsics.checkNotNullParameter(actionOnScrollDownTag, "actionOnScrollDownTag");
            Intrinsics.checkNotNullParameter(action1Message, "action1Message");
            Intrinsics.checkNotNullParameter(action2Message, "action2Message");
            Intrinsics.checkNotNullParameter(action3Message, "action3Message");
            Intrinsics.checkNotNullParameter(deeplink1, "deeplink1");
            Intrinsics.checkNotNullParameter(deeplink2, "deeplink2");
            Intrinsics.checkNotNullParameter(deeplink3, "deeplink3");
            // The new instance is independent of this one for primitives and strings, but the
            // Deeplink references are shared.
            return new FeedbackParameters(fragment, isScrollable, title, subTitle, message, logo, biggerLogo, logoUrl,
                    actionTag1, actionTag2, actionTag3, actionOnScrollDownTag, showAction1, showAction2, showAction3,
                    action1Message, action2Message, action3Message, btnColor1, btnColor2, btnTextColor2, hasBorder,
                    deeplink1, deeplink2, deeplink3, hasTopTick);
        } catch (Throwable th) {
            // Reports and rethrows, so a failed copy never returns a partial object.
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    @Override
    public String toString() {
        // Join point for toString carries no arguments.
        JoinPoint joinPoint = Factory.makeJP(toStringJoinPoint, this, this);
        try {
            // Lists all 26 fields by name in declaration order; null strings print as "null" and
            // Deeplink values use their own toString.
            return "FeedbackParameters(fragment=" + fragment + ", isScrollable=" + isScrollable + ", title=" + title + ", subTitle=" + subTitle + ", message=" + message + ", logo=" + logo + ", biggerLogo=" + biggerLogo + ", logoUrl=" + logoUrl + ", actionTag1=" + actionTag1 + ", actionTag2=" + actionTag2 + ", actionTag3=" + actionTag3 + ", actionOnScrollDownTag=" + actionOnScrollDownTag + ", showAction1=" + showAction1 + ", showAction2=" + showAction2 + ", showAction3=" + showAction3 + ", action1Message=" + action1Message + ", action2Message=" + action2Message + ", action3Message=" + action3Message + ", btnColor1=" + btnColor1 + ", btnColor2=" + btnColor2 + ", btnTextColor2=" + btnTextColor2 + ", hasBorder=" + hasBorder + ", deeplink1=" + deeplink1 + ", deeplink2=" + deeplink2 + ", deeplink3=" + deeplink3 + ", hasTopTick=" + hasTopTick + ")";
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Constructor with defaults: each set bit in mask replaces the matching argument with a
     * default before delegating to the full constructor, and a clear bit keeps the argument. For
     * example, mask 272 (16 | 256) turns message and actionTag1 into the empty text and keeps
     * everything else. Bits 4, 8, 4096 and 32768 are never tested, so title, subTitle, showAction1
     * and action1Message always come from the arguments, and the three strings among them must be
     * non-null.
     */
    public FeedbackParameters(int fragment, boolean isScrollable, String title, String subTitle, String message,
            int logo, int biggerLogo, String logoUrl, String actionTag1, String actionTag2, String actionTag3,
            String actionOnScrollDownTag, boolean showAction1, boolean showAction2, boolean showAction3,
            String action1Message, String action2Message, String action3Message, int btnColor1, int btnColor2,
            int btnTextColor2, boolean hasBorder, Deeplink deeplink1, Deeplink deeplink2, Deeplink deeplink3,
            boolean hasTopTick, int mask) {
        // Defaults are chosen before the delegated call, so an argument slot whose bit is set may
        // hold null: it is replaced before the null checks run. Defaults are the overlay layout,
        // false for booleans, 0 for logo ids, the empty text for strings, button drawable or white
        // colour resources for colours, and a new Deeplink for each link.
        this((mask & 1) != 0 ? qa.vodafone.myvodafone.R.layout.fragment_feed_back_overlay : fragment,
                (mask & 2) != 0 ? false : isScrollable,
                title,
                subTitle,
                (mask & 16) != 0 ? emptyText() : message,
                (mask & 32) != 0 ? 0 : logo,
                (mask & 64) != 0 ? 0 : biggerLogo,
                (mask & 128) != 0 ? emptyText() : logoUrl,
                (mask & 256) != 0 ? emptyText() : actionTag1,
                (mask & 512) != 0 ? emptyText() : actionTag2,
                (mask & 1024) != 0 ? emptyText() : actionTag3,
                (mask & 2048) != 0 ? emptyText() : actionOnScrollDownTag,
                showAction1,
                (mask & 8192) != 0 ? false : showAction2,
                (mask & 16384) != 0 ? false : showAction3,
                action1Message,
                (mask & 65536) != 0 ? emptyText() : action2Message,
                (mask & 131072) != 0 ? emptyText() : action3Message,
                (mask & 262144) != 0 ? qa.vodafone.myvodafone.R.drawable.mva_btn_gray_re : btnColor1,
                (mask & 524288) != 0 ? qa.vodafone.myvodafone.R.drawable.mva_btn_gray_re : btnColor2,
                (mask & 1048576) != 0 ? qa.vodafone.myvodafone.R.color.mva_white : btnTextColor2,
                (mask & 2097152) != 0 ? false : hasBorder,
                (mask & 4194304) != 0 ? new Deeplink() : deeplink1,
                (mask & 8388608) != 0 ? new Deeplink() : deeplink2,
                (mask & 16777216) != 0 ? new Deeplink() : deeplink3,
                (mask & 33554432) != 0 ? false : hasTopTick);
    }

    /**
     * Returns the layout resource id stored at construction, or set directly on the public field.
     */
    public final int getFragment() {
        JoinPoint joinPoint = Factory.makeJP(getFragmentJoinPoint, this, this);
        try {
            return fragment;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Replaces the subtitle on this instance in place. Because equals and hashCode include
     * subTitle, an instance used as a hash key before this call will no longer match its old hash
     * bucket.
     */
    public final void setSubTitle(String subTitle) {
        // The new value is passed as the join point argument, so a report shows what was being
        // set.
        JoinPoint joinPoint = Factory.makeJP(setSubTitleJoinPoint, this, this, subTitle);
        try {
            // Rejects null before assigning, so the old subtitle stays when the check throws; the
            // message names the parameter as "<set-?>".
            Intrinsics.checkNotNullParameter(subTitle, "<set-?>");
            this.subTitle = subTitle;
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Combines all 26 fields in the same order equals compares them, so equal instances always
     * produce equal hash codes.
     */
    @Override
    public int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
        try {
            // Integer.hashCode returns the int itself. For example, with fragment = 2 and
            // isScrollable = true this line gives 62 and the next gives (62 + 1) * 31 = 1953; each
            // later step adds the next field's hash and multiplies by 31.
            int result = Integer.hashCode(fragment) * 31;
            // Booleans add 1 for true and 0 for false; int arithmetic wraps silently on overflow,
            // which is expected for a hash.
            result = (result + (isScrollable ? 1 : 0)) * 31;
            // Null strings add 0, so the hash can be computed even when a public field has been
            // set to null, even though the constructors forbid null.
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            result = (result + (subTitle != null ? subTitle.hashCode() : 0)) * 31;
            // Folds message, logo and biggerLogo into one expression; the nesting keeps the same
            // multiply-by-31-per-field order as the single-field lines.
            result = (((result + (message != null ? message.hashCode() : 0)) * 31 + Integer.hashCode(logo)) * 31
                    + Integer.hashCode(biggerLogo)) * 31;
            result = (result + (logoUrl != null ? logoUrl.hashCode() : 0)) * 31;
            result = (result + (actionTag1 != null ? actionTag1.hashCode() : 0)) * 31;
            result = (result + (actionTag2 != null ? actionTag2.hashCode() : 0)) * 31;
            result = (result + (actionTag3 != null ? actionTag3.hashCode() : 0)) * 31;
            result = (result + (actionOnScrollDownTag != null ? actionOnScrollDownTag.hashCode() : 0)) * 31;
            result = (result + (showAction1 ? 1 : 0)) * 31;
            result = (result + (showAction2 ? 1 : 0)) * 31;
            result = (result + (showAction3 ? 1 : 0)) * 31;
            result = (result + (action1Message != null ? action1Message.hashCode() : 0)) * 31;
            result = (result + (action2Message != null ? action2Message.hashCode() : 0)) * 31;
            // Folds action3Message and the three colour ints in field order, in the same way as
            // the step for message and the logos.
            result = ((((result + (action3Message != null ? action3Message.hashCode() : 0)) * 31
                    + Integer.hashCode(btnColor1)) * 31 + Integer.hashCode(btnColor2)) * 31
                    + Integer.hashCode(btnTextColor2)) * 31;
            result = (result + (hasBorder ? 1 : 0)) * 31;
            result = (result + (deeplink1 != null ? deeplink1.hashCode() : 0)) * 31;
            result = (result + (deeplink2 != null ? deeplink2.hashCode() : 0)) * 31;
            result = (result + (deeplink3 != null ? deeplink3.hashCode() : 0)) * 31;
            // The last field is added without a final multiply, so the value of hasTopTick changes
            // the result by exactly 1.
            return result + (hasTopTick ? 1 : 0);
        } catch (Throwable th) {
            ErrorReporter.aspectOf().onException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Field-by-field equality over the same 26 fields as hashCode.
     */
    @Override
    public boolean equals(Object o) {
        // The join point is created even for the identity case, although that case returns outside
        // the try.
        JoinPoint joinPoint = Factory.makeJP(equalsJoinPoint, this, this, o);
        // Same reference returns true at once without comparing fields.
        if (this != o) {
            try {
                // instanceof is false for null and for other types, so both fall through to false.
                if (o instanceof FeedbackParameters) {
                    FeedbackParameters other = (FeedbackParameters) o;
                    // Primitives compare with ==; strings and Deeplinks go through
                    // Intrinsics.areEqual, which treats two nulls as equal and otherwise uses
                    // equals. Comparison stops at the first differing field.
                    if (fragment == other.fragment && isScrollable == other.isScrollable
                            && Intrinsics.areEqual(title, other.title)
                            && Intrinsics.areEqual(subTitle, other.subTitle)
                            && Intrinsics.areEqual(message, other.message) && logo == other.logo
                            && biggerLogo == other.biggerLogo && Intrinsics.areEqual(logoUrl, other.logoUrl)
                            && Intrinsics.areEqual(actionTag1, other.actionTag1)
                            && Intrinsics.areEqual(actionTag2, other.actionTag2)
                            && Intrinsics.areEqual(actionTag3, other.actionTag3)
                            && Intrinsics.areEqual(actionOnScrollDownTag, other.actionOnScrollDownTag)
                            && showAction1 == other.showAction1 && showAction2 == other.showAction2
                            && showAction3 == other.showAction3
                            && Intrinsics.areEqual(action1Message, other.action1Message)
                            && Intrinsics.areEqual(action2Message, other.action2Message)
                            && Intrinsics.areEqual(action3Message, other.action3Message)
                            && btnColor1 == other.btnColor1 && btnColor2 == other.btnColor2
                            && btnTextColor2 == other.btnTextColor2 && hasBorder == other.hasBorder
                            && Intrinsics.areEqual(deeplink1, other.deeplink1)
                            && Intrinsics.areEqual(deeplink2, other.deeplink2)
                            && Intrinsics.areEqual(deeplink3, other.deeplink3) && hasTopTick == other.hasTopTick) {
                        return true;
                    }
                }
                // Reached for null, for a different type, or when any field differs.
                return false;
            } catch (Throwable th) {
                ErrorReporter.aspectOf().onException(joinPoint, th);
                throw th;
            }
        }
        // Identity case: an object always equals itself.
        return true;
    }

    // Value for text parameters the caller left out.
    private static String emptyText() {
        // The value returned is the literal on the next line, whatever GeneralKt.empty yields; it
        // fills each string slot the mask constructor defaults.
        GeneralKt.empty(StringCompanionObject.INSTANCE);
        return "";
    }

    static {
        // The factory ties every descriptor below to the source name "FeedbackParameters.kt" and
        // to this class, so reports point there.
        Factory factory = new Factory("FeedbackParameters.kt", FeedbackParameters.class);
        // Each descriptor pairs the kind "method-execution" with a method signature given as
        // modifiers, name, declaring type, colon-separated parameter types, parameter names,
        // exception types and return type, plus a trailing position value.
        getFragmentJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getFragment", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 9);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setFragment", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 9);
        // Descriptors for accessors follow the same shape: empty parameter lists for getters, and
        // a single parameter named "<set-?>" for setters.
        getLogoJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getLogo", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 14);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setLogo", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 14);
        getBiggerLogoJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBiggerLogo", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "int"), 15);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setBiggerLogo", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 15);
        getLogoUrlJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getLogoUrl", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 16);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setLogoUrl", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getActionTag1JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getActionTag1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "java.lang.String"), 17);
        setActionTag1JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setActionTag1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getActionTag2JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getActionTag2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "java.lang.String"), 18);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setActionTag2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        isScrollableJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "isScrollable", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 10);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getActionTag3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "java.lang.String"), 19);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setActionTag3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getActionOnScrollDownTagJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getActionOnScrollDownTag",
                "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "", "java.lang.String"), 20);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setActionOnScrollDownTag",
                "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "java.lang.String", "<set-?>", "",
                "void"), 0);
        getShowAction1JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getShowAction1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 21);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setShowAction1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "boolean", "<set-?>", "", "void"), 21);
        getShowAction2JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getShowAction2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 22);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setShowAction2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "boolean", "<set-?>", "", "void"), 22);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getShowAction3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 23);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setShowAction3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "boolean", "<set-?>", "", "void"), 23);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setScrollable", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "boolean", "<set-?>", "", "void"), 10);
        getAction1MessageJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getAction1Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "",
                "", "", "java.lang.String"), 24);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setAction1Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getAction2MessageJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getAction2Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "",
                "", "", "java.lang.String"), 25);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setAction2Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getAction3Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "",
                "", "", "java.lang.String"), 26);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setAction3Message", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getBtnColor1JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBtnColor1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "int"), 27);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setBtnColor1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 27);
        getBtnColor2JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBtnColor2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "int"), 28);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setBtnColor2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 28);
        getTitleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getTitle", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 11);
        getBtnTextColor2JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getBtnTextColor2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "",
                "", "", "int"), 29);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setBtnTextColor2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "int",
                "<set-?>", "", "void"), 29);
        getHasBorderJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getHasBorder", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 30);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setHasBorder", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "boolean",
                "<set-?>", "", "void"), 30);
        // The Deeplink getters' descriptors give the Deeplink type's full name as their return
        // type.
        getDeeplink1JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getDeeplink1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "qa.vodafone.myvodafone.domain.entity.Deeplink"), 31);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setDeeplink1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "qa.vodafone.myvodafone.domain.entity.Deeplink", "<set-?>", "", "void"), 0);
        getDeeplink2JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getDeeplink2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "qa.vodafone.myvodafone.domain.entity.Deeplink"), 32);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setDeeplink2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "qa.vodafone.myvodafone.domain.entity.Deeplink", "<set-?>", "", "void"), 0);
        getDeeplink3JoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getDeeplink3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "qa.vodafone.myvodafone.domain.entity.Deeplink"), 33);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setDeeplink3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "qa.vodafone.myvodafone.domain.entity.Deeplink", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setTitle", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        getHasTopTickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getHasTopTick", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "",
                "", "boolean"), 34);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setHasTopTick", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "boolean", "<set-?>", "", "void"), 34);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component3", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component4", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component5", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component6", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component7", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component8", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        // The subtitle getter and setter descriptors are stored in getSubTitleJoinPoint and
        // setSubTitleJoinPoint, and setSubTitle reads the setter one.
        getSubTitleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getSubTitle", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 12);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component9", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component10", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component11", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component12", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component13", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component14", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component15", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component16", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component17", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component18", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        setSubTitleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setSubTitle", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component19", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component20", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component21", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component22", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component23", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.Deeplink"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component24", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.Deeplink"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component25", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.Deeplink"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component26", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "boolean"), 0);
        // Lists copy's 26 parameter types and names in the same order as its parameters; if a
        // field is added or reordered, this signature must change with copy.
        copyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "int:boolean:java.lang.String:java.lang.String:java.lang.String:int:int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:boolean:boolean:java.lang.String:java.lang.String:java.lang.String:int:int:int:boolean:qa.vodafone.myvodafone.domain.entity.Deeplink:qa.vodafone.myvodafone.domain.entity.Deeplink:qa.vodafone.myvodafone.domain.entity.Deeplink:boolean",
                "fragment:isScrollable:title:subTitle:message:logo:biggerLogo:logoUrl:actionTag1:actionTag2:actionTag3:actionOnScrollDownTag:showAction1:showAction2:showAction3:action1Message:action2Message:action3Message:btnColor1:btnColor2:btnTextColor2:hasBorder:deeplink1:deeplink2:deeplink3:hasTopTick",
                "", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters"), 0);
        // Describes copy$default with 29 parameters: the source instance, the 26 values, the mask
        // and the marker, named arg0 to arg28.
        copyDefaultJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters:int:boolean:java.lang.String:java.lang.String:java.lang.String:int:int:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean:boolean:boolean:java.lang.String:java.lang.String:java.lang.String:int:int:int:boolean:qa.vodafone.myvodafone.domain.entity.Deeplink:qa.vodafone.myvodafone.domain.entity.Deeplink:qa.vodafone.myvodafone.domain.entity.Deeplink:boolean:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4:arg5:arg6:arg7:arg8:arg9:arg10:arg11:arg12:arg13:arg14:arg15:arg16:arg17:arg18:arg19:arg20:arg21:arg22:arg23:arg24:arg25:arg26:arg27:arg28",
                "", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters"), 0);
        // The message getter descriptor is stored in getMessageJoinPoint like the other getters.
        getMessageJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getMessage", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 13);
        // toString, hashCode and equals use a different modifier string from the accessors and are
        // stored for the overrides above.
        toStringJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters", "", "", "",
                "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.Object", "arg0", "", "boolean"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "setMessage", "qa.vodafone.myvodafone.presentation.feedback.FeedbackParameters",
                "java.lang.String", "<set-?>", "", "void"), 0);
    }
}
