package com.autonavi.minimap.base.page;

/**
 * What a page asks the stack to do on back: finish it, or ignore the key.
 */
public interface Page {

    enum ON_BACK_TYPE {
        TYPE_FINISH,
        TYPE_IGNORE
    }
}
