/*
 * Parameter object bundling a realtime-bus Bus with its realtime info text, a bus name and two
 * flags; the constructor sets every value once, with no null checks, and getters read them back.
 */
package com.autonavi.map.Entry.mapmoudle;

import com.autonavi.its.protocol.model.realtimebus.linestation.Bus;

public class DrawRealTimeBusParam {

    private Bus bus;
    private String realtimeInfo;
    private String busName;
    private boolean needTrace;
    private boolean needRealTimeInfo;

    /**
     * The two booleans come in the order needTrace then needRealTimeInfo, and swapping them still
     * compiles.
     */
    public DrawRealTimeBusParam(Bus bus,String realtimeInfo,String busName,boolean needTrace,boolean needRealTimeInfo){
        this.bus = bus;
        this.realtimeInfo = realtimeInfo;
        this.busName = busName;
        this.needTrace = needTrace;
        this.needRealTimeInfo = needRealTimeInfo;
    }
    public Bus getbus() {
        return bus;
    }
    
    public String getRealtimeInfo() {
        return realtimeInfo;
    }

    public String getBusName() {
        return busName;
    }

    public boolean isNeedTrace() {
        return needTrace;
    }

    public boolean isNeedRealTimeInfo() {
        return needRealTimeInfo;
    }
}
