/*
 * Turns each page of hot comments into timed danmaku for DanmakuControl. The first page sizes the
 * sections from the video duration and the reported comment count; each short comment then lands
 * on a random second of the current five-second section, the section advances once enough have
 * landed and wraps after the last. Finally the running total is updated and another page is asked
 * for unless the server is out or over 100 are accepted.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.article.CommentData;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.text.TextUtils;

final class ModelListener implements DanmakuModel.IDanmakuResponseListener {
    final DanmakuControl control;

    ModelListener(DanmakuControl danmakuControl) {
        this.control = danmakuControl;
    }

    @Override
    public final void onSuccess(ArticleState articleState, boolean hasMore) {
        int accepted = 0;
        if (this.control.firstLoad) {
            // Caps the planned total at 100. With duration 60000 and startIndex 250, sectionCount
            // = 60 / 5 = 12 and commentsPerSection = 100 / 12 = 8; any duration under 10000 yields
            // a single section.
            int maxComments = articleState.startIndex > 100 ? 100 : articleState.startIndex;
            this.control.sectionCount = Math.max(1, (this.control.mDuration / 1000) / 5);
            this.control.commentsPerSection = maxComments / this.control.sectionCount;
            // A small count can divide down to 0, for example startIndex 7 over 12 sections, and
            // then falls back to 5 per section.
            if (this.control.commentsPerSection <= 0) {
                this.control.commentsPerSection = 5;
            }
            Log.i("danmakuDev", "DanmakuControl: 评论区间秒数: " + String.valueOf(5));
            Log.i("danmakuDev", "DanmakuControl: 评论区间数量: " + this.control.sectionCount);
            Log.i("danmakuDev", "DanmakuControl: 每个评论区间拥有的评论数: " + this.control.commentsPerSection);
            this.control.firstLoad = false;
        }
        if (articleState != null) {
            // Gathers the user's own comments, the others and the images list into one list, in
            // that order.
            List arrayList = new ArrayList();
            if (articleState.pending != null) {
                arrayList.addAll(articleState.pending);
            }
            if (articleState.loaded != null) {
                arrayList.addAll(articleState.loaded);
            }
            if (articleState.images != null) {
                arrayList.addAll(articleState.images);
            }
            if (arrayList.size() > 0) {
                Random random = new Random();
                int sectionStart = this.control.sectionIndex * 5;
                for (int index = 0; index < arrayList.size(); index++) {
                    String content = ((CommentData) arrayList.get(index)).content;
                    // Skips empty comments and any longer than 25 characters; these count toward
                    // neither the section nor the total.
                    if (!(TextUtils.isEmpty(content) || content.length() > 25)) {
                        // Place the comment on a random second of the current five-second section
                        int second = random.nextInt(5) + sectionStart;
                        // nextInt(5) yields 0 to 4. With sectionIndex 2 (sectionStart = 10), keys
                        // run from 10 to 14, so every key stays within the current section.
                        List comments = (List) this.control.sectionMap.get(second);
                        if (comments == null) {
                            comments = new ArrayList();
                            this.control.sectionMap.put(second, comments);
                        }
                        comments.add(content);
                        this.control.commentsInSection++;
                        accepted++;
                        // A section already played through needs only a third of its share
                        boolean sectionPassed = !this.control.sectionsCycled && this.control.currentTime >= sectionStart + 5;
                        // With commentsPerSection 8, a passed section closes after 8 / 3 = 2
                        // comments and any other after 8; once sectionsCycled is set the shorter
                        // threshold is no longer used.
                        boolean sectionFull = sectionPassed ? this.control.commentsInSection >= this.control.commentsPerSection / 3 : this.control.commentsInSection >= this.control.commentsPerSection;
                        if (sectionFull) {
                            this.control.sectionIndex++;
                            // Past the last section the index wraps to 0, and sectionsCycled is
                            // never reset here.
                            if (this.control.sectionIndex >= this.control.sectionCount) {
                                this.control.sectionsCycled = true;
                                this.control.sectionIndex = 0;
                            }
                            this.control.commentsInSection = 0;
                            // sectionStart is recomputed so the rest of this page goes to the new
                            // section.
                            sectionStart = this.control.sectionIndex * 5;
                        }
                    }
                }
                Log.i("danmakuDev", "DanmakuControl: 当前评论区间索引 : " + this.control.sectionIndex);
            }
        }
        // hasMore turns false once the server reports no more or more than 100 comments have been
        // accepted in total, which ends the request chain.
        this.control.totalComments += accepted;
        this.control.hasMore = hasMore && this.control.totalComments <= 100;
        Log.i("danmakuDev", "DanmakuControl: " + this.control.mTitle + " 请求评论总数：" + this.control.totalComments);
        if (!hasMore) {
            Log.i("danmakuDev", "DanmakuControl: " + this.control.mTitle + " No More ~ ~");
        } else if (this.control.totalComments > 100) {
            Log.i("danmakuDev", "DanmakuControl: " + this.control.mTitle + " 超过最大评论数 ~ ~");
        } else {
            this.control.requestMoreIfNeeded();
        }
    }

    @Override
    public final void onFail() {
    }
}
