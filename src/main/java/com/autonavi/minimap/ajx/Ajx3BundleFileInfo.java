package com.autonavi.minimap.ajx;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One base bundle shipped under assets/ajx_file_base: its name and its file.
 */
public class Ajx3BundleFileInfo {

    public String bundleName;
    public String fileName;

    public Ajx3BundleFileInfo(String bundleName, String fileName) {
        this.bundleName = bundleName;
        this.fileName = fileName;
    }

    /**
     * The bundles in the order of names, each once, as the engine's bundle list:
     * [{"name":..,"fileName":..},..]. Names missing from the map are left out.
     */
    public static String mapToString(List<String> names, HashMap<String, Ajx3BundleFileInfo> infos) {
        JSONArray array = new JSONArray();
        HashMap<String, Boolean> done = new HashMap<>();
        try {
            for (String name : names) {
                Ajx3BundleFileInfo info = infos.get(name);
                if (info == null || done.put(name, true) != null) {
                    continue;
                }
                array.put(new JSONObject().put("name", info.bundleName).put("fileName", info.fileName));
            }
        } catch (JSONException e) {
            return "";
        }
        return array.toString();
    }
}
