/*
 * Keeps one FIFO list per request type inside a single shared instance, and lets at most one
 * request per list be in flight: the head, marked REQUESTING once handed to the requester. enqueue
 * checks that the request's class fits its declared type, drops duplicate episode and
 * add-favourite requests, appends the rest and dispatches the head if it has not been sent. The
 * caller must call dequeue for a type when its in-flight request ends; this removes that head and
 * sends the next one. The different lists progress independently, and none of them is
 * synchronized.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.RequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.RequestInfo.RequestStatus;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.RequestInfo.RequestType;

import java.util.ArrayList;
import java.util.List;

public class VideoRequestManager {
    /**
     * Created eagerly; the protected constructor allows subclasses, but getInstance always returns
     * this one object.
     */
    private static VideoRequestManager instance = new VideoRequestManager();
    private List addFavQueue = new ArrayList();
    private List danmakuContentQueue = new ArrayList();
    private List danmakuHotQueue = new ArrayList();
    private List danmakuSubmitQueue = new ArrayList();
    private List episodesQueue = new ArrayList();
    private List flvQueue = new ArrayList();
    /**
     * A single requester is shared by every list and is replaced on each enqueue, even when the
     * request is then dropped, so later dispatches from dequeue use the most recent one.
     */
    private IDataRequester requester;
    private List switchSourceQueue = new ArrayList();
    private List updateFavQueue = new ArrayList();

    protected VideoRequestManager() {
    }

    public static VideoRequestManager getInstance() {
        return instance;
    }

    public final void enqueue(RequestInfo requestInfo, IDataRequester iDataRequester) {
        this.requester = iDataRequester;
        if (requestInfo != null) {
            // getQueue switches on the type, so a request with a null requestType throws
            // NullPointerException here.
            List queue = getQueue(requestInfo.requestType);
            if (queue != null) {
                boolean typeMatches;
                // A request whose class does not match its declared type is dropped without error
                // and triggers no dispatch.
                switch (requestInfo.requestType) {
                    case EPISODES:
                        typeMatches = requestInfo instanceof VideoRequestInfo.EpisodesRequestInfo;
                        break;
                    case ADD_FAV:
                        typeMatches = requestInfo instanceof VideoRequestInfo.VideoAddFavRequestInfo;
                        break;
                    case FLV:
                        typeMatches = requestInfo instanceof VideoRequestInfo.FlvRequestInfo;
                        break;
                    case UPDATE_FAV:
                        typeMatches = requestInfo instanceof VideoRequestInfo.VideoUpdateFavRequestInfo;
                        break;
                    case SWITCH_SOURCE:
                        typeMatches = requestInfo instanceof VideoRequestInfo.VideoSwitchSourceRequestInfo;
                        break;
                    case DANMAKU_CONTENT:
                        typeMatches = requestInfo instanceof VideoRequestInfo.DanmakuContentRequestInfo;
                        break;
                    case DANMAKU_SUBMIT:
                        typeMatches = requestInfo instanceof VideoRequestInfo.DanmakuSubmitRequestInfo;
                        break;
                    case DANMAKU_HOT:
                        typeMatches = requestInfo instanceof VideoRequestInfo.DanmakuHotRequestInfo;
                        break;
                    default:
                        typeMatches = false;
                        break;
                }
                if (typeMatches) {
                    // Episode and add-favourite requests are not queued twice for the same target
                    boolean duplicated = false;
                    switch (requestInfo.requestType) {
                        case EPISODES: {
                            VideoRequestInfo.EpisodesRequestInfo requestInfo2 = (VideoRequestInfo.EpisodesRequestInfo) requestInfo;
                            if (requestInfo2 != null) {
                                for (Object queued : this.episodesQueue) {
                                    VideoRequestInfo.EpisodesRequestInfo queuedInfo = (VideoRequestInfo.EpisodesRequestInfo) queued;
                                    if (queuedInfo != null) {
                                        String queuedId = queuedInfo.videoId;
                                        String newId = requestInfo2.videoId;
                                        // Only equal, non-empty video ids count as duplicates, so
                                        // two requests with empty or null ids are both queued.
                                        if (!StringUtils.isEmpty(queuedId) && !StringUtils.isEmpty(newId) && queuedId.equals(newId)) {
                                            duplicated = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case ADD_FAV: {
                            VideoRequestInfo.VideoAddFavRequestInfo requestInfo2 = (VideoRequestInfo.VideoAddFavRequestInfo) requestInfo;
                            if (requestInfo2 != null) {
                                EpisodeDescribeID episodeDescribeID = requestInfo2.episodeId;
                                // A null episode id counts as season 0, and season 0 never
                                // matches. For example, a new request for season 2 is dropped if
                                // any queued one has season 2, whatever the other fields of its
                                // id.
                                int season = episodeDescribeID != null ? episodeDescribeID.seasonIndex : 0;
                                for (Object queued : this.addFavQueue) {
                                    if (queued != null) {
                                        EpisodeDescribeID queuedEpisodeId = ((VideoRequestInfo.VideoAddFavRequestInfo) queued).episodeId;
                                        int queuedSeason = queuedEpisodeId != null ? queuedEpisodeId.seasonIndex : 0;
                                        if (season > 0 && season == queuedSeason) {
                                            duplicated = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    if (!duplicated) {
                        queue.add(requestInfo);
                    }
                    // Dispatch runs even after a duplicate is dropped, so a head that was never
                    // sent, for example because the requester was null, is retried now.
                    dispatchHead(queue);
                }
            }
        }
    }

    public final RequestInfo dequeue(RequestType requestType) {
        RequestInfo requestInfo = null;
        if (requestType != null) {
            List queue = getQueue(requestType);
            if (!(queue == null || queue.isEmpty())) {
                RequestInfo requestInfo2 = (RequestInfo) queue.get(0);
                // The head is removed only if it is REQUESTING; otherwise null is returned and the
                // dispatch below sends that head instead.
                if (!(requestInfo2 == null || RequestStatus.REQUESTING != requestInfo2.requestStatus)) {
                    requestInfo = (RequestInfo) queue.remove(0);
                }
                dispatchHead(queue);
            }
        }
        return requestInfo;
    }

    private void dispatchHead(List list) {
        if (list != null && !list.isEmpty()) {
            RequestInfo requestInfo = (RequestInfo) list.get(0);
            // The status is set only after request returns, so if request throws, the head keeps
            // its old status and is sent again on the next enqueue or dequeue for that list.
            if (requestInfo != null && RequestStatus.REQUESTING != requestInfo.requestStatus && this.requester != null) {
                this.requester.request(requestInfo);
                requestInfo.requestStatus = RequestStatus.REQUESTING;
            }
        }
    }

    /**
     * Any type not listed yields null, which makes enqueue and dequeue do nothing for it.
     */
    private List getQueue(RequestType requestType) {
        switch (requestType) {
            case EPISODES:
                return this.episodesQueue;
            case ADD_FAV:
                return this.addFavQueue;
            case FLV:
                return this.flvQueue;
            case UPDATE_FAV:
                return this.updateFavQueue;
            case SWITCH_SOURCE:
                return this.switchSourceQueue;
            case DANMAKU_CONTENT:
                return this.danmakuContentQueue;
            case DANMAKU_SUBMIT:
                return this.danmakuSubmitQueue;
            case DANMAKU_HOT:
                return this.danmakuHotQueue;
            default:
                return null;
        }
    }
}
