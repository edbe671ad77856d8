/*
 * Callback interface for actions that run some time after a touch.
 */
package com.autonavi.map.listener;

import android.view.View;

/**
 * 触摸了之后需要稍后才进行的动作
 */
public interface LaterTouchListener {

	/**
	 * 时间到点
	 */
	void timeIsComing(View view);

	void touchToZoom(View view);

}
