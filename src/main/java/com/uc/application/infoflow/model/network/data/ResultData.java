/*
 * Holds a parsed result's message and status, a list of entries, and a separate error message and
 * status; both nested holders exist from construction, so they are non-null unless reassigned.
 */
package com.uc.application.infoflow.model.network.data;

import java.util.ArrayList;

/**
 * Data info flow network
 */
public final class ResultData {
    public String message;
    public int status;
    public ItemList items = new ItemList();
    public ErrorInfo error = new ErrorInfo();

    public final class ItemList {
        public ArrayList entries = new ArrayList<>();

        private ItemList() {
        }
    }

    public final class ErrorInfo {
        public String message;
        public int status;

        private ErrorInfo() {
        }
    }
}
