/*
 * A plain value carrying a notification id, an optional object and an int argument. Each factory
 * method, obtain included, builds a new instance; nothing is pooled or reused.
 */
package com.uc.framework.core;

public final class NotificationEvent {
    public int id;
    public Object extObj;
    /** An int argument some senders set after creation. */
    public int intArg;

    public NotificationEvent(int id, Object extObj) {
        this.id = id;
        this.extObj = extObj;
    }

    public NotificationEvent(int id) {
        this(id, null);
    }

    public static NotificationEvent of(int id, Object extObj){
        return new NotificationEvent(id, extObj);
    }

    public static NotificationEvent of(int id) {
        return new NotificationEvent(id);
    }

    public static NotificationEvent obtain(int id, Object extObj) {
        return new NotificationEvent(id, extObj);
    }

    public static NotificationEvent obtain(int id) {
        return new NotificationEvent(id);
    }

    public static NotificationEvent ofId(int id){
        return new NotificationEvent(id);
    }

    @Override
    public final String toString() {
        // intArg is left out of the text.
        return "Notification [id=" + id + ", extObj=" + extObj + "]";
    }
}
