// Stand-in for the AMap location SDK (com.amap.api.location): the receiver of located positions.
package com.amap.api.location;

/**
 * Gets each position the client reports.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
