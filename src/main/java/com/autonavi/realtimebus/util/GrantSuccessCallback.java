/*
 * Single-method listener, invoked with no arguments and returning nothing.
 */
package com.autonavi.realtimebus.util;

/**
 * 权限申请成功或者已经成功的回调
 */
public interface GrantSuccessCallback {

    void onGrantSuccess();

}
