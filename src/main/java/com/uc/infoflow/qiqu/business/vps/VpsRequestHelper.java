/*
 * Builds the encrypted VPS request body for a FLV request and turns the encrypted response into a
 * VideoSource for the request's callback, a failure code, or a reparse round. encodeRequest
 * serialises the request fields and any collected sites, encrypts them and prefixes
 * Capability.header; parseResponse strips that prefix, decrypts and parses the VpsResponse. When
 * the reparse_support config is 1 and the response lists sites, parseResponse hands them to a
 * FlvReparser, which fetches them and re-enqueues the request, so the next encodeRequest sends the
 * site results back. The static length counters are shared by all instances.
 */
package com.uc.infoflow.qiqu.business.vps;

import com.uc.base.data.core.ByteString;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BusinessUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;
import com.uc.infoflow.qiqu.business.audios.model.vps.RetryFlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IDataRequester;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo.BussinessType;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.RequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.RequestInfo.RequestType;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource.Quality;
import com.uc.infoflow.qiqu.business.vps.proto.VpsKeyValue;
import com.uc.infoflow.qiqu.business.vps.proto.VpsRequest;
import com.uc.infoflow.qiqu.business.vps.proto.VpsResponse;
import com.uc.infoflow.qiqu.business.vps.proto.VpsSegment;
import com.uc.infoflow.qiqu.business.vps.proto.VpsUrl;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class VpsRequestHelper {
    /**
     * Byte counts from the most recent encode and decrypt, read only by the vps_error_102 stat.
     */
    private static int beforeDecryptLength = 0;
    private static int beforeEncryptLength = 0;
    private static int afterEncryptLength = 0;
    private IDataRequester dataRequester;

    public VpsRequestHelper(IDataRequester dataRequester) {
        this.dataRequester = dataRequester;
    }

    /**
     * Only FlvRequestInfo is handled; other request types are ignored. Outcomes are a nonzero
     * server code passed through, 101 when the reparse limit is hit, 102 plus a stat when no
     * usable URL remains, 103 on any exception, or success via onFlvResponseSuccess.
     */
    public final void parseResponse(RequestInfo requestInfo, byte[] data, int length) {
        if (requestInfo instanceof FlvRequestInfo) {
            FlvRequestInfo flvRequestInfo = (FlvRequestInfo) requestInfo;
            try {
                // Reset first so a short response doesn't report the previous call's length.
                beforeDecryptLength = 0;
                byte[] header = Capability.header;
                byte[] decrypt;
                // Example: length 100 with a 4-byte header decrypts the 96 bytes starting at
                // offset 4. Input no longer than the header leaves decrypt null.
                if (data != null && data.length != 0 && header != null && header.length != 0 && length > header.length) {
                    // the encrypted body follows the header prefix
                    byte[] payload = new byte[length - header.length];
                    System.arraycopy(data, header.length, payload, 0, payload.length);
                    beforeDecryptLength = payload.length;
                    decrypt = EncryptHelper.decrypt(payload);
                } else {
                    decrypt = null;
                }
                VpsResponse vpsResponse = new VpsResponse();
                vpsResponse.parseFrom(decrypt);
                ArrayList urlLists = new ArrayList();
                HashSet tags = new HashSet();
                int code = vpsResponse.code;
                // A nonzero server code goes straight to the callback and the site list is
                // dropped.
                if (code != 0) {
                    flvRequestInfo.segments = null;
                    notifyFailure(flvRequestInfo, code);
                } else {
                    flvRequestInfo.mTitle = vpsResponse.title == null ? null : vpsResponse.title.toString();
                    if (isReparseEnabled()) {
                        ArrayList sites = new ArrayList();
                        List list = vpsResponse.sites;
                        sites.addAll(list);
                        if (sites.size() > 0) {
                            int exceeded;
                            // priority rises by one per completed reparse round: with
                            // reparse_maxcount 2, responses at priority 0 and 1 reparse, and a
                            // third response listing sites fails with 101.
                            if (flvRequestInfo.priority >= ConfigHelper.getInt("reparse_maxcount")) {
                                exceeded = 1;
                            } else {
                                exceeded = 0;
                            }
                            if (exceeded != 0) {
                                Log.i("FlvReparserHelper", "exceed reparse times");
                                flvRequestInfo.segments = null;
                                notifyFailure(flvRequestInfo, 101);
                                return;
                            }
                            // FlvReparser reads the sites from requestInfo.segments, so they are
                            // stored there before the reparser is built.
                            flvRequestInfo.segments = sites;
                            FlvReparser flvReparser = new FlvReparser(flvRequestInfo, dataRequester);
                            if (flvReparser.requestInfo != null) {
                                Log.i("FlvReparserHelper", "start Reparse");
                                List reparseSites = flvReparser.requestInfo.segments;
                                if (reparseSites != null && reparseSites.size() > 0) {
                                    // The chain works on the copy, and that copy is what
                                    // requestNextSite re-enqueues. A null copy abandons reparse
                                    // without calling the callback.
                                    flvReparser.requestInfo = flvReparser.requestInfo.copy();
                                    if (flvReparser.requestInfo == null) {
                                        return;
                                    }
                                    flvReparser.siteIndex = 0;
                                    flvReparser.requestNextSite();
                                }
                            }
                            // Reparse has started; the callback fires later for the re-enqueued
                            // request, not from this call.
                            return;
                        }
                        // Reparse is enabled but no sites were listed, so the source is built from
                        // the segments as usual.
                        Log.i("FlvReparserHelper", "have no reparse info");
                    }
                    if (tags.size() <= 0) {
                        flvRequestInfo.segments = null;
                    }
                    // Each segment becomes a UrlList. Empty URLs and headers with empty keys are
                    // skipped, and a segment left with no URL is dropped.
                    for (VpsSegment vpsSegment : (ArrayList<VpsSegment>) vpsResponse.segments) {
                        List<VpsUrl> urls = vpsSegment.urls;
                        VideoSource.UrlList urlList = new VideoSource.UrlList();
                        urlList.defaultTitle = vpsSegment.defaultTitle == null ? null : vpsSegment.defaultTitle.toString();
                        for (VpsUrl vpsUrl : urls) {
                            String url;
                            if (vpsUrl.url == null) {
                                url = null;
                            } else {
                                url = vpsUrl.url.toString();
                            }
                            if (StringUtils.isNotEmpty(url)) {
                                urlList.urls.add(url);
                            }
                        }
                        for (VpsKeyValue vpsKeyValue : (ArrayList<VpsKeyValue>) vpsSegment.headers) {
                            String key = vpsKeyValue.getKey();
                            String value = vpsKeyValue.getValue();
                            if (StringUtils.isNotEmpty(key)) {
                                urlList.headers.put(key, value);
                            }
                        }
                        if (!(urlList.urls == null || urlList.urls.isEmpty())) {
                            urlLists.add(urlList);
                        }
                    }
                    // The first UrlList is the one assigned to urlList; all of them, the first
                    // included, go into relatedList.
                    if (urlLists.size() > 0) {
                        VideoSource videoSource = new VideoSource();
                        videoSource.urlList = (VideoSource.UrlList) urlLists.get(0);
                        videoSource.relatedList = urlLists;
                        videoSource.totalCount = 0;
                        videoSource.tags = tags;
                        videoSource.episodeCount = vpsResponse.episodeCount;
                        if (flvRequestInfo.playerInfo != null) {
                            // True when at least one reparse round came before this response.
                            flvRequestInfo.playerInfo.reparsed = flvRequestInfo.priority > 0;
                        }
                        if (flvRequestInfo.vpsCallback != null) {
                            flvRequestInfo.vpsCallback.onFlvResponseSuccess(flvRequestInfo, videoSource);
                        }
                        return;
                    }
                    flvRequestInfo.segments = null;
                    notifyFailure(flvRequestInfo, 102);
                    // "-100" stands in the stat for a null decrypted result or null input data.
                    WaEntryBuilder statsBuilder = new WaEntryBuilder().addParam("ev_ct", "vps_error").addParam("ev_ac", "vps_error_102").addParam("result_length", decrypt != null ? String.valueOf(decrypt.length) : "-100").addParam("request_url", flvRequestInfo.url).addParam("request_umsid", flvRequestInfo.playUrl).addParam("request_name", flvRequestInfo.mTitle).addParam("bz_type", String.valueOf(flvRequestInfo.businessType)).addParam("src_data", data != null ? String.valueOf(data.length) : "-100").addParam("src_length", String.valueOf(length)).addParam("before_encrypt_length", String.valueOf(beforeEncryptLength)).addParam("after_encrypt_length", String.valueOf(afterEncryptLength)).addParam("before_decrypt_length", String.valueOf(beforeDecryptLength)).incrementEventCountDeprecated();
                    try {
                        // Decoding can throw, for example on null data; the stat is then recorded
                        // without src_string.
                        statsBuilder.addParam("src_string", new String(data, "UTF-8"));
                    } catch (Exception ignored) {
                    }
                    WaEntry.recordStat("fm", statsBuilder, new String[0]);
                    return;
                }
            } catch (Exception e) {
                // Any failure in decrypting, parsing or building the source is reported as 103.
                ExceptionHandler.processFatalException(e);
                notifyFailure(flvRequestInfo, 103);
            }
        }
    }

    /**
     * With no callback set the failure is dropped silently.
     */
    private static void notifyFailure(FlvRequestInfo flvRequestInfo, int code) {
        if (flvRequestInfo.vpsCallback != null) {
            flvRequestInfo.vpsCallback.onFlvResponseFail(flvRequestInfo, code);
        }
    }

    /**
     * Reparse is on only when the reparse_support config is exactly 1; any other value disables
     * it.
     */
    private static boolean isReparseEnabled() {
        return ConfigHelper.getInt("reparse_support") == 1;
    }

    /**
     * Returns the header bytes followed by the encrypted VpsRequest, or null when serialisation
     * yields nothing or encryption returns null.
     */
    public static byte[] encodeRequest(FlvRequestInfo flvRequestInfo) {
        ByteString byteString;
        byte[] result = null;
        VpsRequest vpsRequest = new VpsRequest();
        // Falls back to the request URL when uniqueId is null or empty.
        String uniqueId = !StringUtils.isEmpty(flvRequestInfo.uniqueId) ? flvRequestInfo.uniqueId : flvRequestInfo.url;
        vpsRequest.uniqueId = uniqueId == null ? null : ByteString.copyFromUtf8(uniqueId);
        Quality quality = flvRequestInfo.quality;
        String qualityName = null;
        if (quality != null) {
            // superHigh is sent as "super". A null quality, or one not listed here, leaves the
            // quality field null.
            switch (quality) {
                case normal:
                    qualityName = "normal";
                    break;
                case high:
                    qualityName = "high";
                    break;
                case superHigh:
                    qualityName = "super";
                    break;
            }
        }
        if (qualityName == null) {
            byteString = null;
        } else {
            byteString = ByteString.copyFromUtf8(qualityName);
        }
        vpsRequest.quality = byteString;
        UbiDeviceInfo ubiDeviceInfo = new UbiDeviceInfo();
        BusinessUtils.fillDeviceInfo(ubiDeviceInfo);
        if ((ubiDeviceInfo.imei == null ? null : ubiDeviceInfo.imei.toString()) == null) {
            ubiDeviceInfo.setImei("864587026447541");
        }
        vpsRequest.deviceInfo = ubiDeviceInfo;
        UbiAppInfo ubiAppInfo = new UbiAppInfo();
        BusinessUtils.fillAppInfo(ubiAppInfo);
        vpsRequest.appInfo = ubiAppInfo;
        vpsRequest.action = flvRequestInfo.episodeIndex;
        String value = flvRequestInfo.sourceName;
        vpsRequest.sourceName = value == null ? null : ByteString.copyFromUtf8(value);
        String cover = flvRequestInfo.cover;
        vpsRequest.cover = cover == null ? null : ByteString.copyFromUtf8(cover);
        value = flvRequestInfo.sourceId;
        vpsRequest.sourceId = value == null ? null : ByteString.copyFromUtf8(value);
        value = flvRequestInfo.format;
        vpsRequest.format = value == null ? null : ByteString.copyFromUtf8(value);
        vpsRequest.totalSize = flvRequestInfo.totalSize;
        vpsRequest.autoPlay = flvRequestInfo.autoPlay ? 1 : 0;
        value = flvRequestInfo.playUrl;
        vpsRequest.playUrl = value == null ? null : ByteString.copyFromUtf8(value);
        // Sites filled in by a FlvReparser round are sent back to the server here;
        // createFlvRequest leaves segments unset.
        if (flvRequestInfo.segments != null) {
            vpsRequest.sites.addAll(flvRequestInfo.segments);
        }
        // Byte 3 of the shared header array is written before the array is used as the prefix;
        // parseResponse strips the same number of bytes from the reply.
        Capability.header[3] = 2;
        byte[] plain = vpsRequest.toByteArray();
        byte[] header = Capability.header;
        if (!(plain == null || plain.length == 0 || header == null || header.length == 0)) {
            // Reset so a null encryption result is recorded as length 0.
            afterEncryptLength = 0;
            beforeEncryptLength = plain.length;
            byte[] encrypted = EncryptHelper.encrypt(plain);
            afterEncryptLength = encrypted != null ? encrypted.length : 0;
            if (encrypted != null) {
                // header prefix followed by the encrypted request
                result = new byte[(header.length + encrypted.length)];
                System.arraycopy(header, 0, result, 0, header.length);
                System.arraycopy(encrypted, 0, result, header.length, encrypted.length);
            }
        }
        return result;
    }

    /**
     * Public counterpart of notifyFailure for callers outside this class; with no callback set the
     * failure is dropped.
     */
    public static void reportFailure(FlvRequestInfo flvRequestInfo, int code) {
        if (flvRequestInfo.vpsCallback != null) {
            flvRequestInfo.vpsCallback.onFlvResponseFail(flvRequestInfo, code);
        }
    }

    public static FlvRequestInfo createFlvRequest(BussinessType businessType, String url, String uniqueId, String format, String title, Quality quality, VPSResponseCallback callback) {
        FlvRequestInfo flvRequestInfo = new FlvRequestInfo();
        flvRequestInfo.url = url;
        flvRequestInfo.uniqueId = uniqueId;
        flvRequestInfo.format = format;
        flvRequestInfo.mTitle = title;
        flvRequestInfo.requestType = RequestType.FLV;
        flvRequestInfo.vpsCallback = callback;
        flvRequestInfo.businessType = businessType;
        flvRequestInfo.quality = quality;
        // totalSize carries 1 when reparse is enabled and 0 otherwise; encodeRequest sends it as
        // vpsRequest.totalSize.
        flvRequestInfo.totalSize = !isReparseEnabled() ? 0 : 1;
        return flvRequestInfo;
    }

    public static RetryFlvRequestInfo createAudioRequest(String url, String playUrl, VPSResponseCallback callback, int retryCount) {
        RetryFlvRequestInfo retryFlvRequestInfo = new RetryFlvRequestInfo();
        retryFlvRequestInfo.url = url;
        retryFlvRequestInfo.playUrl = playUrl;
        retryFlvRequestInfo.requestType = RequestType.FLV;
        retryFlvRequestInfo.vpsCallback = callback;
        retryFlvRequestInfo.totalSize = !isReparseEnabled() ? 0 : 1;
        retryFlvRequestInfo.businessType = BussinessType.AUDIO_PLAY;
        // sourceId3 holds the creation time in milliseconds as a string.
        retryFlvRequestInfo.sourceId3 = String.valueOf(System.currentTimeMillis());
        retryFlvRequestInfo.retryCount2 = retryCount;
        return retryFlvRequestInfo;
    }
}
