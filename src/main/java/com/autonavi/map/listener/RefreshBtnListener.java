/*
 * Declares one no-argument callback that fires when the refresh button is clicked.
 */
package com.autonavi.map.listener;

/**
 * 刷新按钮
 */
public interface RefreshBtnListener {
	void onRefreshClick();
}
