/*
 * Receives player events on the client side through IAudioCallback. handleEvent works out the
 * track id, preferring an "id" entry in the Bundle over the trackId argument, and posts the event
 * with that id to ThreadManager as an AudioEventRunnable. handleEventSync instead answers two
 * events at once with a map and returns null for every other event.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

class AudioPlayerProxyClosure2 extends IAudioCallback.Stub
{
    final AudioServiceClient client;

    AudioPlayerProxyClosure2(AudioServiceClient client)
    {
        this.client = client;
    }

    @Override
    public void handleEvent(int event, int arg, String trackId, Bundle bundle)
    {
        String id;
        if (bundle != null)
        {
            // The Bundle was rebuilt from a parcel, and setting this class's loader before reading
            // it lets any custom parcelable values inside be resolved.
            bundle.setClassLoader(getClass().getClassLoader());
            // Example: trackId "7" with a Bundle holding id "9" gives "9"; with no Bundle or no
            // "id" key the result stays "7".
            if (bundle.containsKey("id"))
                id = bundle.getString("id");
            else
                id = trackId;
        }
        else
        {
            id = trackId;
        }
        ThreadManager.post(2, new AudioEventRunnable(this, event, id, arg, bundle));
    }

    @Override
    public Map handleEventSync(int event, int arg, String trackId, Bundle bundle)
    {
        HashMap map;
        switch (event)
        {
        case AudioPlayerConst.EVENT_IS_FOREGROUND:
            map = new HashMap();
            // The flag is read at the moment of the call, so the answer reflects the activity
            // state at that instant.
            map.put("isForeground", FeatureSwitch.activityResumed);
            break;
        case AudioPlayerConst.EVENT_CHANGE_TO_FREE_URL:
            if (bundle != null)
            {
                map = new HashMap();
                map.put("result_play_url", NetworkUtil.convertToFreeUrl(bundle.getString("src_play_url")));
                break;
            }
            // no bundle: fall through and return null
        default:
            map = null;
            break;
        }
        return map;
    }
}
