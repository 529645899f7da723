/*
 * Listener on a group's finish marker task: when that marker reports STATE_FINISHED, the owning
 * TaskGroup is set to finished, and other states are ignored.
 */
package com.uc.framework.lifecycle;

final class GroupFinishListener implements Task.OnTaskStateListener {
    final TaskGroup mGroup;

    GroupFinishListener(TaskGroup group) {
        this.mGroup = group;
    }

    public final void onTaskStateChanged(int newState) {
        switch (newState) {
            case Task.STATE_FINISHED:
                this.mGroup.setState(Task.STATE_FINISHED);
                break;
        }
    }
}
