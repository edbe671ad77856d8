/*
 * Holds one guide's content: a list of LottieData pages and a raw picture list, whose entries the
 * pager adapter reads as Integer resource ids or String paths.
 */
package com.autonavi.realtimebus.featureguide.bean;

import java.util.List;

public class GuideResource {

    private List<LottieData> lottieList = null;

    private List picList = null;

    public List<LottieData> getLottieList() {
        return lottieList;
    }

    public void setLottieList(List<LottieData> lottieList) {
        this.lottieList = lottieList;
    }

    public List getImageList() {
        return picList;
    }

    public void setImageList(List imageList) {
        this.picList = imageList;
    }
}
