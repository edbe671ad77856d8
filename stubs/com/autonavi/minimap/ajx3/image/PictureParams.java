// Stand-in for the JavaScript page engine: how a page asks for a picture.
package com.autonavi.minimap.ajx3.image;

public class PictureParams {
    /** A picture that changes under the same path, so it is not kept in the disk cache. */
    public boolean isVolatile;
}
