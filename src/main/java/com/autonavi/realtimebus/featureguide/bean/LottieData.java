/*
 * Carries the data for one animated guide page (three titles, two animation strings, four
 * durations and an autoplay flag) so it can travel in an Android Bundle as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order and
 * with the same types, because a Parcel stores values by position, not by name.
 * SplashyFragmentPagerAdapter puts an instance into a page fragment's arguments under a fixed key,
 * so this order must stay in step on both sides of that hand-off.
 */
package com.autonavi.realtimebus.featureguide.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LottieData implements Parcelable{

    private String mainTitle;

    private String subTitle;

    private String bottomTitle;

    /**
     * 主界面上面的animation上边条动画
     */
    private String json;

    /**
     * 底部引导用操作动画
     */
    private String resource;

    /**
     * 暂停之前播放的动画
     */
    private double frontAnimationDuration;

    /**
     * 暂停中间的动画
     */
    private double loopingAnimationDuration;

    /**
     * 暂停后面的动画
     */
    private double transitionAnimationDuration;

    private double totalDuration;

    private boolean autoPlay;

    /**
     * Rebuilds an instance field by field on a default object; each read must mirror the matching
     * write in writeToParcel, so a new field has to be added at the same position in both methods
     * or every later value is read from the wrong slot.
     */
    public static final Creator<LottieData> CREATOR = new Creator<LottieData>() {
        @Override
        public LottieData createFromParcel(Parcel in) {
            LottieData lottieData = new LottieData();
            lottieData.mainTitle = in.readString();
            lottieData.subTitle = in.readString();
            lottieData.bottomTitle = in.readString();
            lottieData.json = in.readString();
            lottieData.resource = in.readString();
            lottieData.frontAnimationDuration = in.readDouble();
            lottieData.loopingAnimationDuration = in.readDouble();
            lottieData.transitionAnimationDuration = in.readDouble();
            lottieData.totalDuration = in.readDouble();
            // A boolean travels as a single byte: any non-zero byte reads back as true, matching
            // the 1 or 0 written in writeToParcel.
            lottieData.autoPlay = in.readByte() != 0;

            return lottieData;
        }

        @Override
        public LottieData[] newArray(int size) {
            return new LottieData[size];
        }
    };

    /**
     * CREATOR starts from this constructor, so it must stay public and argument-free; until set,
     * the strings are null, the durations 0.0 and autoPlay false.
     */
    public LottieData() {

    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public double getFrontAnimationDuration() {
        return frontAnimationDuration;
    }

    public void setFrontAnimationDuration(double frontAnimationDuration) {
        this.frontAnimationDuration = frontAnimationDuration;
    }

    public double getLoopingAnimationDuration() {
        return loopingAnimationDuration;
    }

    public void setLoopingAnimationDuration(double loopingAnimationDuration) {
        this.loopingAnimationDuration = loopingAnimationDuration;
    }

    public double getTransitionAnimationDuration() {
        return transitionAnimationDuration;
    }

    public void setTransitionAnimationDuration(double transitionAnimationDuration) {
        this.transitionAnimationDuration = transitionAnimationDuration;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(double totalDuration) {
        this.totalDuration = totalDuration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings, then the four doubles, then the flag; the flags argument is not
     * used. A null string is written as null and comes back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mainTitle);
        dest.writeString(subTitle);
        dest.writeString(bottomTitle);
        dest.writeString(json);
        dest.writeString(resource);

        dest.writeDouble(frontAnimationDuration);
        dest.writeDouble(loopingAnimationDuration);
        dest.writeDouble(transitionAnimationDuration);

        dest.writeDouble(totalDuration);

        // Encodes autoPlay as 1 or 0 so that createFromParcel can test it against 0.
        dest.writeByte((byte)(autoPlay ? 1 : 0));
    }

}
