/*
 * Parses a search suggestion: an optional keyword and a list of cities, each with a name, a count
 * and two codes. Suggestion.parser hands the cities array to the array overload of City.parser,
 * which calls the object overload for each entry. toString prints only the parts that are present.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Suggestion {
    /**
     * Set from keywords after passing through Util.filterEmpty.
     */
    @SerializedName("keywords")
    private String mKeyWords;
    /**
     * Null when the reply has no cities array or it is empty, because the array parser returns
     * null in both cases.
     */
    @SerializedName("cities")
    private List<City> mCities;

    public Suggestion() {
    }

    public static Suggestion parser(JSONObject data) {
        // Returns null when Util.isEmpty judges data empty.
        if (Util.isEmpty(data))
            return null;

        Suggestion suggestion = new Suggestion();
        suggestion.setKeyWords(Util.filterEmpty(data.optString("keywords")));
        suggestion.setCities(City.parser(data.optJSONArray("cities")));

        return suggestion;
    }

    private void setCities(List<City> cities) {
        this.mCities = cities;
    }

    private void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    public List<City> getCities() {
        return mCities;
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("\nSuggestion:[");
        // The keyword block is skipped when the keyword is null or empty; TextUtils.isEmpty treats
        // both the same.
        if (!TextUtils.isEmpty(getKeyWords())) {
            buff.append("\n keywords:");
            buff.append(getKeyWords());
            buff.append("\n");
        }
        // Cities print through List.toString, which calls City.toString for each entry, so every
        // city opens on its own line.
        if (getCities() != null) {
            buff.append("     citys:");
            buff.append(getCities().toString());
            buff.append("     \n");
        }
        buff.append("]\n ");
        return buff.toString();
    }

    public static class City {
        private String mName;
        private int mNum;
        private String mCityCode;
        private String mAdCode;

        public City() {
        }

        /**
         * Object overload: null in gives null out. num is 0 when it is missing or not an integer,
         * and missing strings become empty.
         */
        public static City parser(JSONObject data) {
            if (data == null)
                return null;

            City city = new City();
            city.setName(data.optString("name"));
            city.setNum(data.optInt("num"));
            city.setCityCode(data.optString("citycode"));
            city.setAdCode(data.optString("adcode"));
            return city;
        }

        /**
         * Array overload, picked by the argument type. It returns null for a null or empty array;
         * otherwise entries that are not objects are dropped, so an array made only of such
         * entries gives an empty list rather than null.
         */
        public static List<City> parser(JSONArray array) {
            if (array == null || array.length() == 0)
                return null;

            final List<City> cities = new ArrayList<City>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                final City city = parser(array.optJSONObject(i));
                if (city != null)
                    cities.add(city);
            }

            return cities;
        }

        private void setAdCode(String adCode) {
            this.mAdCode = adCode;
        }

        private void setCityCode(String cityCode) {
            this.mCityCode = cityCode;
        }

        private void setName(String name) {
            this.mName = name;
        }

        private void setNum(int num) {
            this.mNum = num;
        }

        public String getAdCode() {
            return mAdCode;
        }

        public String getCityCode() {
            return mCityCode;
        }

        public String getName() {
            return mName;
        }

        public int getNum() {
            return mNum;
        }

        @Override
        public String toString() {
            StringBuffer buff = new StringBuffer();
            buff.append("\n           city:[");
            buff.append("\n               name:").append(getName());
            buff.append("\n               num:").append(getNum());
            buff.append("\n               cityCode:").append(getCityCode());
            buff.append("\n               adCode:").append(getAdCode());
            buff.append("] ");
            return buff.toString();
        }

    }
}
