/*
 * Plays a view animation loaded from a resource id and reports its end through
 * AnimationEndListener, which it wraps in AnimationEndAdapter. The static methods delegate to the
 * single companion instance, and getAnimRes returns the bump animation resource.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import bravira.smoothcreation.com.bravira.R;

public final class AnimationHelper {
    private static int bumpAnimRes = R.anim.bump;
    /**
     * Created during class initialization; its constructor assigns bumpAnimRes again to the same
     * resource.
     */
    public static final AnimationHelperCompanion companion = new AnimationHelperCompanion();
    // Kotlin screens call these on the class; they are the companion's.
    public static final int animRes = R.anim.bump;
    public static int getAnimRes() { return companion.getAnimRes(); }
    /**
     * The animRes argument, not the bump default, decides which animation runs.
     */
    public static void startAnimation(Context context, View v, int animRes, AnimationEndListener listener) { companion.startAnimation(context, v, animRes, listener); }

    public static final int getBumpAnimRes() {
        return bumpAnimRes;
    }

    public static final class AnimationHelperCompanion {
        private AnimationHelperCompanion() {
            bumpAnimRes = R.anim.bump;
        }

        public final int getAnimRes() {
            return getBumpAnimRes();
        }

        public final void startAnimation(Context context, View v, int animRes, AnimationEndListener listener) {
            Animation animation = AnimationUtils.loadAnimation(context, animRes);
            v.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndAdapter(listener));
        }
    }

    public interface AnimationEndListener {
        void onComplete();
    }
}
