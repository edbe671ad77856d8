// Stand-in for the JavaScript page engine: a sequence of ints and strings, written in order and
// read back in the same order.
package com.autonavi.minimap.ajx3.platform.ackor;

import java.util.ArrayList;
import java.util.List;

public class Parcel {

    private final List<Object> mValues = new ArrayList<>();
    private int mReadPos;

    public void writeInt(int value) {
        mValues.add(value);
    }

    public void writeString(String value) {
        mValues.add(value);
    }

    public int readInt() {
        return (Integer) mValues.get(mReadPos++);
    }

    public String readString() {
        return (String) mValues.get(mReadPos++);
    }

    /** Rewinds, so that reading starts again at the first value. */
    public void reset() {
        mReadPos = 0;
    }
}
