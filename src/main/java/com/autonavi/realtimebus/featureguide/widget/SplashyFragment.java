/*
 * Builds one guide page from its arguments Bundle: it inflates the layout id named there, then
 * applies the bottom padding and the optional background colour. It then fills either the Lottie
 * view and three titles or the image. The Lottie view is kept so onGoMapClick can cancel the
 * animation later.
 */
package com.autonavi.realtimebus.featureguide.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.featureguide.bean.LottieData;

/**
 * One guide page: an image (resource id or file path) on its background colour, or a Lottie
 * animation from assets with its titles.
 */
public class SplashyFragment extends Fragment {

    /**
     * Stays null for image pages, which makes onGoMapClick do nothing for them.
     */
    private LottieAnimationView mLottieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(args.getInt("resId"), container, false);
        // A missing key reads as 0, so the page gets no bottom padding.
        view.setPadding(0, 0, 0, args.getInt("INTENT_VIEW_AREA_PADDING_BOTTOM_HEIGHT"));
        String bgColor = args.getString("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
            // parseColor accepts forms like #RRGGBB and throws IllegalArgumentException on
            // anything it cannot read.
            view.setBackgroundColor(Color.parseColor(bgColor));
        }
        LottieData lottie = args.getParcelable("LOTTIE_DATA");
        if (lottie != null) {
            ((TextView) view.findViewById(R.id.title_textView)).setText(lottie.getMainTitle());
            ((TextView) view.findViewById(R.id.subTitle_textView)).setText(lottie.getSubTitle());
            ((TextView) view.findViewById(R.id.bottomTitle_textView)).setText(lottie.getBottomTitle());
            mLottieView = (LottieAnimationView) view.findViewById(R.id.lottie_view);
            mLottieView.setVisibility(View.VISIBLE);
            mLottieView.setAnimation(lottie.getJson());
            // Without autoplay the animation is loaded but not started here.
            if (lottie.isAutoPlay()) {
                mLottieView.playAnimation();
            }
        } else {
            ImageView image = (ImageView) view.findViewById(R.id.imageView);
            String path = args.getString("photoPath");
            // A non-zero resource id wins over the path, and with neither the image view keeps
            // what the layout gives it.
            if (args.getInt("photoId") != 0) {
                image.setImageResource(args.getInt("photoId"));
            } else if (!TextUtils.isEmpty(path)) {
                image.setImageURI(android.net.Uri.parse(path));
            }
        }
        return view;
    }

    /**
     * The guide closes for the map: stop the animation.
     */
    public void onGoMapClick() {
        if (mLottieView != null) {
            mLottieView.cancelAnimation();
        }
    }
}
