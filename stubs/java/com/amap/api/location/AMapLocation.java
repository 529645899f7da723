// Stand-in for the AMap location SDK (com.amap.api.location): a located position with its address.
package com.amap.api.location;

import android.location.Location;

/**
 * A position with the province ({@code a}), city ({@code b}) and district ({@code c}) it lies in.
 */
public class AMapLocation extends Location {
    public String a;
    public String b;
    public String c;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }
}
