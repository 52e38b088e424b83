// Stand-in for MPAndroidChart 3.0.x Easing: the easing curves an animation can use.
package com.github.mikephil.charting.animation;

public final class Easing {

    public enum EasingOption {
        /**
         * Only one of the library's many easing curves exists here.
         */
        EaseInOutQuad
    }

    private Easing() {
    }
}
