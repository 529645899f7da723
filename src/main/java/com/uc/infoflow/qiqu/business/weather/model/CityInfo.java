/*
 * Plain holder for a code, a name and a list of child entries.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import java.util.ArrayList;

public final class CityInfo {
    public ArrayList children = new ArrayList();
    public String code;
    public String mName;

    CityInfo() {
    }
}
