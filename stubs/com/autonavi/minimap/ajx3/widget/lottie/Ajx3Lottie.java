// Stand-in for the custom view the JavaScript page engine shows for Lottie animations: a plain
// Lottie view.
package com.autonavi.minimap.ajx3.widget.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

public class Ajx3Lottie extends LottieAnimationView {
    public Ajx3Lottie(Context context) {
        super(context);
    }
}
