/*
 * Wraps Glide's RequestBuilder so that each overridden builder step hands any throwable it raises
 * to ErrorReporter and then lets it propagate. A static initializer runs once when the class loads
 * and builds a JoinPoint.StaticPart for each listed method signature. It keeps the descriptors the
 * wrappers use in public static fields, which all instances share. Each wrapper first builds a
 * JoinPoint from its static part, the receiver and its arguments. It then calls the same method on
 * the superclass and casts the result back to GlideRequest, so chained calls keep this type. On
 * failure the join point and throwable go to ErrorReporter.aspectOf().reportException and the same
 * throwable is rethrown, so the caller still receives the original failure unless reporting itself
 * throws.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * TranscodeType is the resource type the finished request produces. Every override narrows its
 * return type from RequestBuilder to GlideRequest, so a chain such as
 * load(url).centerCrop().priority(p) stays typed as GlideRequest throughout. The class also
 * implements Cloneable for its clone override.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Each field describes one method's signature and is read by the matching wrapper on every
     * call. They are assigned only in the static initializer below, which the JVM completes before
     * any instance method can run. Because they are public and not final, other code could replace
     * one, and later reports would then carry that descriptor instead.
     */
    public static JoinPoint.StaticPart sizeMultiplierPart;
    public static JoinPoint.StaticPart errorIdPart;
    public static JoinPoint.StaticPart skipMemoryCachePart;
    public static JoinPoint.StaticPart overridePart;
    public static JoinPoint.StaticPart signaturePart;
    public static JoinPoint.StaticPart setOptionPart;
    public static JoinPoint.StaticPart decodePart;
    public static JoinPoint.StaticPart downsamplePart;
    public static JoinPoint.StaticPart optionalCenterCropPart;
    public static JoinPoint.StaticPart centerCropPart;
    public static JoinPoint.StaticPart optionalFitCenterPart;
    public static JoinPoint.StaticPart useAnimationPoolPart;
    public static JoinPoint.StaticPart fitCenterPart;
    public static JoinPoint.StaticPart optionalCenterInsidePart;
    public static JoinPoint.StaticPart circleCropPart;
    public static JoinPoint.StaticPart transformPart;
    public static JoinPoint.StaticPart dontAnimatePart;
    public static JoinPoint.StaticPart applyPart;
    public static JoinPoint.StaticPart transitionPart;
    public static JoinPoint.StaticPart listenerPart;
    public static JoinPoint.StaticPart addListenerPart;
    public static JoinPoint.StaticPart errorBuilderPart;
    public static JoinPoint.StaticPart diskCacheStrategyPart;
    public static JoinPoint.StaticPart loadObjectPart;
    public static JoinPoint.StaticPart loadBitmapPart;
    public static JoinPoint.StaticPart loadStringPart;
    public static JoinPoint.StaticPart loadIntegerPart;
    public static JoinPoint.StaticPart priorityPart;
    /**
     * Describes clone(); unlike its neighbours the name carries no Part suffix, so look for it
     * under this name when tracing which descriptor a wrapper uses.
     */
    public static JoinPoint.StaticPart cloneRequest;
    public static JoinPoint.StaticPart placeholderIdPart;

    // Join point descriptors handed to the error-reporting aspect when a method throws.
    static {
        // The factory is bound to this class and file name, so every static part it makes reports
        // GlideRequest as the declaring source.
        Factory factory = new Factory("GlideRequest.java", GlideRequest.class);
        // makeSJP pairs the kind string "method-execution" with a method signature. The signature
        // arguments run in this order: modifiers, method name, declaring type, parameter types,
        // parameter names, declared exceptions, return type. The trailing integer is the source
        // position stored in the descriptor. Empty strings here mean the method takes no
        // parameters and declares no exceptions.
        factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "getDownloadOnlyRequest", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 69);
        // The single float parameter is named "value" here, while the Java method calls it
        // sizeMultiplier. Reports built from this descriptor show "value".
        sizeMultiplierPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "sizeMultiplier", "app.util.GlideRequest", "float", "value", "",
                "app.util.GlideRequest"), 78);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fallback", "app.util.GlideRequest", "int", "id", "",
                "app.util.GlideRequest"), 159);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "error", "app.util.GlideRequest", "android.graphics.drawable.Drawable",
                "drawable", "", "app.util.GlideRequest"), 168);
        errorIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "error", "app.util.GlideRequest", "int", "id", "",
                "app.util.GlideRequest"), 177);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "theme", "app.util.GlideRequest", "android.content.res.Resources$Theme",
                "theme", "", "app.util.GlideRequest"), 186);
        skipMemoryCachePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "skipMemoryCache", "app.util.GlideRequest", "boolean", "skip", "",
                "app.util.GlideRequest"), 195);
        // Several parameters are joined by colons, in declaration order, in both the type list and
        // the name list. override(200, 100) therefore reports width=200 and height=100.
        overridePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "override", "app.util.GlideRequest", "int:int", "width:height", "",
                "app.util.GlideRequest"), 204);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "override", "app.util.GlideRequest", "int", "size", "",
                "app.util.GlideRequest"), 213);
        signaturePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "signature", "app.util.GlideRequest", "com.bumptech.glide.load.Key", "key",
                "", "app.util.GlideRequest"), 222);
        // The generic value parameter is described by its erased type java.lang.Object. Its name
        // "y" matches the variable in set(option, y).
        setOptionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "set", "app.util.GlideRequest",
                "com.bumptech.glide.load.Option:java.lang.Object", "option:y", "",
                "app.util.GlideRequest"), 231);
        decodePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "decode", "app.util.GlideRequest", "java.lang.Class", "clazz", "",
                "app.util.GlideRequest"), 240);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "useUnlimitedSourceGeneratorsPool", "app.util.GlideRequest", "boolean",
                "flag", "", "app.util.GlideRequest"), 87);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "encodeFormat", "app.util.GlideRequest",
                "android.graphics.Bitmap$CompressFormat", "format", "", "app.util.GlideRequest"),
                249);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "encodeQuality", "app.util.GlideRequest", "int", "value", "",
                "app.util.GlideRequest"), 258);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "frame", "app.util.GlideRequest", "long", "value", "",
                "app.util.GlideRequest"), 267);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "format", "app.util.GlideRequest", "com.bumptech.glide.load.DecodeFormat",
                "format", "", "app.util.GlideRequest"), 276);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "disallowHardwareConfig", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 285);
        downsamplePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "downsample", "app.util.GlideRequest",
                "com.bumptech.glide.load.resource.bitmap.DownsampleStrategy", "strategy", "",
                "app.util.GlideRequest"), 294);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "timeout", "app.util.GlideRequest", "int", "value", "",
                "app.util.GlideRequest"), 303);
        optionalCenterCropPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalCenterCrop", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 312);
        centerCropPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "centerCrop", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 321);
        optionalFitCenterPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalFitCenter", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 330);
        useAnimationPoolPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "useAnimationPool", "app.util.GlideRequest", "boolean", "flag", "",
                "app.util.GlideRequest"), 96);
        fitCenterPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fitCenter", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 339);
        optionalCenterInsidePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalCenterInside", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 348);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "centerInside", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 357);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalCircleCrop", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 366);
        circleCropPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "circleCrop", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 375);
        // Signatures carry erased types, so the Transformation<Bitmap> parameter of transform
        // appears as plain com.bumptech.glide.load.Transformation.
        transformPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "transform", "app.util.GlideRequest",
                "com.bumptech.glide.load.Transformation", "transformation", "",
                "app.util.GlideRequest"), 384);
        // Array parameters use JVM descriptor form: "[Lcom.bumptech.glide.load.Transformation;"
        // means Transformation[].
        factory.makeSJP("method-execution",
                factory.makeMethodSig("81", "transform", "app.util.GlideRequest",
                "[Lcom.bumptech.glide.load.Transformation;", "transformations", "",
                "app.util.GlideRequest"), 397);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("81", "transforms", "app.util.GlideRequest",
                "[Lcom.bumptech.glide.load.Transformation;", "transformations", "",
                "app.util.GlideRequest"), 411);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalTransform", "app.util.GlideRequest",
                "com.bumptech.glide.load.Transformation", "transformation", "",
                "app.util.GlideRequest"), 420);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "optionalTransform", "app.util.GlideRequest",
                "java.lang.Class:com.bumptech.glide.load.Transformation", "clazz:transformation", "",
                "app.util.GlideRequest"), 430);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onlyRetrieveFromCache", "app.util.GlideRequest", "boolean", "flag", "",
                "app.util.GlideRequest"), 105);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "transform", "app.util.GlideRequest",
                "java.lang.Class:com.bumptech.glide.load.Transformation", "clazz:transformation", "",
                "app.util.GlideRequest"), 440);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dontTransform", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 449);
        dontAnimatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dontAnimate", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 458);
        applyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "apply", "app.util.GlideRequest",
                "com.bumptech.glide.request.BaseRequestOptions", "options", "",
                "app.util.GlideRequest"), 465);
        transitionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "transition", "app.util.GlideRequest",
                "com.bumptech.glide.TransitionOptions", "options", "", "app.util.GlideRequest"), 472);
        listenerPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "listener", "app.util.GlideRequest",
                "com.bumptech.glide.request.RequestListener", "listener", "",
                "app.util.GlideRequest"), 479);
        addListenerPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addListener", "app.util.GlideRequest",
                "com.bumptech.glide.request.RequestListener", "listener", "",
                "app.util.GlideRequest"), 486);
        // Three signatures share the name "error", and they differ only in parameter type:
        // Drawable, int and RequestBuilder. This one, with a RequestBuilder parameter, is what
        // error(RequestBuilder) reports under.
        errorBuilderPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "error", "app.util.GlideRequest", "com.bumptech.glide.RequestBuilder",
                "builder", "", "app.util.GlideRequest"), 492);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "thumbnail", "app.util.GlideRequest", "com.bumptech.glide.RequestBuilder",
                "builder", "", "app.util.GlideRequest"), 499);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("91", "thumbnail", "app.util.GlideRequest",
                "[Lcom.bumptech.glide.RequestBuilder;", "builders", "", "app.util.GlideRequest"),
                508);
        diskCacheStrategyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "diskCacheStrategy", "app.util.GlideRequest",
                "com.bumptech.glide.load.engine.DiskCacheStrategy", "strategy", "",
                "app.util.GlideRequest"), 114);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "thumbnail", "app.util.GlideRequest", "float", "sizeMultiplier", "",
                "app.util.GlideRequest"), 515);
        loadObjectPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "java.lang.Object", "o", "",
                "app.util.GlideRequest"), 522);
        loadBitmapPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "android.graphics.Bitmap", "bitmap", "",
                "app.util.GlideRequest"), 529);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "android.graphics.drawable.Drawable",
                "drawable", "", "app.util.GlideRequest"), 536);
        loadStringPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "java.lang.String", "string", "",
                "app.util.GlideRequest"), 543);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "android.net.Uri", "uri", "",
                "app.util.GlideRequest"), 550);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "java.io.File", "file", "",
                "app.util.GlideRequest"), 557);
        loadIntegerPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "java.lang.Integer", "id", "",
                "app.util.GlideRequest"), 564);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "java.net.URL", "url", "",
                "app.util.GlideRequest"), 571);
        // "[B" is the JVM descriptor for byte[].
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "app.util.GlideRequest", "[B", "bytes", "",
                "app.util.GlideRequest"), 578);
        priorityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "priority", "app.util.GlideRequest", "com.bumptech.glide.Priority",
                "priority", "", "app.util.GlideRequest"), 123);
        // Describes the no-argument clone, so join points built from it carry an empty argument
        // list.
        cloneRequest = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clone", "app.util.GlideRequest", "", "", "",
                "app.util.GlideRequest"), 584);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "placeholder", "app.util.GlideRequest",
                "android.graphics.drawable.Drawable", "drawable", "", "app.util.GlideRequest"), 132);
        placeholderIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "placeholder", "app.util.GlideRequest", "int", "id", "",
                "app.util.GlideRequest"), 141);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fallback", "app.util.GlideRequest", "android.graphics.drawable.Drawable",
                "drawable", "", "app.util.GlideRequest"), 150);
    }

    /**
     * Passes all four arguments straight to RequestBuilder. No join point is built here, so a
     * failure during construction reaches the caller without going through ErrorReporter.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Built before the copy is attempted. Its target and this are both the original builder,
        // never the clone.
        JoinPoint joinPoint = Factory.makeJP(cloneRequest, this, this);
        try {
            // The cast to GlideRequest holds only as long as the superclass copy keeps the runtime
            // class of this instance.
            return (GlideRequest) super.clone();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            // This compiles without a throws clause because the try body can raise only unchecked
            // throwables, so Java's precise rethrow lets e be thrown as it is.
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap)
    {
        // The join point is built before delegating, so it records the argument exactly as passed,
        // null included.
        JoinPoint joinPoint = Factory.makeJP(loadBitmapPart, this, this, bitmap);
        try {
            // Every wrapper relies on the superclass method returning an instance of this runtime
            // class; otherwise the cast throws ClassCastException inside the try, and that
            // exception is reported and rethrown like any other.
            return (GlideRequest<TranscodeType>) super.load(bitmap);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string)
    {
        // Overloads are chosen by static type, so load("a.png") lands here, while a String held in
        // an Object variable goes to load(Object) instead.
        JoinPoint joinPoint = Factory.makeJP(loadStringPart, this, this, string);
        try {
            return (GlideRequest<TranscodeType>) super.load(string);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId)
    {
        // For a bare int argument such as load(5), no overload applies without boxing. Java then
        // boxes the int to Integer and picks this overload as more specific than load(Object).
        JoinPoint joinPoint = Factory.makeJP(loadIntegerPart, this, this, resourceId);
        try {
            return (GlideRequest<TranscodeType>) super.load(resourceId);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model)
    {
        // This overload catches any model whose static type matches none of the more specific
        // overloads here. The model is recorded as given, without conversion.
        JoinPoint joinPoint = Factory.makeJP(loadObjectPart, this, this, model);
        try {
            return (GlideRequest<TranscodeType>) super.load(model);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        // Glide's listener replaces any listeners already set, whereas addListener below appends.
        // The join point records only the one listener passed in this call.
        JoinPoint joinPoint = Factory.makeJP(listenerPart, this, this, requestListener);
        try {
            return (GlideRequest<TranscodeType>) super.listener(requestListener);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        // Uses the same reporting pattern as listener but its own descriptor, so reports show
        // which of the two calls failed.
        JoinPoint joinPoint = Factory.makeJP(addListenerPart, this, this, requestListener);
        try {
            return (GlideRequest<TranscodeType>) super.addListener(requestListener);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder)
    {
        // This overload takes a whole fallback request builder, not a drawable id. Its reports
        // come from errorBuilderPart, which keeps them apart from error(int).
        JoinPoint joinPoint = Factory.makeJP(errorBuilderPart, this, this, errorBuilder);
        try {
            return (GlideRequest<TranscodeType>) super.error(errorBuilder);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        JoinPoint joinPoint = Factory.makeJP(transitionPart, this, this, transitionOptions);
        try {
            return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressLint("CheckResult")
    @SuppressWarnings({"unchecked", "nullness"})
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions)
    {
        // The options object is recorded by reference as the single argument. The wildcard type
        // parameter lets options of any concrete subclass be applied.
        JoinPoint joinPoint = Factory.makeJP(applyPart, this, this, requestOptions);
        try {
            return (GlideRequest<TranscodeType>) super.apply(requestOptions);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @SuppressLint("CheckResult")
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier)
    {
        // JoinPoint arguments are Objects, so the float is boxed first: sizeMultiplier(0.5f)
        // records Float 0.5. Glide accepts values from 0 to 1. A value such as 1.5f makes the
        // superclass throw IllegalArgumentException, which is then reported and rethrown.
        JoinPoint joinPoint = Factory.makeJP(sizeMultiplierPart, this, this, new Float(sizeMultiplier));
        try {
            return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @SuppressLint("CheckResult")
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature)
    {
        // The key is passed on by reference; only its use by the superclass can fail here.
        JoinPoint joinPoint = Factory.makeJP(signaturePart, this, this, signature);
        try {
            return (GlideRequest<TranscodeType>) super.signature(signature);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressLint("CheckResult")
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> override(int width, int height)
    {
        // Both ints are boxed in parameter order to line up with the "width:height" names in
        // overridePart.
        JoinPoint joinPoint = Factory.makeJP(overridePart, this, this, new Integer(width), new Integer(height));
        try {
            return (GlideRequest<TranscodeType>) super.override(width, height);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int id)
    {
        // The resource id is boxed into an Integer for the join point. Its value is not checked
        // here.
        JoinPoint joinPoint = Factory.makeJP(placeholderIdPart, this, this, new Integer(id));
        try {
            return (GlideRequest<TranscodeType>) super.placeholder(id);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int id)
    {
        // Same shape as placeholder(int), but it reports through errorIdPart so the failing call
        // can be told apart.
        JoinPoint joinPoint = Factory.makeJP(errorIdPart, this, this, new Integer(id));
        try {
            return (GlideRequest<TranscodeType>) super.error(id);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip)
    {
        // The flag is boxed into a Boolean, so a report shows true or false as passed.
        JoinPoint joinPoint = Factory.makeJP(skipMemoryCachePart, this, this, new Boolean(skip));
        try {
            return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy)
    {
        // The strategy object is recorded as passed and needs no boxing.
        JoinPoint joinPoint = Factory.makeJP(diskCacheStrategyPart, this, this, strategy);
        try {
            return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority)
    {
        // Priority is an enum value, recorded by reference.
        JoinPoint joinPoint = Factory.makeJP(priorityPart, this, this, priority);
        try {
            return (GlideRequest<TranscodeType>) super.priority(priority);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // Both option and value go into the join point in declaration order. The generic Y ties
        // the value's type to the option's type at compile time.
        JoinPoint joinPoint = Factory.makeJP(setOptionPart, this, this, option, y);
        try {
            return (GlideRequest<TranscodeType>) super.set(option, y);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass)
    {
        // resourceClass is recorded as the Class object itself, for example Bitmap.class.
        JoinPoint joinPoint = Factory.makeJP(decodePart, this, this, resourceClass);
        try {
            return (GlideRequest<TranscodeType>) super.decode(resourceClass);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag)
    {
        // Boxed like skipMemoryCache so the flag shows up as an Object argument in reports.
        JoinPoint joinPoint = Factory.makeJP(useAnimationPoolPart, this, this, new Boolean(flag));
        try {
            return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy)
    {
        // This wrapper has no @NonNull on its parameter, so a null strategy reaches the superclass
        // call and any failure there goes through the catch.
        JoinPoint joinPoint = Factory.makeJP(downsamplePart, this, this, strategy);
        try {
            return (GlideRequest<TranscodeType>) super.downsample(strategy);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "CheckResult", "WeakerAccess"})
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // No parameters, so the join point carries only the receiver.
        JoinPoint joinPoint = Factory.makeJP(optionalCenterCropPart, this, this);
        try {
            return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Uses the same no-argument pattern as optionalCenterCrop, but reports through its own
        // static part so the two calls stay distinguishable.
        JoinPoint joinPoint = Factory.makeJP(centerCropPart, this, this);
        try {
            return  (GlideRequest<TranscodeType>) super.centerCrop();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    public GlideRequest<TranscodeType> optionalFitCenter() {
        // The optional and plain fit-centre wrappers each use their own descriptor.
        JoinPoint joinPoint = Factory.makeJP(optionalFitCenterPart, this, this);
        try {
            return  (GlideRequest<TranscodeType>) super.optionalFitCenter();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        // Like the other no-argument transforms, the join point holds only this builder.
        JoinPoint joinPoint = Factory.makeJP(fitCenterPart, this, this);
        try {
            return (GlideRequest<TranscodeType>) super.fitCenter();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // Reports through optionalCenterInsidePart.
        JoinPoint joinPoint = Factory.makeJP(optionalCenterInsidePart, this, this);
        try {
            return (GlideRequest<TranscodeType>) super.optionalCenterInside();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        // Reports through circleCropPart, with an empty argument list.
        JoinPoint joinPoint = Factory.makeJP(circleCropPart, this, this);
        try {
            return (GlideRequest<TranscodeType>) super.circleCrop();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull

    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Only Bitmap transformations are accepted at compile time, while the descriptor shows the
        // erased Transformation type.
        JoinPoint joinPoint = Factory.makeJP(transformPart, this, this, transformation);
        try {
            return (GlideRequest<TranscodeType>) super.transform(transformation);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "WeakerAccess", "CheckResult"})
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        // This is the last wrapper, and it follows the same order as the others: build the join
        // point, delegate, cast, and on failure report and then rethrow.
        JoinPoint joinPoint = Factory.makeJP(dontAnimatePart, this, this);
        try {
            return  (GlideRequest<TranscodeType>) super.dontAnimate();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportException(joinPoint, e);
            throw e;
        }
    }

}
