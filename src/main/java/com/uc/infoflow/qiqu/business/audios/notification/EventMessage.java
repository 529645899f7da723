package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

/**
 * A command for the audio service that was sent before the client was bound; it is replayed once
 * the service connects.
 */
final class EventMessage {
    final int command;
    final int what;
    final String id;
    final Bundle data;

    EventMessage(int command, int what, String id, Bundle data) {
        this.command = command;
        this.what = what;
        this.id = id;
        this.data = data;
    }
}
