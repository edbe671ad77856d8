/*
 * Turns a GuideResource into one ViewPager page per entry. setReleaseLayouts rebuilds the list of
 * LayoutModel records, from the Lottie list when it has entries and from the picture list
 * otherwise; getItem later copies the model at a position into a new SplashyFragment's argument
 * Bundle. The bottom padding is read when getItem runs, so setViewAreaPaddingBottom must come
 * before pages are created for them to receive it. currentFragment keeps the fragment created
 * last, and onGoMapClick forwards to it.
 */
package com.autonavi.realtimebus.featureguide.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.featureguide.bean.GuideResource;
import com.autonavi.realtimebus.featureguide.bean.LottieData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Per-page settings gathered by setReleaseLayouts; a page shows either lottieData or
     * PhotoId/PhotoPath, never both, as getItem decides.
     */
    public static class LayoutModel {
        public int ResId = 0;
        public int PhotoId = 0;
        public String PhotoPath = "";
        public String BGColor = "";
        public int StartBtnBG = 0;
        public boolean HideExperience = false;
        public boolean FlagCacheDisplayed = false;

        /**
         * Private, but the outer adapter reads and writes it directly; when non-null, the photo
         * fields are not passed to the fragment.
         */
        private LottieData lottieData;
    }
    private List<LayoutModel> mLayoutRes = new ArrayList();
    /**
     * Refers to the fragment most recently built by getItem, which need not be the page on screen
     * if the pager builds neighbouring pages ahead of time.
     */
    public Fragment currentFragment;

    private int mViewAreaPaddingBottom = 0;

    public SplashyFragmentPagerAdapter(Context context, FragmentManager fm){
        super(fm);
    }

    /**
     * Bundle keys here must match what SplashyFragment reads; position must be below getCount or
     * the list lookup throws.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fr = new SplashyFragment();

        Bundle args = new Bundle();
        LayoutModel model = mLayoutRes.get(position);
        args.putInt("resId", model.ResId);
        args.putString("bgColor", model.BGColor);
        args.putInt("start_btn_bg", model.StartBtnBG);
        args.putBoolean("hide_experience", model.HideExperience);
        args.putBoolean("flagCacheDisplayed", model.FlagCacheDisplayed);
        args.putInt("INTENT_VIEW_AREA_PADDING_BOTTOM_HEIGHT", mViewAreaPaddingBottom);
        // Lottie pages receive the parcel under LOTTIE_DATA and no photo keys; image pages receive
        // photoId and photoPath instead.
        if(model.lottieData != null){
            args.putParcelable("LOTTIE_DATA", model.lottieData);
        }else{
            args.putInt("photoId", model.PhotoId);
            args.putString("photoPath", model.PhotoPath);
        }
        fr.setArguments(args);
        currentFragment = fr;
        return fr;
    }

    @Override
    public int getCount() {
        return mLayoutRes.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Replaces every page model. needRefresh decides whether the pager is told; without
     * notifyDataSetChanged it keeps showing the old count and pages.
     */
    public void setReleaseLayouts(GuideResource res,List<String> bgColors, int startBtnBg, boolean hideExperience, boolean needRefresh) {

        mLayoutRes.clear();

        List lottieList = res.getLottieList();

        // Lottie pages take no background colour (BGColor is null), so bgColors only applies to
        // the image branch.
        if(lottieList != null && lottieList.size() > 0){

            Iterator iterator = lottieList.iterator();
            while (iterator.hasNext()){

                LottieData data = (LottieData) iterator.next();

                LayoutModel lm = new LayoutModel();
                lm.FlagCacheDisplayed = true;
                lm.ResId = R.layout.guide_view;
                lm.lottieData = data;
                lm.BGColor = null;
                lm.StartBtnBG = startBtnBg;
                lm.HideExperience = hideExperience;

                mLayoutRes.add(lm);
            }

        }else{

            // Reached when the Lottie list is null or empty; the image list must then be non-null,
            // since its size is read directly.
            List list = res.getImageList();

            int size = list.size();
            for (int i = 0; i < size; i++) {
                LayoutModel lm = new LayoutModel();
                lm.FlagCacheDisplayed = true;
                Object obj = list.get(i);
                // An entry that is neither Integer nor String leaves PhotoId at 0 and PhotoPath at
                // "", yet still adds a page.
                if (obj instanceof Integer) {
                    lm.PhotoId = ((Integer) obj).intValue();
                } else if (obj instanceof String) {
                    lm.PhotoPath = ((String) obj);

                }
                lm.ResId = R.layout.guide_view;

                // Colours pair with images by index; with three images and two colours, image 2
                // gets null.
                lm.BGColor = (bgColors != null && i < bgColors.size()) ? bgColors.get(i) : null;

                lm.StartBtnBG = startBtnBg;
                lm.HideExperience = hideExperience;

                mLayoutRes.add(lm);

            }
        }

        if (needRefresh)
            notifyDataSetChanged();
    }

    public void onGoMapClick() {
        if (currentFragment != null) {
            ((SplashyFragment) currentFragment).onGoMapClick();
        }
    }

    public void setViewAreaPaddingBottom(int padding){
        mViewAreaPaddingBottom = padding;
    }

}
