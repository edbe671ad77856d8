package com.autonavi.minimap.base.page;

/**
 * A page that can be closed.
 */
public interface Ipage {
    void finish();
}
