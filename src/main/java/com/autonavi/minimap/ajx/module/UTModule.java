/*
 * Forwards JS analytics calls to the UT tracker: page skips, control clicks and custom events.
 * Both hit methods build a UT builder and copy a flat JSON properties string into it, key by key.
 * Each then sends the hit through the default tracker. A control click with a non-empty spmUrl
 * also sets the spm-url for the tracker's next page, after the hit has been sent.
 */
package com.autonavi.minimap.ajx.module;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@AjxModule("ut_module")
public class UTModule extends AbstractModule {
    public UTModule(IAjxContext context) {
        super(context);
    }

    @AjxMethod("skip_page")
    public void skipPage() {
        // The page to skip comes from ActivityPageHelper.getLastActivity, not from any JS
        // argument.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(ActivityPageHelper.getLastActivity());
    }

    @AjxMethod("control_hit_event")
    public void controlHitEvent(String pageName, String controlName, String arg,String spmUrl,String properties) {

        if(!TextUtils.isEmpty(controlName)){
            // replace removes every occurrence of the page prefix, not just a leading one. For
            // page "Home", "Home_Search" becomes "Search" and "Home_Tab_Home_X" becomes "Tab_X". A
            // null pageName makes the prefix "null_".
            controlName = controlName.replace(pageName+"_","");
        }

        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName,controlName);
        if(!TextUtils.isEmpty(properties)){
            try {
                // properties must be a JSON object string. Each value is copied through optString,
                // so numbers and nested objects arrive as their string form. Malformed JSON throws
                // here, before any key is read, and the hit is still sent with no properties.
                JSONObject object = new JSONObject(properties);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    builder.setProperty(key,object.optString(key));
                }
            } catch (JSONException e) {}
        }

        UTAnalytics.getInstance().getDefaultTracker().send(builder
                .build());
        if(!TextUtils.isEmpty(arg) || !TextUtils.isEmpty(spmUrl)){
           // Only a non-empty spmUrl is stored, under the key "spm-url". updateNextPageProperties
           // sends it with the next page, not with the hit just sent.
           if(!TextUtils.isEmpty(spmUrl)){
               Map<String, String> mapProperties = new HashMap<String, String>();
               mapProperties.put("spm-url", spmUrl);
               UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(mapProperties);
           }
        }
    }
    @AjxMethod("custom_Hit_Event")
    public void customHitEvent(String pageName, String arg, String properties) {

        // arg names the custom event, and pageName is attached as its page. properties are copied
        // the same way as in controlHitEvent.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg);
        builder.setEventPage(pageName);
        if(!TextUtils.isEmpty(properties)){
            try {
                JSONObject object = new JSONObject(properties);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    builder.setProperty(key,object.optString(key));
                }
            } catch (JSONException e) {}
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder
                .build());
    }
}
