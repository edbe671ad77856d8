package com.autonavi.amap;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an intent that opens the map from outside (a link, a push, another app) into the JSON
 * text that the home page gets as its data: {action, uri, and each extra by its key}. A plain
 * launcher start carries nothing and gives null.
 */
public class IntentController {

    public static String dispatch(Intent intent) {
        if (intent == null || (intent.getData() == null && intent.getExtras() == null)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", intent.getAction());
            if (intent.getData() != null) {
                json.put("uri", intent.getData().toString());
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    json.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
