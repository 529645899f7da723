/*
 * Listener on a group's start marker task: when that marker reports STATE_EXECUTING, the owning
 * TaskGroup is marked executing too, and other states are ignored.
 */
package com.uc.framework.lifecycle;

final class GroupStartListener implements Task.OnTaskStateListener {
    final TaskGroup mGroup;

    GroupStartListener(TaskGroup group) {
        this.mGroup = group;
    }

    public final void onTaskStateChanged(int newState) {
        switch (newState) {
            case Task.STATE_EXECUTING:
                this.mGroup.setState(Task.STATE_EXECUTING);
                break;
        }
    }
}
