/*
 * Maps an integer animation type to a new TimeInterpolator on every call. Types 2 and 3, negative
 * numbers and anything above 5 all fall to the linear default.
 */
package app.expand.layout.util;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * The animation interpolator for a type index: 0 accelerate-decelerate, 1 accelerate, 4 bounce,
 * 5 decelerate, anything else linear.
 */
public class InterpolatorFactory {

    /**
     * Nothing is cached, so each caller gets its own interpolator object.
     */
    public static TimeInterpolator create(int type) {
        switch (type) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
