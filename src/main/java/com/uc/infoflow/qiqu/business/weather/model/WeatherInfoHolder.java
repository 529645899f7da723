/*
 * Holds a mutable list of entries, created empty with each holder.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import java.util.ArrayList;

public final class WeatherInfoHolder {
    public ArrayList infoList = new ArrayList();
}
