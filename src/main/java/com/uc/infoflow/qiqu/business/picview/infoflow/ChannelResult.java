/*
 * Holds a title together with a raw, untyped list of pictures for one result.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import java.util.ArrayList;
import java.util.List;

public final class ChannelResult {
    String title;
    List pictures = new ArrayList();
}
