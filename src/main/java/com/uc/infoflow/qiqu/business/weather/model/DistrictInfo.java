/*
 * Plain mutable holder for a city's names, country and province, plus its list of districts.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import java.util.ArrayList;

public final class DistrictInfo {
    public String cityName;
    public String cityNameEn;
    public String country;
    public String province;
    public ArrayList districts = new ArrayList();

    public DistrictInfo() {
    }
}
