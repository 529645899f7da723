package com.uc.framework.resources;

/**
 * The themed state list under the name the humorous panel uses (see StateDrawable).
 */
public class StateListDrawableEx extends StateDrawable {
}
