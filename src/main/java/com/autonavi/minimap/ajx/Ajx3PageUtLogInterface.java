package com.autonavi.minimap.ajx;

/**
 * A page that names itself in click logs.
 */
public interface Ajx3PageUtLogInterface {
    String getUTPageName();
}
