/*
 * Shows a location button whose icon reflects one of four location states, and only the
 * locked-center state uses the locked icon. setGpsState changes the state and refreshes the icon
 * only when the value differs. A tap, detected on finger-up, moves off to off-with-focus or
 * unlocked to locked before the registered OnGpsClickListener is told, so the listener reads the
 * new state.
 */
package com.autonavi.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.autonavi.realtimebus.R;

/**
 * MapGPSButton
 * gps按钮
 */
public class MapGPSButton extends ImageView {

    Context mContext;
    
    /**
     * Starts at STATE_OFF_FOCUS rather than STATE_OFF so that init's setGpsState(STATE_OFF) sees a
     * change and sets the first icon.
     */
    private int gpsState = STATE_OFF_FOCUS;
    public static final int STATE_OFF = 0; //定位没有开启
    public static final int STATE_UNLOCKCENTER = 1; //定位开启，没有居中
    public static final int STATE_LOCKCENTER = 2; //定位开启，居中
    public static final int STATE_OFF_FOCUS = 3; //定位没有开启，按钮有焦点

    boolean isGpsOn = false;

    public MapGPSButton(Context context) {
        super(context);
        init(context);
    }

    public MapGPSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapGPSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        setGpsState(STATE_OFF);
    }

    /**
     * 设置定位按钮状态
     */
    public void setGpsState(int gpsState){
        if(this.gpsState != gpsState) {
            this.gpsState = gpsState;
            onStateChange();
        }
    }

    /**
     * 获取定位按钮状态
     */
    public int getGpsState(){
        return gpsState;
    }

    /**
     * GPS是否锁定在地图中心点
     */
    public boolean isGpsCenterLocked() {
        return (gpsState == STATE_LOCKCENTER);
    }

    public void onStateChange() {
        // A value outside the four states matches no case and leaves srcId at 0.
        int srcId = 0;

        switch (gpsState) {
            case STATE_OFF:
            case STATE_OFF_FOCUS:
            case STATE_UNLOCKCENTER:
                srcId = R.mipmap.world_navi_idle_gps_unlocked;
                break;
            case STATE_LOCKCENTER:
                srcId = R.mipmap.world_navi_idle_gps_locked;
                break;
        }

        setImageResource(srcId);
    }

    OnGpsClickListener mGpsOnClickListener = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every event is consumed by the return below, but only the finger-up of a gesture changes
        // state or notifies the listener.
        if (action == MotionEvent.ACTION_UP) {
            // 未开启点击后变为有焦点，未居中点击后变为居中
            if (gpsState == STATE_OFF){
                setGpsState(STATE_OFF_FOCUS);
            }else if (gpsState == STATE_UNLOCKCENTER){
                setGpsState(STATE_LOCKCENTER);
            }

            if (mGpsOnClickListener != null) {
                mGpsOnClickListener.onClick(this);
            }
        }
        return true;
    }

    public void changeToLockImageview(){
        // Has the same effect as a tap in the unlocked state but without notifying the listener,
        // and it works from any state.
        setGpsState(STATE_LOCKCENTER);
    }

    public void setGpsOnclickListener(OnGpsClickListener listener) {
        this.mGpsOnClickListener = listener;
    }

    public interface OnGpsClickListener {
        void onClick(View v);
    }

}
