package com.autonavi.map.Entry.mapmoudle;

import java.util.List;

/**
 * The home/work commuting bubble as JS hands it to showCommutingBubble: type (-1 unset, 0 home,
 * 1 company), five message lines, the line colour ("RRGGBB"), bus type, real-time flag and the
 * destination.
 */
public class CommutingBubbleInfo {

    private int type;
    private List<String> message;
    private String color;
    private int bustype;
    private int isRealtime;
    private EndpoiBean endpoi;

    public int getType() {
        return type;
    }

    public List<String> getMessage() {
        return message;
    }

    public String getColor() {
        return color;
    }

    public int getBustype() {
        return bustype;
    }

    public int getIsRealtime() {
        return isRealtime;
    }

    public EndpoiBean getEndpoi() {
        return endpoi;
    }

    public static class EndpoiBean {
        private String name;
        private double lat;
        private double lon;

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
