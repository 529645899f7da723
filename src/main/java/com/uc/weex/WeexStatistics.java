/*
 * Declares a stats sink keyed by plain strings: durations go either through a begin/end pair on
 * the same key, where the end call returns a long, or through statDuration with a value already
 * measured. Counters, exception and free-form records, an app name and a reset complete it. The
 * nested enum gives each metric a short label.
 */
package com.uc.weex;

public interface WeexStatistics {

    public enum Type {
        STAT_DURATION_INIT_FRAMEWORK_TOTAL("t_fw_total"),
        STAT_DURATION_INIT_FRAMEWORK_NATIVE("t_fw_native"),
        STAT_DURATION_INIT_FRAMEWORK_JS("t_fw_js"),
        STAT_DURATION_INIT_APP_TOTAL("t_app_t1"),
        STAT_DURATION_INIT_APP_JS("t_app_js"),
        STAT_DURATION_INIT_APP_RENDER("t_app_render"),
        STAT_DURATION_INIT_APP_T2("t_app_t2"),
        STAT_APP_RENDER_COUNTER("c_app_render_pv"),
        STAT_APP_BLANK_COUNTER("c_app_blank_pv"),
        STAT_KEY_FPS_ON_ROOTVIEW_T1("t1"),
        STAT_KEY_FPS_ON_LISTVIEW_SCROLL("scroll"),
        STAT_KEY_JS_CALL_DURATION("js_call"),
        STAT_CLONE_V8_SO_LOAD_COUNTER("c_load_clone_v8"),
        /**
         * size has an empty label and, as the last constant, ordinal 13, which equals the number
         * of metric constants before it.
         */
        size("");

        final private String label;
        Type(String label) {
            this.label = label;
        }

        /**
         * Final and label-based, so a constant's text form is its short label, e.g.
         * STAT_KEY_JS_CALL_DURATION prints as "js_call" and never as the constant name.
         */
        @Override
        public final String toString() {
            return  label;
        }
    }

    void statDurationBegin(final String key);

    long statDurationEnd(final String key);

    void statCounter(String key);

    void statException(String entryPage, String excepType, String excepDetail);

    void statCommon(String detail);

    void statDuration(final String key, final long duration);

    void setAppName(String appName);

    void statReset();
}
