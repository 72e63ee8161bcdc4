/*
 * Animates a float from start to end with an out-back curve, which rushes past the end and settles
 * back onto it. evaluate scales the animator's fraction by duration to get t and hands calculate
 * the start, the span end − start and the duration, so t/d is the fraction. Both methods report
 * any exception with their own join point and rethrow it.
 */
package app.shake.animation;

import app.core.ErrorReporter;
import android.animation.TypeEvaluator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class OutBackEvaluator implements TypeEvaluator<Float> {

    public final float calculate(float t, float b, float c, float d) {
        JoinPoint jp = Factory.makeJP(calculateJoinPoint, this, this, new Object[]{new Float(t), new Float(b), new Float(c), new Float(d)});
        try {
            // With p = t/d − 1 and s = overshoot the result is (p²·((s+1)p + s) + 1)·c + b. At
            // fraction 0.5 with c = 100 and b = 0, p = −0.5 gives 0.25 × 0.35079 + 1 = 1.0877, so
            // about 108.77. Fraction 0 gives b and fraction 1 gives b + c.
            return (((t = t / d - 1.0f) * t) * ((overshoot + 1) * t + overshoot) + 1.0f) * c + b;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        JoinPoint jp = Factory.makeJP(evaluateJoinPoint, this, this, new Object[]{new Float(fraction), startValue, endValue});
        try {
            float f = fraction * ((float) duration);
            float f2 = 0.0f;
            // A missing start or end value counts as 0, and the span c is end − start.
            float f3 = startValue != null ? startValue.floatValue() : 0.0f;
            if (endValue != null) {
                f2 = endValue.floatValue();
            }
            // A duration of 0 gives t/d = 0/0, so the result is NaN.
            Float calculate = Float.valueOf(calculate(f, f3, f2 - (startValue != null ? startValue.floatValue() : 0.0f), (float) duration));
            return calculate;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
    }

    /**
     * Boiler plate for aspect oriented programming
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OutBackEvaluator.kt", OutBackEvaluator.class);
        evaluateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "evaluate", "qa.vodafone.myvodafone.presentation.shake.animations.OutBackEvaluator", "float:java.lang.Float:java.lang.Float", "fraction:startValue:endValue", "", "java.lang.Float"), 10);
        calculateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "calculate", "qa.vodafone.myvodafone.presentation.shake.animations.OutBackEvaluator", "float:float:float:float", "t:b:c:d", "", "float"), 19);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getDuration", "qa.vodafone.myvodafone.presentation.shake.animations.OutBackEvaluator", "", "", "", "int"), 5);
    }

    public OutBackEvaluator(int duration2) {
        this.duration = duration2;
        this.overshoot = 1.70158f;
    }

    public final int duration;
    public final float overshoot;
    public static JoinPoint.StaticPart evaluateJoinPoint;
    public static JoinPoint.StaticPart calculateJoinPoint;

    static {
        ajc$preClinit();
    }
}
