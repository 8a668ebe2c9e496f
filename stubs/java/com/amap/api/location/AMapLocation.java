// Stand-in for the AMap location SDK's AMapLocation: a fix with its city and area code (error code 0).
package com.amap.api.location;

public class AMapLocation {

    private String city;
    private String adCode;

    public AMapLocation(String city, String adCode) {
        this.city = city;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
