package com.autonavi.minimap.base.page;

/**
 * A page that may be the voice-input dialog.
 */
public interface IVoice {
    boolean isvoiceDialog();
}
