// Stand-in for GlideSlider's slide animation hook.
package com.glide.slider.library.Animations;

public interface BaseAnimationInterface {
}
