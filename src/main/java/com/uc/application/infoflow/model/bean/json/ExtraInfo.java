/*
 * Plain holder for a count, image and tag lists, and a publish time.
 */
package com.uc.application.infoflow.model.bean.json;

import java.util.List;

public final class ExtraInfo {

    public int count;
    public List images;
    public long publishTime;
    public List tags;
}
