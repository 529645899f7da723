/*
 * Holds a Context in a package-visible field set by the constructor.
 */
package com.uc.framework;

import android.content.Context;

/**
 * A holder of context.
 */
public final class ContextHolder
{
    Context mContext;

    public ContextHolder(Context context)
    {
        this.mContext = context;
    }
}
