/*
 * Plain holder pairing a display text with a tag string.
 */
package com.uc.application.infoflow.model.bean.response;

public final class TagInfo {
   public String text;
   public String tag;
}
