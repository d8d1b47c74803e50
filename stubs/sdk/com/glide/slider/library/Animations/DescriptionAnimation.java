// Stand-in for GlideSlider's description animation (the stand-in slides carry no description).
package com.glide.slider.library.Animations;

public class DescriptionAnimation implements BaseAnimationInterface {
}
