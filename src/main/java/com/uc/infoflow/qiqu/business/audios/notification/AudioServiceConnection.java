package com.uc.infoflow.qiqu.business.audios.notification;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the client to the audio service: on connect it keeps the service interface and replays the
 * commands queued while unbound; on disconnect it drops the interface, so commands queue again.
 */
final class AudioServiceConnection implements ServiceConnection {
    final AudioServiceClient client;

    AudioServiceConnection(AudioServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = IAudioService.Stub.asInterface(binder);
        AudioServiceClient.sendPendingCommands(client);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
