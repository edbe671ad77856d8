/*
 * Turns a cycling-route response held in org.json objects into a three-level tree: the route holds
 * start and end coordinates and a list of Path plans, and each Path holds its totals and a list of
 * Step segments. Parsing runs top-down. BRoute.parser calls Path.parserArray, which calls
 * Path.parser for each element, which in turn calls Step.parserArray and Step.parser. The setters
 * are private, so objects are filled only through these static parsers and read afterwards through
 * the getters. The @SerializedName names give the Gson form of each field, while the parsers read
 * their own input keys, which sometimes differ.
 */
package com.autonavi.its.protocol.model.direction;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回的骑行路线
 * 
 */
public class BRoute {
    /**
     * 终点坐标
     */
    @SerializedName("destination")
    private Coordinate   mDestination;
    /**
     * 起点坐标
     */
    @SerializedName("original")
    private Coordinate   mOriginal;
    /**
     * 骑行导航路径
     */
    @SerializedName("pathes")
    private List<Path>   mPaths;

    /**
     * Returns null when Util.isEmpty reports the input empty; otherwise it always returns a route.
     * The start point is read from the input key "origin" even though the field is serialized as
     * "original", so a rename must keep both sides in step.
     */
    public static BRoute parser(JSONObject jsonObj) {
        if (Util.isEmpty(jsonObj)) {
            return null;
        }

        BRoute route = new BRoute();
        route.setOriginal(Coordinate.parserProtocolString(jsonObj.optString("origin")));
        route.setDestination(Coordinate.parserProtocolString(jsonObj.optString("destination")));
        // optJSONArray gives null when "paths" is absent or is not an array. Path.parserArray
        // turns that null into an empty list, so after a successful parse getPaths returns a list,
        // never null.
        JSONArray pathsList = jsonObj.optJSONArray("paths");
        route.setPaths(Path.parserArray(pathsList));
        return route;
    }

    private void setDestination(Coordinate destination) {
        this.mDestination = destination;
    }

    private void setOriginal(Coordinate original) {
        this.mOriginal = original;
    }

    private void setPaths(List<Path> paths) {
        this.mPaths = paths;
    }

    public Coordinate getDestination() {
        return mDestination;
    }

    public Coordinate getOriginal() {
        return mOriginal;
    }

    public List<Path> getPaths() {
        return mPaths;
    }

    @Override
    public String toString() {
        // The lists' own toString calls the Path and Step toString methods, so one call prints the
        // whole indented tree, with each level adding one more tab.
        StringBuffer sb = new StringBuffer();
        sb.append("\n[ BRoute ");
        sb.append("\n \t出发点: " + getOriginal());
        sb.append("\n \t目的地: " + getDestination());
        sb.append("\n \t骑行方案列表: " + getPaths());
        sb.append("\n]\n");
        return sb.toString();
    }

    /**
     * 骑行导航方案
     * 
     */
    public static class Path {
        /**
         * 此方案骑行总距离
         */
        @SerializedName("distance")
        private int          mDistance;
        /**
         * 此方案预计骑行耗时
         */
        @SerializedName("duration")
        private int          mDuration;
        /**
         * 骑行路段
         */
        @SerializedName("steps")
        private List<Step>   mSteps;

        /**
         * Returns null only for a null item, which is what optJSONObject hands over for a
         * non-object array entry. A missing "distance" or "duration" becomes 0 through optInt's
         * default, so an absent value cannot be told apart from a real zero.
         */
        public static Path parser(JSONObject item) {
            if (item == null) {
                return null;
            }

            Path path = new Path();
            path.setDistance(item.optInt("distance"));
            path.setDuration(item.optInt("duration"));
            // A missing or non-array "steps" again ends as an empty list through Step.parserArray,
            // not as null.
            JSONArray stepList = item.optJSONArray("steps");
            path.setSteps(Step.parserArray(stepList));
            return path;
        }

        /**
         * Drops every element for which parser returns null, so an input of [object, 5, object]
         * yields 2 Paths rather than 3. It always returns a new list, which is empty for null or
         * empty input.
         */
        public static List<Path> parserArray(JSONArray items) {
            List<Path> list = new ArrayList<Path>();

            if (items != null && items.length() > 0) {
                for (int i = 0, iLen = items.length(); i < iLen; i++) {
                    Path value = parser(items.optJSONObject(i));
                    if (value != null) {
                        list.add(value);
                    }
                }
            }
            return list;
        }

        private void setDistance(int distance) {
            this.mDistance = distance;
        }

        private void setDuration(int duration) {
            this.mDuration = duration;
        }

        private void setSteps(List<Step> steps) {
            this.mSteps = steps;
        }

        public int getDistance() {
            return mDistance;
        }

        public int getDuration() {
            return mDuration;
        }

        public List<Step> getSteps() {
            return mSteps;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n\t[ Path ");
            sb.append("\n \t\t骑行距离: " + getDistance() + "米");
            sb.append("\n \t\t时间预计  : " + getDuration() + "秒");
            sb.append("\n \t\t骑行结果列表  : " + getSteps());
            sb.append("\n\t]\n");
            return sb.toString();
        }

        /**
         * 相邻路口之间的骑行导航信息
         * 
         */
        public static class Step {
            /**
             * 路段坐标集合
             */
            @SerializedName("polyline")
            private List<Coordinate> mPolyline;
            /**
             * 骑行指示
             */
            @SerializedName("instruction")
            private String           mInstruction;
            /**
             * 方向
             */
            @SerializedName("orientation")
            private String           mOrientation;
            /**
             * 路段长度，单位：米
             */
            @SerializedName("distance")
            private int              mDistance;
            /**
             * 预计路段时间，单位：秒
             */
            @SerializedName("duration")
            private int              mDuration;
            /**
             * 道路名称
             */
            @SerializedName("road")
            private String           mRoad;
            /**
             * 骑行主要动作
             */
            @SerializedName("action")
            private String           mAction;
            /**
             * 骑行辅助动作
             */
            @SerializedName("assistantAction")
            private String           mAssistantAction;

            /**
             * Returns null only for a null item. Strings come straight from optString, so absent
             * keys give an empty string rather than null. The assistant action is read from the
             * snake_case key "assistant_action" but is serialized as "assistantAction".
             */
            public static Step parser(JSONObject item) {
                if (item == null) {
                    return null;
                }

                Step step = new Step();
                step.setDistance(item.optInt("distance"));
                step.setDuration(item.optInt("duration"));
                step.setAction(item.optString("action"));
                step.setAssistantAction(item.optString("assistant_action"));
                step.setInstruction(item.optString("instruction"));
                step.setOrientation(item.optString("orientation"));
                step.setRoad(item.optString("road"));
                // The polyline arrives as a single string, not a JSON array, and
                // Coordinate.parserArray does the splitting into coordinates.
                step.setPolyline(Coordinate.parserArray(item.optString("polyline")));
                return step;
            }

            /**
             * Follows the same rule as Path.parserArray: non-object elements are skipped, and null
             * or empty input gives an empty list.
             */
            public static List<Step> parserArray(JSONArray items) {
                List<Step> list = new ArrayList<Step>();

                if (items != null && items.length() > 0) {
                    for (int i = 0, iLen = items.length(); i < iLen; i++) {
                        Step value = parser(items.optJSONObject(i));
                        if (value != null) {
                            list.add(value);
                        }
                    }
                }
                return list;
            }

            private void setAction(String action) {
                this.mAction = action;
            }

            private void setAssistantAction(String assistantAction) {
                this.mAssistantAction = assistantAction;
            }

            private void setDistance(int distance) {
                this.mDistance = distance;
            }

            private void setDuration(int duration) {
                this.mDuration = duration;
            }

            private void setInstruction(String instruction) {
                this.mInstruction = instruction;
            }

            private void setOrientation(String orientation) {
                this.mOrientation = orientation;
            }

            private void setPolyline(List<Coordinate> polyline) {
                this.mPolyline = polyline;
            }

            private void setRoad(String road) {
                this.mRoad = road;
            }

            public String getAction() {
                return mAction;
            }

            public String getAssistantAction() {
                return mAssistantAction;
            }

            public int getDistance() {
                return mDistance;
            }

            public int getDuration() {
                return mDuration;
            }

            public String getInstruction() {
                return mInstruction;
            }

            public String getOrientation() {
                return mOrientation;
            }

            public List<Coordinate> getPolyline() {
                return mPolyline;
            }

            public String getRoad() {
                return mRoad;
            }

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("\n\t\t[ Step ");
                sb.append("\n \t\t\t骑行指示  : " + getInstruction());
                sb.append("\n \t\t\t道路名称  : " + getRoad());
                sb.append("\n \t\t\t路段距离  : " + getDistance() + "米");
                sb.append("\n \t\t\t骑行时间  : " + getDuration() + "秒");
                sb.append("\n \t\t\t方向  : " + getOrientation());
                sb.append("\n \t\t\t骑行主要动作  : " + getAction());
                sb.append("\n \t\t\t骑行辅助动作  : " + getAssistantAction());
                sb.append("\n \t\t\t路段坐标集合  : " + getPolyline());
                sb.append("\n\t\t]\n");
                return sb.toString();
            }
        }
    }

}
