// Stand-in for the AMap location SDK (com.amap.api.location): the options of a location request.
package com.amap.api.location;

/**
 * Mode ({@code eMu}), whether the address is wanted ({@code c}) and whether positions are given
 * in the offset (GCJ-02) frame ({@code f}).
 */
public class AMapLocationClientOption {
    public AMapLocationMode eMu = AMapLocationMode.Hight_Accuracy;
    public boolean c = true;
    public boolean f = true;

    /** How the position is found. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
