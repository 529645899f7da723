package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rule table of a player view: each key (a control id) gets the value of the first rule whose
 * state masks match the current value of every dimension (one dimension per status class the view
 * follows, in the order it named them). A mask matches when it shares a bit with the dimension's
 * value; -1 (ALL) matches any. Rules are built as
 * {@code forKeys(ids).whenStates(masks).setValue(value)...}; listeners hear a key whenever its
 * matched value changes.
 */
public final class MulDimensionStateData {

    /** Told the new value of a key. */
    public interface MulDimensionDataChangedListener {
        void notifyStateChanged(int key, Object value);
    }

    /** One dimension: the value of the current state of its status class, 0 while unknown. */
    public static final class Dimension {
        public int currentValue;
    }

    private static final class Rule {
        final int[] masks;
        Object value;

        Rule(int[] masks) {
            this.masks = masks;
        }
    }

    public final List dimensions = new ArrayList();
    private final Map rules = new LinkedHashMap();
    private final Map lastValues = new LinkedHashMap();
    private final List listeners = new ArrayList();
    private int[] currentKeys = new int[0];
    private final List currentRules = new ArrayList();

    /** A state value is one bit of its status class; 0 stands for no state. */
    public static boolean isValidValue(int value) {
        return value != 0;
    }

    final void setDimensionCount(int count) {
        dimensions.clear();
        for (int i = 0; i < count; i++) {
            dimensions.add(new Dimension());
        }
    }

    /** The keys the following rules are for. */
    public final MulDimensionStateData forKeys(int... keys) {
        currentKeys = keys;
        return this;
    }

    /** The state masks, one per dimension, of the next rule for the current keys. */
    public final MulDimensionStateData whenStates(int... masks) {
        currentRules.clear();
        for (int key : currentKeys) {
            List list = (List) rules.get(key);
            if (list == null) {
                list = new ArrayList();
                rules.put(key, list);
            }
            Rule rule = new Rule(masks);
            list.add(rule);
            currentRules.add(rule);
        }
        return this;
    }

    /** The value the current keys take when the last condition matches. */
    public final MulDimensionStateData setValue(Object value) {
        for (Object rule : currentRules) {
            ((Rule) rule).value = value;
        }
        return this;
    }

    public final void addDataChangedListener(MulDimensionDataChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Re-evaluates every key and tells the listeners of each key whose value changed. */
    public final void refresh() {
        if (listeners.isEmpty()) {
            return;
        }
        for (Object entry : rules.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            Integer key = (Integer) e.getKey();
            Rule match = null;
            for (Object rule : (List) e.getValue()) {
                if (matches((Rule) rule)) {
                    match = (Rule) rule;
                    break;
                }
            }
            if (match == null || (lastValues.containsKey(key) && lastValues.get(key) == match.value)) {
                continue;
            }
            lastValues.put(key, match.value);
            for (Object listener : new ArrayList(listeners)) {
                ((MulDimensionDataChangedListener) listener).notifyStateChanged(key, match.value);
            }
        }
    }

    private boolean matches(Rule rule) {
        for (int i = 0; i < dimensions.size(); i++) {
            int mask = i < rule.masks.length ? rule.masks[i] : -1;
            int value = ((Dimension) dimensions.get(i)).currentValue;
            if (mask != -1 && (mask & value) == 0) {
                return false;
            }
        }
        return true;
    }
}
