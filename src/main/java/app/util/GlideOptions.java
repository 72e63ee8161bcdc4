/*
 * Wraps Glide's RequestOptions so that each overridden setter returns GlideOptions and passes any
 * exception to an error reporter before rethrowing it. When the class is initialised, the static
 * block calls initJoinPoints. That method builds AspectJ static join-point descriptors from
 * signature strings and stores some of them in the public static fields. Each override combines
 * its field with the receiver and its arguments into a runtime JoinPoint, calls the same method on
 * the superclass and casts the result. The class declares no instance fields; all option values
 * live in the superclass.
 */
package app.util;

import android.graphics.Bitmap;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Extension of {@link RequestOptions} for the App.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Each field holds the static descriptor for the override of the same name. Only
     * initJoinPoints assigns them. They are not final, so a later assignment from elsewhere would
     * change what every later report of that method carries.
     */
    public static JoinPoint.StaticPart sizeMultiplierJoinPoint;
    public static JoinPoint.StaticPart useAnimationPoolJoinPoint;
    public static JoinPoint.StaticPart diskCacheStrategyJoinPoint;
    public static JoinPoint.StaticPart priorityJoinPoint;
    public static JoinPoint.StaticPart placeholderJoinPoint;
    public static JoinPoint.StaticPart errorJoinPoint;
    public static JoinPoint.StaticPart skipMemoryCacheJoinPoint;
    public static JoinPoint.StaticPart overrideJoinPoint;
    public static JoinPoint.StaticPart signatureJoinPoint;
    public static JoinPoint.StaticPart cloneJoinPoint;
    public static JoinPoint.StaticPart setJoinPoint;
    public static JoinPoint.StaticPart decodeJoinPoint;
    public static JoinPoint.StaticPart downsampleJoinPoint;
    public static JoinPoint.StaticPart timeoutJoinPoint;
    public static JoinPoint.StaticPart optionalCenterCropJoinPoint;
    public static JoinPoint.StaticPart optionalFitCenterJoinPoint;
    public static JoinPoint.StaticPart optionalCenterInsideJoinPoint;
    public static JoinPoint.StaticPart transformJoinPoint;
    public static JoinPoint.StaticPart applyJoinPoint;
    public static JoinPoint.StaticPart lockJoinPoint;
    public static JoinPoint.StaticPart autoCloneJoinPoint;

    static {
        // Running this in the static initialiser fills every descriptor field before any instance
        // method can run. Without it, every makeJP call would receive a null static part.
        initJoinPoints();
    }

    /**
     * Each override follows the same pattern: build the JoinPoint, delegate to the superclass,
     * cast the result, and on any Throwable report it and rethrow the same object. Callers
     * therefore see exactly the exception they would have seen without the wrapper, with one extra
     * reporting call.
     */
    @Override
    public GlideOptions autoClone() {
        // The JoinPoint is built before the try, so it exists even when the superclass call fails.
        // This method has no arguments, so only the receiver is recorded, as both this and target.
        JoinPoint joinPoint = Factory.makeJP(autoCloneJoinPoint, this, this);
        try {
            // The cast is inside the try. If the superclass ever returned an object whose runtime
            // class is not GlideOptions, the ClassCastException would also be reported and
            // rethrown.
            return (GlideOptions) super.autoClone();
        } catch (Throwable e) {
            // Reporting comes first and the rethrow second. If reportException itself threw, that
            // new exception would replace the original one.
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            // The catch parameter is effectively final and the try body throws only unchecked
            // exceptions. Java's precise rethrow therefore lets this compile without a throws
            // clause.
            throw e;
        }
    }

    @Override
    public GlideOptions placeholder(int id) {
        // A primitive argument has to be boxed, because makeJP takes its arguments as objects. The
        // boxed value is what the report shows for id.
        JoinPoint joinPoint = Factory.makeJP(placeholderJoinPoint, this, this, new Integer(id));
        try {
            return (GlideOptions) super.placeholder(id);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions timeout(int value) {
        // The timeout value is recorded as it was passed in, before the superclass checks or
        // stores it. A rejected value therefore appears unchanged in the report.
        JoinPoint joinPoint = Factory.makeJP(timeoutJoinPoint, this, this, new Integer(value));
        try {
            return (GlideOptions) super.timeout(value);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * lock records only the receiver. Whatever the superclass does to the object's state, the same
     * reference is expected back so that the cast holds.
     */
    @Override
    public GlideOptions lock() {
        JoinPoint joinPoint = Factory.makeJP(lockJoinPoint, this, this);
        try {
            return (GlideOptions) super.lock();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        // The three optional transform overrides record no arguments. The receiver alone
        // identifies the call in a report.
        JoinPoint joinPoint = Factory.makeJP(optionalCenterCropJoinPoint, this, this);
        try {
            return (GlideOptions) super.optionalCenterCrop();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions optionalCenterInside() {
        JoinPoint joinPoint = Factory.makeJP(optionalCenterInsideJoinPoint, this, this);
        try {
            return (GlideOptions) super.optionalCenterInside();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions optionalFitCenter() {
        JoinPoint joinPoint = Factory.makeJP(optionalFitCenterJoinPoint, this, this);
        try {
            return (GlideOptions) super.optionalFitCenter();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions decode(Class<?> clazz) {
        // The Class reference is passed through unchanged, even if null. The superclass call, not
        // this wrapper, decides whether that value is accepted.
        JoinPoint joinPoint = Factory.makeJP(decodeJoinPoint, this, this, clazz);
        try {
            return (GlideOptions) super.decode(clazz);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // The strategy object itself, not a copy, is stored in the JoinPoint's arguments.
        JoinPoint joinPoint = Factory.makeJP(diskCacheStrategyJoinPoint, this, this, strategy);
        try {
            return (GlideOptions) super.diskCacheStrategy(strategy);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        JoinPoint joinPoint = Factory.makeJP(downsampleJoinPoint, this, this, strategy);
        try {
            return (GlideOptions) super.downsample(strategy);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        // The flag is boxed in the same way as the int arguments, so the report shows a Boolean.
        JoinPoint joinPoint = Factory.makeJP(useAnimationPoolJoinPoint, this, this, new Boolean(flag));
        try {
            return (GlideOptions) super.useAnimationPool(flag);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions error(int id) {
        JoinPoint joinPoint = Factory.makeJP(errorJoinPoint, this, this, new Integer(id));
        try {
            return (GlideOptions) super.error(id);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions override(int width, int height) {
        // Both dimensions are recorded in parameter order, width first. This matches the "int:int"
        // and "width:height" order in the signature for overrideJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(overrideJoinPoint, this, this, new Integer(width), new Integer(height));
        try {
            return (GlideOptions) super.override(width, height);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions priority(Priority priority) {
        JoinPoint joinPoint = Factory.makeJP(priorityJoinPoint, this, this, priority);
        try {
            return (GlideOptions) super.priority(priority);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * The generic parameter Y is erased, so the descriptor built for setJoinPoint records the
     * value's type as java.lang.Object. The casts apply only to the return value, never to y.
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y y) {
        // Two arguments are recorded: the option key and its value, in that order.
        JoinPoint joinPoint = Factory.makeJP(setJoinPoint, this, this, option, y);
        try {
            return (GlideOptions) super.set(option, y);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions signature(Key key) {
        JoinPoint joinPoint = Factory.makeJP(signatureJoinPoint, this, this, key);
        try {
            return (GlideOptions) super.signature(key);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions sizeMultiplier(float value) {
        // The float is boxed to Float before recording. The superclass receives the raw primitive.
        JoinPoint joinPoint = Factory.makeJP(sizeMultiplierJoinPoint, this, this, new Float(value));
        try {
            return (GlideOptions) super.sizeMultiplier(value);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        JoinPoint joinPoint = Factory.makeJP(skipMemoryCacheJoinPoint, this, this, new Boolean(skip));
        try {
            return (GlideOptions) super.skipMemoryCache(skip);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * Only the single-transformation overload taking Transformation<Bitmap> is wrapped. The
     * overloads registered in initJoinPoints with a Class parameter or an array are inherited
     * unchanged and report nothing.
     */
    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        JoinPoint joinPoint = Factory.makeJP(transformJoinPoint, this, this, transformation);
        try {
            return (GlideOptions) super.transform(transformation);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        // apply receives another options object. Only its reference is recorded, not the option
        // values it carries.
        JoinPoint joinPoint = Factory.makeJP(applyJoinPoint, this, this, options);
        try {
            return (GlideOptions) super.apply(options);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    /**
     * clone narrows both the return type and the declared receiver type of the descriptor. The
     * cast succeeds only if the superclass's copy keeps this object's runtime class.
     */
    @Override
    public GlideOptions clone() {
        JoinPoint joinPoint = Factory.makeJP(cloneJoinPoint, this, this);
        try {
            return (GlideOptions) super.clone();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    // Registers the join points; only those of the overridden methods are kept.
    private static void initJoinPoints() {
        // One Factory, tied to this class and a source file name, creates every static part below.
        // The descriptors therefore share the same declaring type and file.
        Factory factory = new Factory("GlideOptions.java", GlideOptions.class);
        // Each makeMethodSig call describes a method purely through strings: modifiers, name,
        // declaring type, parameter types, parameter names, exceptions and return type. Multiple
        // parameters are joined with colons.
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "sizeMultiplierOf", "app.util.GlideOptions", "float", "value", "", "app.util.GlideOptions"), 53);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "diskCacheStrategyOf", "app.util.GlideOptions", "com.bumptech.glide.load.engine.DiskCacheStrategy", "strategy", "", "app.util.GlideOptions"), 62);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "signatureOf", "app.util.GlideOptions", "com.bumptech.glide.load.Key", "key", "", "app.util.GlideOptions"), 144);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "fitCenterTransform", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 153);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "centerInsideTransform", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 166);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "centerCropTransform", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 179);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "circleCropTransform", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 192);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "bitmapTransform", "app.util.GlideOptions", "com.bumptech.glide.load.Transformation", "transformation", "", "app.util.GlideOptions"), 205);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "noTransformation", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 214);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "option", "app.util.GlideOptions", "com.bumptech.glide.load.Option:java.lang.Object", "option:t", "", "app.util.GlideOptions"), 227);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "decodeTypeOf", "app.util.GlideOptions", "java.lang.Class", "clazz", "", "app.util.GlideOptions"), 236);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "formatOf", "app.util.GlideOptions", "com.bumptech.glide.load.DecodeFormat", "format", "", "app.util.GlideOptions"), 245);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "priorityOf", "app.util.GlideOptions", "com.bumptech.glide.Priority", "priority", "", "app.util.GlideOptions"), 71);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "frameOf", "app.util.GlideOptions", "long", "value", "", "app.util.GlideOptions"), 254);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "downsampleOf", "app.util.GlideOptions", "com.bumptech.glide.load.resource.bitmap.DownsampleStrategy", "strategy", "", "app.util.GlideOptions"), 263);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "timeoutOf", "app.util.GlideOptions", "int", "value", "", "app.util.GlideOptions"), 272);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "encodeQualityOf", "app.util.GlideOptions", "int", "value", "", "app.util.GlideOptions"), 281);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "encodeFormatOf", "app.util.GlideOptions", "android.graphics.Bitmap$CompressFormat", "format", "", "app.util.GlideOptions"), 290);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "noAnimation", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 299);
        // The value returned by makeSJP is stored only when an override reads it. The signature
        // strings here must keep the name, parameter type and parameter name in step with
        // sizeMultiplier(float value), because the report describes the method through these
        // strings.
        sizeMultiplierJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sizeMultiplier", "app.util.GlideOptions", "float", "value", "", "app.util.GlideOptions"), 310);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "useUnlimitedSourceGeneratorsPool", "app.util.GlideOptions", "boolean", "flag", "", "app.util.GlideOptions"), 317);
        useAnimationPoolJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "useAnimationPool", "app.util.GlideOptions", "boolean", "flag", "", "app.util.GlideOptions"), 324);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "onlyRetrieveFromCache", "app.util.GlideOptions", "boolean", "flag", "", "app.util.GlideOptions"), 331);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "placeholderOf", "app.util.GlideOptions", "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideOptions"), 80);
        // diskCacheStrategyJoinPoint takes the descriptor whose parameter type is the fully
        // qualified DiskCacheStrategy name. That name must match the override's import.
        diskCacheStrategyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "diskCacheStrategy", "app.util.GlideOptions", "com.bumptech.glide.load.engine.DiskCacheStrategy", "strategy", "", "app.util.GlideOptions"), 338);
        priorityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "priority", "app.util.GlideOptions", "com.bumptech.glide.Priority", "priority", "", "app.util.GlideOptions"), 345);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "placeholder", "app.util.GlideOptions", "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideOptions"), 352);
        // Two placeholder signatures are built, one for a Drawable and one for an int. Only the
        // int version is stored, because only placeholder(int id) is overridden.
        placeholderJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "placeholder", "app.util.GlideOptions", "int", "id", "", "app.util.GlideOptions"), 359);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "fallback", "app.util.GlideOptions", "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideOptions"), 366);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "fallback", "app.util.GlideOptions", "int", "id", "", "app.util.GlideOptions"), 373);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "error", "app.util.GlideOptions", "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideOptions"), 380);
        // In the same way, the error signature taking an int is kept for the error(int id)
        // override. The Drawable variant built just above is not stored.
        errorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "error", "app.util.GlideOptions", "int", "id", "", "app.util.GlideOptions"), 387);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "theme", "app.util.GlideOptions", "android.content.res.Resources$Theme", "theme", "", "app.util.GlideOptions"), 394);
        skipMemoryCacheJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "skipMemoryCache", "app.util.GlideOptions", "boolean", "skip", "", "app.util.GlideOptions"), 401);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "placeholderOf", "app.util.GlideOptions", "int", "id", "", "app.util.GlideOptions"), 89);
        // The two-parameter override keeps the descriptor with "int:int" types. The single-int
        // override signature registered on the next line is not stored.
        overrideJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "override", "app.util.GlideOptions", "int:int", "width:height", "", "app.util.GlideOptions"), 408);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "override", "app.util.GlideOptions", "int", "size", "", "app.util.GlideOptions"), 415);
        signatureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "signature", "app.util.GlideOptions", "com.bumptech.glide.load.Key", "key", "", "app.util.GlideOptions"), 422);
        // clone takes no parameters, so its type and name strings are empty.
        cloneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "clone", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 428);
        // Generic parameter types are written here in their erased form. This is why
        // "java.lang.Object" appears where the method declares Y.
        setJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "set", "app.util.GlideOptions", "com.bumptech.glide.load.Option:java.lang.Object", "option:y", "", "app.util.GlideOptions"), 435);
        decodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "decode", "app.util.GlideOptions", "java.lang.Class", "clazz", "", "app.util.GlideOptions"), 442);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "encodeFormat", "app.util.GlideOptions", "android.graphics.Bitmap$CompressFormat", "format", "", "app.util.GlideOptions"), 449);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "encodeQuality", "app.util.GlideOptions", "int", "value", "", "app.util.GlideOptions"), 456);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "frame", "app.util.GlideOptions", "long", "value", "", "app.util.GlideOptions"), 463);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "format", "app.util.GlideOptions", "com.bumptech.glide.load.DecodeFormat", "format", "", "app.util.GlideOptions"), 470);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "errorOf", "app.util.GlideOptions", "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideOptions"), 98);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "disallowHardwareConfig", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 477);
        // downsampleJoinPoint uses the fully qualified DownsampleStrategy name from the bitmap
        // resource package, matching the override's parameter.
        downsampleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "downsample", "app.util.GlideOptions", "com.bumptech.glide.load.resource.bitmap.DownsampleStrategy", "strategy", "", "app.util.GlideOptions"), 484);
        timeoutJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "timeout", "app.util.GlideOptions", "int", "value", "", "app.util.GlideOptions"), 491);
        // The three optional transform descriptors are stored. The non-optional centerCrop,
        // fitCenter and centerInside signatures between them are built but not kept.
        optionalCenterCropJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalCenterCrop", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 498);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "centerCrop", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 505);
        optionalFitCenterJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalFitCenter", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 512);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "fitCenter", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 519);
        optionalCenterInsideJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalCenterInside", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 526);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "centerInside", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 533);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalCircleCrop", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 540);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "errorOf", "app.util.GlideOptions", "int", "id", "", "app.util.GlideOptions"), 107);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "circleCrop", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 547);
        // Of the several transform signatures, only the one with a single Transformation parameter
        // is assigned. It matches the one wrapped transform override.
        transformJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "transform", "app.util.GlideOptions", "com.bumptech.glide.load.Transformation", "transformation", "", "app.util.GlideOptions"), 554);
        factory.makeSJP("method-execution", factory.makeMethodSig("91", "transform", "app.util.GlideOptions", "[Lcom.bumptech.glide.load.Transformation;", "transformations", "", "app.util.GlideOptions"), 563);
        factory.makeSJP("method-execution", factory.makeMethodSig("91", "transforms", "app.util.GlideOptions", "[Lcom.bumptech.glide.load.Transformation;", "transformations", "", "app.util.GlideOptions"), 573);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalTransform", "app.util.GlideOptions", "com.bumptech.glide.load.Transformation", "transformation", "", "app.util.GlideOptions"), 580);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "optionalTransform", "app.util.GlideOptions", "java.lang.Class:com.bumptech.glide.load.Transformation", "clazz:transformation", "", "app.util.GlideOptions"), 588);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "transform", "app.util.GlideOptions", "java.lang.Class:com.bumptech.glide.load.Transformation", "clazz:transformation", "", "app.util.GlideOptions"), 596);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "dontTransform", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 603);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "dontAnimate", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 610);
        // apply's parameter type is recorded as the raw BaseRequestOptions name, without its
        // wildcard.
        applyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "apply", "app.util.GlideOptions", "com.bumptech.glide.request.BaseRequestOptions", "options", "", "app.util.GlideOptions"), 617);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "skipMemoryCacheOf", "app.util.GlideOptions", "boolean", "skipMemoryCache", "", "app.util.GlideOptions"), 116);
        lockJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "lock", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 623);
        // autoClone is assigned last. Every override, including autoClone itself, reads its field
        // only after this method returns, so the order of the assignments has no effect.
        autoCloneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "autoClone", "app.util.GlideOptions", "", "", "", "app.util.GlideOptions"), 629);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "overrideOf", "app.util.GlideOptions", "int:int", "value0:value1", "", "app.util.GlideOptions"), 126);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "overrideOf", "app.util.GlideOptions", "int", "value", "", "app.util.GlideOptions"), 135);
    }
}
