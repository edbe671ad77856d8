/*
 * Accepts DOM events to pass on, and an integer code when UI event handling ends.
 */
package com.autonavi.minimap.ajx3.analyzer;

import com.autonavi.minimap.ajx3.dom.JsDomEvent;

public interface IUiEventAnalyzer {
    public void transferUiEvent(JsDomEvent domEvent);
    public void onUiEventFinish(int code);
}
