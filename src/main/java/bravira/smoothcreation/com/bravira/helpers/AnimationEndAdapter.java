/*
 * Adapts Android's three-callback animation listener to the one-method AnimationEndListener and
 * forwards only the end event.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.view.animation.Animation;

public final class AnimationEndAdapter implements Animation.AnimationListener {
    final AnimationHelper.AnimationEndListener listener;

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null listener is allowed; the animation then ends with no callback.
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    AnimationEndAdapter(AnimationHelper.AnimationEndListener listener) {
        this.listener = listener;
    }
}
