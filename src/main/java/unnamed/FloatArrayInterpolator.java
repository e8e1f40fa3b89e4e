/*
 * Maps input in 0..1 onto evenly spaced sample values, interpolating linearly between neighbours.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Piecewise linear interpolator for input values between 0 and 1.
 */
public abstract class FloatArrayInterpolator implements Interpolator {
    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With 5 values the step is 0.25; input 0.6 gives idx 2 and local 0.4, so the result lies
        // 40% of the way from values[2] to values[3].
        int idx = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float localInput = (input - idx * step) / step;
        return (values[idx + 1] - values[idx]) * localInput + values[idx];
    }

    public final float[] values;
    public final float step;
}
