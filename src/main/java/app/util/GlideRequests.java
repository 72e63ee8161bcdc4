/*
 * Extends Glide's RequestManager so that the request builders it hands out are GlideRequest
 * instances. The as method builds one directly, and asBitmap, asDrawable and the load overloads
 * reach a builder through the superclass or through asDrawable, then cast it to GlideRequest.
 * setRequestOptions hands the superclass a GlideOptions, wrapping plain RequestOptions first. Each
 * overridden method wraps its body in a join point built from a static part set up in the static
 * block, reports any throwable to ErrorReporter, and rethrows it. The class adds no instance
 * fields to RequestManager, and the static parts are shared by all instances.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GlideRequests extends RequestManager {
    @Override
    public RequestBuilder as(Class resourceClass) {
        // The requested class goes into the join point, so a failure report shows which resource
        // type was asked for.
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.asJoinPoint, this, GlideRequests.this, resourceClass);
        try {
            // Builds the builder directly instead of calling super, passing the manager's glide
            // and context fields along with this manager and the resource class; this is the
            // builder the casts below expect to receive.
            return new GlideRequest<>(glide, this, resourceClass, context);
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public RequestBuilder asBitmap() {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.asBitmapJoinPoint, this, GlideRequests.this);
        try {
            // The cast holds only when the builder returned by the superclass came from the
            // overridden as above; any other builder type throws ClassCastException, which the
            // catch reports and rethrows.
            return (GlideRequest) super.asBitmap();
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public RequestBuilder asDrawable() {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.asDrawableJoinPoint, this, GlideRequests.this);
        try {
            // Same cast rule as asBitmap. load(Integer) and load(String) both call this inside
            // their own try, so a failure here is reported twice: once by this catch and once by
            // the caller's.
            return (GlideRequest) super.asDrawable();
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public RequestBuilder load(Bitmap bitmap) {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.loadBitmapJoinPoint, this, GlideRequests.this, bitmap);
        try {
            // Unlike the Integer and String overloads, this goes straight to the superclass load
            // rather than through asDrawable, so RequestManager picks the builder.
            return (GlideRequest) super.load(bitmap);
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public RequestBuilder load(Integer num) {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.loadIntegerJoinPoint, this, GlideRequests.this, num);
        try {
            // The Integer is passed unchanged to load on the drawable builder, and the builder
            // that comes back is cast to GlideRequest.
            return (GlideRequest) asDrawable().load(num);
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public RequestBuilder load(String str) {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.loadStringJoinPoint, this, GlideRequests.this, str);
        try {
            // Strings take the same route as Integer values: asDrawable first, then load on that
            // builder.
            return (GlideRequest) asDrawable().load(str);
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        // Passes all four arguments to RequestManager unchanged; this subclass has no fields of
        // its own to set up.
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        JoinPoint joinPoint = Factory.makeJP(GlideRequests.setRequestOptionsJoinPoint, this, GlideRequests.this, requestOptions);
        try {
            // An options object that is already a GlideOptions is passed on as is; any other
            // RequestOptions is applied onto a new GlideOptions first, and that result goes to the
            // superclass.
            super.setRequestOptions(requestOptions instanceof GlideOptions?requestOptions:new GlideOptions().apply(requestOptions));
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Each field holds the static part for one overridden method; the static block fills them once
     * when the class initializes.
     */
    public static JoinPoint.StaticPart asJoinPoint;
    public static JoinPoint.StaticPart loadIntegerJoinPoint;
    public static JoinPoint.StaticPart setRequestOptionsJoinPoint;
    public static JoinPoint.StaticPart asBitmapJoinPoint;
    public static JoinPoint.StaticPart asDrawableJoinPoint;
    public static JoinPoint.StaticPart loadBitmapJoinPoint;
    public static JoinPoint.StaticPart loadStringJoinPoint;
    static {
        // Builds the signature static parts once, at class initialization, so individual method
        // calls don't pay for building them.
        Factory factory = new Factory("GlideRequests.java", GlideRequests.class);
        asJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "as", "qa.vodafone.myvodafone.util.GlideRequests", "java.lang.Class", "resourceClass", "", "qa.vodafone.myvodafone.util.GlideRequest"), 46);
        factory.makeSJP("method-execution", factory.makeMethodSig("21", "applyDefaultRequestOptions", "qa.vodafone.myvodafone.util.GlideRequests", "com.bumptech.glide.request.RequestOptions", "options", "", "qa.vodafone.myvodafone.util.GlideRequests"), 52);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "android.net.Uri", "uri", "", "qa.vodafone.myvodafone.util.GlideRequest"), 113);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "java.io.File", "file", "", "qa.vodafone.myvodafone.util.GlideRequest"), 120);
        loadIntegerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "java.lang.Integer", "id", "", "qa.vodafone.myvodafone.util.GlideRequest"), 127);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "java.net.URL", "url", "", "qa.vodafone.myvodafone.util.GlideRequest"), 134);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "[B", "bytes", "", "qa.vodafone.myvodafone.util.GlideRequest"), 141);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "java.lang.Object", "o", "", "qa.vodafone.myvodafone.util.GlideRequest"), 148);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "downloadOnly", "qa.vodafone.myvodafone.util.GlideRequests", "", "", "", "qa.vodafone.myvodafone.util.GlideRequest"), 155);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "download", "qa.vodafone.myvodafone.util.GlideRequests", "java.lang.Object", "o", "", "qa.vodafone.myvodafone.util.GlideRequest"), 162);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "asFile", "qa.vodafone.myvodafone.util.GlideRequests", "", "", "", "qa.vodafone.myvodafone.util.GlideRequest"), 169);
        setRequestOptionsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "setRequestOptions", "qa.vodafone.myvodafone.util.GlideRequests", "com.bumptech.glide.request.RequestOptions", "toSet", "", "void"), 174);
        factory.makeSJP("method-execution", factory.makeMethodSig("21", "setDefaultRequestOptions", "qa.vodafone.myvodafone.util.GlideRequests", "com.bumptech.glide.request.RequestOptions", "options", "", "qa.vodafone.myvodafone.util.GlideRequests"), 58);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "addDefaultRequestListener", "qa.vodafone.myvodafone.util.GlideRequests", "com.bumptech.glide.request.RequestListener", "listener", "", "qa.vodafone.myvodafone.util.GlideRequests"), 64);
        asBitmapJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "asBitmap", "qa.vodafone.myvodafone.util.GlideRequests", "", "", "", "qa.vodafone.myvodafone.util.GlideRequest"), 71);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "asGif", "qa.vodafone.myvodafone.util.GlideRequests", "", "", "", "qa.vodafone.myvodafone.util.GlideRequest"), 78);
        asDrawableJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "asDrawable", "qa.vodafone.myvodafone.util.GlideRequests", "", "", "", "qa.vodafone.myvodafone.util.GlideRequest"), 85);
        loadBitmapJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "android.graphics.Bitmap", "bitmap", "", "qa.vodafone.myvodafone.util.GlideRequest"), 92);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "android.graphics.drawable.Drawable", "drawable", "", "qa.vodafone.myvodafone.util.GlideRequest"), 99);
        loadStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "qa.vodafone.myvodafone.util.GlideRequests", "java.lang.String", "string", "", "qa.vodafone.myvodafone.util.GlideRequest"), 106);
    }
}
