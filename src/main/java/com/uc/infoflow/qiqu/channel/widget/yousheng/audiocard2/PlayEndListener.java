/*
 * Starts playback once the playlist panel's progress animation ends. It walks the service playlist
 * and plays the first track whose progress, read from the track and from the service's progress
 * map, is not above 55. If no track qualifies, it plays the block's first track. Play is called
 * with the value 12, which AudioFmBlock.onClick compares against.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItemBean;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 进度条动画结束后开始播放
 *
 */
final class PlayEndListener extends AnimatorListenerAdapter {

    final AudioFmBlock block;

    PlayEndListener(AudioFmBlock view) {
        block = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        HashMap map = AudioServiceClient.getInstance().getPlayProgressList();
        List list = AudioServiceClient.getInstance().getPlaylist();
        if (list != null) {
            Iterator iterator = list.iterator();
            String trackId = block.tracks.size() > 0 ? ((AlbumTrack) block.tracks.get(0)).id : "";
            AudioItemBean track = AudioItemHelper.toNetworkBean((AlbumTrack) block.tracks.get(0));

            AudioTrack item = null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    item = (AudioTrack) iterator.next();
                    // A track is skipped when either progress value exceeds 55; for example, A at
                    // 80 and B at 30 in the map plays B.
                    if (item == null || item.getProgress() > 55 || map.get(item.getId()) != null && ((Float) map.get(item.getId())).floatValue() > 55f) {
                        continue;
                    }//播放第一条进度不超过55的音频
                    trackId = item.getId();
                    break;
                }
            }
            track = item != null ?  AudioItemHelper.toBean(item) : track;

            // If the loop finds nothing, trackId is still the block's first track id, even though
            // item then holds the last entry.
            AudioServiceClient.getInstance().play(trackId, 12);
        }
    }
}
