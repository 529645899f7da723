package com.uc.framework.resources;

/**
 * The themed state list under the name some views use (see StateDrawable).
 */
public class ThemeStateListDrawable extends StateDrawable {
}
