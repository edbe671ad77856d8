/*
 * Inflates the guide into the activity's splash container, builds the fragment pager adapter from
 * two images and two background colours, and adds one dot per adapter page. A page-change listener
 * keeps exactly one dot selected and shows the enter button only on the last page. The fragment
 * manager is read when initGuideSplash builds the adapter, so set it first; the start-map listener
 * is read only on click.
 */
package com.autonavi.realtimebus.featureguide;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.featureguide.bean.GuideResource;
import com.autonavi.realtimebus.featureguide.widget.SplashyFragmentPagerAdapter;

import java.util.Arrays;

/**
 * The first-run guide over the splash: a pager of guide pages with position dots; the last page
 * shows "enter map", which closes the guide and calls the {@link StartMapListener}.
 */
public class GuideSplashManager {

    public interface StartMapListener {
        void startMap();
    }

    private final FragmentActivity mActivity;
    private FragmentManager mFragmentManager;
    private StartMapListener mStartMapListener;

    public GuideSplashManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setActivityFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setStartMapListener(StartMapListener listener) {
        mStartMapListener = listener;
    }

    public void initGuideSplash() {
        final ViewGroup container = (ViewGroup) mActivity.findViewById(R.id.vg_splash_container);
        // Inflated against the container to get its layout params but not attached, then added by
        // hand.
        View guide = LayoutInflater.from(mActivity).inflate(R.layout.v6_splash_guide, container, false);
        container.addView(guide);

        GuideResource resource = new GuideResource();
        resource.setImageList(Arrays.asList(R.drawable.splash_car, R.drawable.splash_text));
        final SplashyFragmentPagerAdapter adapter = new SplashyFragmentPagerAdapter(mActivity, mFragmentManager);
        adapter.setReleaseLayouts(resource, Arrays.asList("#E8F0FF", "#FFF4E0"), 0, false, false);

        final LinearLayout dots = (LinearLayout) guide.findViewById(R.id.pos_points_layout);
        // One dot per adapter page, so the count follows getCount() rather than the two images
        // listed above.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(mActivity);
            dot.setImageResource(R.drawable.guide_pos_points);
            // Right padding spaces the dots apart.
            dot.setPadding(0, 0, mActivity.getResources().getDimensionPixelSize(R.dimen.guide_dot_margin_right), 0);
            dots.addView(dot);
        }
        final View enter = guide.findViewById(R.id.button_startMap);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onGoMapClick();
                // Removes every child of the container, not only the guide.
                container.removeAllViews();
                if (mStartMapListener != null) {
                    mStartMapListener.startMap();
                }
            }
        });
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setSelected(i == position);
                }
                // With two pages the button shows only at position 1.
                enter.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        pager.setAdapter(adapter);
        // The first page is selected by hand, since the listener does not fire for the initial
        // page; this needs at least one page, as getChildAt(0) is null otherwise.
        dots.getChildAt(0).setSelected(true);
        // A one-page guide shows the button at once.
        enter.setVisibility(adapter.getCount() == 1 ? View.VISIBLE : View.GONE);
    }
}
