/*
 * Animates a float from start to end along a quarter sine wave, so it moves fastest at the start
 * and eases into the end. evaluate scales the fraction by duration into t and passes the start,
 * the span and the duration to calculate, which uses t/d. Both methods report any exception with
 * their own join point and rethrow it.
 */
package app.shake.animation;

import app.core.ErrorReporter;
import android.animation.TypeEvaluator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class OutSineEvaluator implements TypeEvaluator<Float> {

    public final float calculate(float t, float b, float c, float d) {
        JoinPoint jp = Factory.makeJP(calculateJoinPoint, this, this, new Object[]{new Float(t), new Float(b), new Float(c), new Float(d)});
        float f;
        try {
            // Multiplies t/d by π/2, so the sine climbs from 0 to 1 over the run. At t/d = 0.5 it
            // is sin(π/4) ≈ 0.7071, giving b + 70.71 for c = 100. A duration of 0 makes t/d NaN,
            // and the result is NaN too.
            f = (c * ((float) Math.sin((((double) (t / d)) * 1.5707963267948966d)))) + b;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
        return f;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        JoinPoint jp = Factory.makeJP(evaluateJoinPoint, this, this, new Object[]{new Float(fraction), startValue, endValue});
        Float calculate;
        try {
            float f = fraction * ((float) duration);
            float f2 = 0.0f;
            // A null start or end counts as 0. The span c is end − start, so a falling animation
            // has a negative c.
            float f3 = startValue != null ? startValue.floatValue() : 0.0f;
            if (endValue != null) {
                f2 = endValue.floatValue();
            }
            calculate = Float.valueOf(calculate(f, f3, f2 - (startValue != null ? startValue.floatValue() : 0.0f), (float) duration));
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
        return calculate;
    }

    /**
     * Boiler plate for aspect oriented programming
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OutSineEvaluator.kt", OutSineEvaluator.class);
        evaluateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "evaluate", "qa.vodafone.myvodafone.presentation.shake.animations.OutSineEvaluator", "float:java.lang.Float:java.lang.Float", "fraction:startValue:endValue", "", "java.lang.Float"), 9);
        calculateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "calculate", "qa.vodafone.myvodafone.presentation.shake.animations.OutSineEvaluator", "float:float:float:float", "t:b:c:d", "", "float"), 18);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getDuration", "qa.vodafone.myvodafone.presentation.shake.animations.OutSineEvaluator", "", "", "", "int"), 6);
    }

    /**
     * The duration scales t and d by the same amount, so any positive value gives the same curve
     * up to float rounding.
     */
    public OutSineEvaluator(int duration2) {
        this.duration = duration2;
    }

    public final int duration;
    public static JoinPoint.StaticPart evaluateJoinPoint;
    public static JoinPoint.StaticPart calculateJoinPoint;

    static {
        ajc$preClinit();
    }
}
