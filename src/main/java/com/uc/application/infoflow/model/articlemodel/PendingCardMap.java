package com.uc.application.infoflow.model.articlemodel;

import java.util.HashMap;

/**
 * indexMap starts null and must be assigned before use.
 */
public final class PendingCardMap {
    public HashMap indexMap;
}
