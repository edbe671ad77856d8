/*
 * Draws a compass icon rotated against the map camera bearing. A resource must first be set
 * through setCompassRes, which loads one image both as the view's image and as a separate
 * background drawable; until then onDraw draws nothing. setCameraBearing stores the angle and
 * schedules a redraw only when it changes, and onMeasure sizes the view to the background
 * drawable's minimum size.
 */
package com.autonavi.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.autonavi.realtimebus.R;

/**
 * 指南针，按地图转向角度旋转
 */
public class MapCompass extends ImageView {

    /**
     * Drawn beneath the ImageView content, and its minimum width and height also become the view's
     * measured size.
     */
    private Drawable mBackGroudDrawable;

    private int mBackGroundHeight;
    private int mBackGroundWidth;
    
    //地图夹角，转向角度（度角）
    private int mMapCameraBearing = -1; 
    
    private int mCompassBitmapID = 0;   // 指南针归位时的图标

    public MapCompass(Context context) {
        super(context);
        initBackGroudDrawable();
    }

    public MapCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackGroudDrawable();
    }

    public MapCompass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackGroudDrawable();
    }

    private void initBackGroudDrawable() {
        mBackGroudDrawable = getResources().getDrawable(R.drawable.world_compass_idle_tool);

        this.setContentDescription(this.getResources().getString(R.string.world_compass));
    }

    public void setCompassRes(int res) {
    	mCompassBitmapID = res;
        setImageResource(res);
        // Replaces the idle drawable loaded at construction, so the rotated background and the
        // image come from the same resource.
        mBackGroudDrawable = getResources().getDrawable(mCompassBitmapID);
        postInvalidate();
    }

    public void setCameraBearing(int cameraBearing) {
        if (mMapCameraBearing != cameraBearing) {
            mMapCameraBearing = cameraBearing;
            try {
                postInvalidate();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if(mCompassBitmapID == 0)
    		return;
        // Rotating by the negative bearing about the drawable's center turns the icon against the
        // camera; for a bearing of 90 the canvas turns 90 degrees counterclockwise about (width/2,
        // height/2). The background and super.onDraw below both draw on this rotated canvas.
        canvas.rotate(-mMapCameraBearing, mBackGroundWidth / 2, mBackGroundHeight / 2);
        // 指南针
        mBackGroudDrawable.setBounds(0, 0, mBackGroundWidth, mBackGroundHeight); // 上下左右
        mBackGroudDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBackGroundHeight = mBackGroudDrawable.getMinimumHeight();
        mBackGroundWidth = mBackGroudDrawable.getMinimumWidth();
        // Overrides the size super.onMeasure chose, so the measure specs do not change the final
        // size.
        setMeasuredDimension(mBackGroundWidth, mBackGroundHeight);
    }

}
