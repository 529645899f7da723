/*
 * Keeps one process-wide on/off state for the "cd_switch" feature. The state is decided once, when
 * the lazily created instance is built, and is changed later through SwitchCallback. The
 * constructor first compares two stored timings, "_cd_last_timing" and "_limit", and forces the
 * switch off when their gap passes a fixed threshold. Otherwise the switch is off only if
 * "_switch" holds the current Build.TIME. onSwitchChanged writes Build.TIME to "_switch" on every
 * close, so a close persists across restarts of the same build, and a DISABLED limitState
 * overrides every later change.
 */
package com.uc.webview.export.internal.cloud;

import com.uc.webview.export.Build;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.StringUtil;

public final class CdSwitch extends CdFeature {
    /**
     * Read by isEnabled; every constructor path replaces the UNSET start value.
     */
    int switchState = SwitchState.UNSET;
    /**
     * Outcome of the limit check; stays UNSET when no "_limit" is stored or a timing fails to
     * parse.
     */
    int limitState = SwitchState.UNSET;

    /**
     * The instance is built on the first getInstance call, when the JVM initializes this class,
     * which also makes that creation thread-safe.
     */
    static final class Holder {
        public static CdSwitch instance = new CdSwitch((byte) 0);
    }

    private static final class SwitchState {
        public static final int DISABLED;
        public static final int ENABLED;
        private static final int[] STATES;
        public static final int UNSET;

        static {
            UNSET = 1;
            DISABLED = 2;
            ENABLED = 3;
            STATES = new int[]{UNSET, DISABLED, ENABLED};
        }

        protected SwitchState() {
        }
    }

    /**
     * Example: with limitState DISABLED, a call with open true still sets switchState to DISABLED
     * and records no statistic or preference.
     */
    static void onSwitchChanged(CdSwitch instance, boolean open) {
        Log.d("CDSwitch", "switchCallback open: " + open);
        if (instance.limitState == SwitchState.DISABLED) {
            instance.switchState = SwitchState.DISABLED;
            return;
        }
        if (open) {
            instance.switchState = SwitchState.ENABLED;
            CdUtil.WaStats.stat("CD_SWITCH_STAT_sw_set_op");
        } else {
            instance.switchState = SwitchState.DISABLED;
            CdUtil.WaStats.stat("CD_SWITCH_STAT_sw_set_cl");
        }
        // Opening leaves any stored "_switch" value in place.
        if (!open) {
            Preferences.putString("_switch", Build.TIME);
        }
    }

    public static CdSwitch getInstance() {
        return Holder.instance;
    }

    public final boolean isEnabled() {
        return this.switchState == SwitchState.ENABLED;
    }

    /**
     * Returns ENABLED when either timing is missing, DISABLED when last minus limit exceeds the
     * threshold, and UNSET when either string is not a long. Example: limit "1000" and last "2000"
     * give 1000, so the result is ENABLED.
     */
    private static int getExceedLimitTimeSwitchValue() {
        String limitTiming = Preferences.getString("_limit");
        String lastTiming = Preferences.getString("_cd_last_timing");
        Log.d("CDSwitch", "getExceedLimitTimeSwitchValue limitTiming: " + limitTiming + " lastTiming: " + lastTiming);
        if (StringUtil.isEmpty(limitTiming) || StringUtil.isEmpty(lastTiming)) {
            CdUtil.TimingCallback.setLimit(Preferences.getString("_cd_init_timing"));
            return SwitchState.ENABLED;
        }
        try {
            // Both values are parsed as long, so the subtraction is done in long arithmetic and
            // the int threshold is widened.
            if (Long.valueOf(Long.parseLong(lastTiming)).longValue() - Long.parseLong(limitTiming) > 1471228928) {
                CdUtil.WaStats.stat("CD_SWITCH_STAT_lim_clo");
                return SwitchState.DISABLED;
            }
            return SwitchState.ENABLED;
        } catch (NumberFormatException e) {
            CdUtil.WaStats.stat("CD_SWITCH_STAT_lim_ex");
            Log.d("CDSwitch", "getExceedLimitTimeSwitchValue cd exception NumberFormatException: " + e);
            return SwitchState.UNSET;
        }
    }

    // Only evaluates the limit once a "_limit" timing has been stored.
    private void initLimitState() {
        // A decided ENABLED or DISABLED is kept; only UNSET triggers another lookup.
        if (this.limitState == SwitchState.UNSET) {
            int unset = SwitchState.UNSET;
            this.limitState = !StringUtil.isEmpty(Preferences.getString("_limit")) ? getExceedLimitTimeSwitchValue() : unset;
        }
    }

    private CdSwitch() {
        // Registers under "cd_switch" with default "true" and a SwitchCallback that receives later
        // value changes.
        super("cd_switch", "true", new SwitchCallback());
        initLimitState();
        if (this.limitState == SwitchState.DISABLED) {
            Log.d("CDSwitch", "getSwitchValue exceed limit time.");
            this.switchState = SwitchState.DISABLED;
            return;
        }
        if (this.limitState == SwitchState.UNSET) {
            // The result of this repeat lookup is not checked here; it only affects later
            // onSwitchChanged calls.
            initLimitState();
        }
        String switchValue = Preferences.getString("_switch");
        // Example: "_switch" empty or holding a different Build.TIME gives ENABLED; a value equal
        // to the current Build.TIME gives DISABLED.
        if (StringUtil.isEmpty(switchValue) || !switchValue.equals(Build.TIME)) {
            this.switchState = SwitchState.ENABLED;
            return;
        }
        CdUtil.WaStats.stat("CD_SWITCH_STAT_sw_cl");
        Log.d("CDSwitch", "getSwitchValue webview_cd is disable.");
        this.switchState = SwitchState.DISABLED;
    }

    /**
     * Used by Holder; the byte argument is ignored.
     */
    CdSwitch(byte ignored) {
        this();
    }
}
