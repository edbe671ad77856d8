// Stand-in for the location SDK's AMapLocation (the real location SDK can't be had here): a fix of
// Android's own location providers, or a failure with an error code. The stand-in looks up no
// address, so the address fields stay empty unless set.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The app may not read the device location. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** The device has no GPS or network location provider. */
    public static final int ERROR_CODE_NO_PROVIDER = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String poiName = "";
    private String adCode = "";
    private String cityCode = "";

    /** A fix of an Android location provider. */
    public AMapLocation(Location fix) {
        super(fix);
    }

    /** A failure. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getAoiName() {
        return "";
    }
}
