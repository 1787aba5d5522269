/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the client's settings. Only the GPS
 * switch has an effect (without it only the network provider is asked); the rest are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String addrType;
    private String coorType;
    private boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /**
     * Only stored; fixes stay WGS84, unlike the Baidu SDK, which converts them.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    boolean isOpenGps() {
        return openGps;
    }
}
