/*
 * Stand-in for the request layer's product fingerprint ("cifa"). It computes nothing hidden: it
 * returns an empty string, so BaseRequest leaves the parameter out.
 */
package com.autonavi.its.a.a;

import android.content.Context;
import android.util.Log;

public class b {
    public b(Context context) {
    }

    public String b() {
        Log.d("cifa", "fingerprint stand-in: no cifa parameter");
        return "";
    }
}
