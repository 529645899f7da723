package com.uc.application.infoflow.model.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stat records waiting for the next upload; the list is synchronized (players add from their threads). */
public final class StatRecordCache {
    public final List records = Collections.synchronizedList(new ArrayList());
}
