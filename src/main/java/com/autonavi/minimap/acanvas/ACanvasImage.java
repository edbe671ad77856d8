/*
 * Pairs an image source string with a numeric id taken from a shared static counter when each
 * instance is created.
 */
package com.autonavi.minimap.acanvas;

public class ACanvasImage {
    private final int mId = IdManager.createId();
    private final String mSrc;

    public ACanvasImage(String src){
        mSrc = src;
    }

    public int getId(){
        return mId;
    }

    public String getSrc(){
        return mSrc;
    }

    private static final class IdManager{
        static int ID_START = 1000;  // never return zero
        static int createId(){
            // Incrementing before returning makes the first id 1001, and each later instance gets
            // the next integer.
            ++ID_START;
            if (ID_START > Integer.MAX_VALUE){
                ID_START = 1000;
            }
            return ID_START;
        }
    }
}
