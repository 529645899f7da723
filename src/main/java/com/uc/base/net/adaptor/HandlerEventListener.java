/*
 * Relays HTTP session events from whatever thread calls the on* methods onto the thread of a given
 * Looper, and from there to an IHttpEventListener. Each on* method packs its arguments into a
 * Message with a fixed what code: 100 headers, 110 body data, 120 end of data, 130 status line,
 * 140 certificate, 150 error, 160 cancel and 170 metrics. The inner MessageHandler unpacks the
 * Message on the looper thread. For body data and end of data it reads the status stored on the
 * request's response and runs redirect or authentication handling through RedirectAuthHandler.
 * Failures are reported to the listener as negative error codes.
 */
package com.uc.base.net.adaptor;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

import java.util.HashMap;

final class HandlerEventListener implements IEventListener {
    private DefaultSession request;
    private IHttpEventListener listener;
    private MessageHandler handler;
    /**
     * Holds the last 401 or 407 status for which authentication was started, and is 0 until then.
     * Case 120 compares against it so that a repeated challenge code does not restart
     * authentication.
     */
    private int mStatusCode;

    public HandlerEventListener(DefaultSession request, IHttpEventListener listener, Looper looper) {
        this.request = request;
        this.listener = listener;
        // Messages are queued on this looper, so the listener runs on that looper's thread, in the
        // order the on* calls were made.
        this.handler = new MessageHandler(looper);
    }

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // The what values match those set by the on* methods below; any other value is
            // dropped.
            switch (message.what) {
            case 100:
                if (message.obj instanceof Headers) {
                    if (listener != null) {
                        listener.onHeaderReceived((Headers) message.obj);
                    }
                }
                break;
            case 110:
                if (message.obj instanceof byte[]) {
                    byte[] bytes = (byte[]) message.obj;
                    int len = message.arg1;
                    boolean redirect = false;
                    // Redirect detection runs again for each data chunk, using the status code
                    // already stored on the request's response.
                    switch (request.response.getStatusCode()) {
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                        redirect = true;
                        break;
                    default:
                        redirect = false;
                        break;
                    }

                    // When the listener returns false from onRedirect, RedirectAuthHandler follows
                    // the redirect. If that succeeds, the chunk is not passed on, because it is
                    // the body of the redirect response. When the listener returns true, or the
                    // status is not a redirect, the chunk is delivered.
                    if (redirect && null != listener) {
                        if (!listener.onRedirect(request.response.getLocation())) {
                            try {
                                RedirectAuthHandler.handleRedirect(request);
                                return;
                            } catch (Exception e) {
                                // The three known redirect failures map to the negative codes
                                // below. After any of them, the chunk is still delivered to
                                // onBodyReceived.
                                if (e instanceof MaxRedirectException) {
                                    reportError(ERROR_HTTP_REDIRECT_MAX, e.toString());
                                } else if (e instanceof LocationIsNullException) {
                                    reportError(ERROR_HTTP_REDIRECT_NOLOCATION, e.toString());
                                } else if (e instanceof RedirectLoopException) {
                                    reportError(ERROR_HTTP_REDIRECT_LOOP, e.toString());
                                }
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onBodyReceived(bytes, len);
                    }
                }
                break;
            case 120:
                // A value of -1 means no response is available yet; it falls through to the
                // default branch.
                int statusCode = -1;
                if (request != null && request.response != null) {
                    statusCode = request.response.getStatusCode();
                }
                switch (statusCode) {
                case 401:
                case 407:
                    try {                            
                        // Example: the first 401 stores 401 and starts authentication. A second
                        // end of data with 401 does nothing. A later 407 differs from the stored
                        // code, so it starts authentication again.
                        if (mStatusCode != statusCode) {
                            mStatusCode = statusCode;
                            RedirectAuthHandler.handleAuthentication(request);
                        }                           
                    } catch (AuthenticationException e) {
                        reportError(ERROR_HTTP_AUTHENTICATION, e.toString());
                    }
                    break;
                default:
                    break;
                }
                break;
            case 130:
                if (message.obj instanceof HashMap) {
                    // The keys match those written by onStatus. Each value is unboxed, so the map
                    // must hold all four.
                    HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
                    int major = (Integer) map.get("major");
                    int minor = (Integer) map.get("minor");
                    int code = (Integer) map.get("code");
                    String reason = (String) map.get("reason");
                    DebugLog.log("majorVersion = " + major + " minorVersion = " + minor + " code = " + code
                        + " reasonPhrase = " + reason);
                    if (listener != null) {
                        // The version is rebuilt as text; for example, major 1 and minor 1 give
                        // "1.1".
                        listener.onStatusMessage(String.format("%d.%d", major, minor), code, reason);
                    }
                }
                break;
            case 140:
                if (message.obj instanceof SslCertificate) {
                    SslCertificate cert = (SslCertificate) message.obj;
                }
                break;
            case 150:
                if (message.obj instanceof String) {
                    // arg1 carries the error code and obj the reason, as set by onError.
                    reportError(message.arg1, (String) message.obj);
                }
                break;
            case 160:
                DebugLog.log("handleCancel");
                if (listener != null) {
                    listener.onRequestCancel();
                }
                break;
            case 170:
                if (message.obj instanceof IHttpConnectionMetrics) {
                    if (listener != null) {
                        listener.onMetrics((IHttpConnectionMetrics) message.obj);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The four status fields are boxed into a map because a Message offers only two int slots
     * besides obj.
     */
    public final void onStatus(int majorVersion, int minorVersion, int code, String reasonPhrase) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("major", majorVersion);
        map.put("minor", minorVersion);
        map.put("code", code);
        map.put("reason", reasonPhrase);
        Message message = Message.obtain();
        message.what = 130;
        message.obj = map;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public final void onHeaders(Headers headers) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 100;
            message.obj = headers;
            handler.sendMessage(message);
        }
    }

    /**
     * The valid byte count travels in arg1, separately from the array held in obj.
     */
    public final void onData(byte[] bytes, int len) {
        Message message = Message.obtain();
        message.what = 110;
        message.obj = bytes;
        message.arg1 = len;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Sends no payload. The handler reads the status from the request's response at the time it
     * processes this message.
     */
    public final void onEndData() {
        if (handler != null) {
            handler.sendEmptyMessage(120);
        }
    }

    public final void onCertificate(SslCertificate certificate) {
        Message message = Message.obtain();
        message.what = 140;
        message.obj = certificate;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the looper thread when called from handleMessage. With a null listener, the error is
     * dropped.
     */
    private void reportError(int errorCode, String reason) {
        if (null != listener) {
            listener.onError(errorCode, reason);
        }
    }

    /**
     * Negative codes that this class reports for authentication and redirect failures.
     */
    private final static int ERROR_HTTP_AUTHENTICATION = -4;
    private final static int ERROR_HTTP_REDIRECT_MAX = -9;
    private final static int ERROR_HTTP_REDIRECT_LOOP = -10;
    private final static int ERROR_HTTP_REDIRECT_NOLOCATION = -11;

    public final void onError(int errorCode, String reason) {
        Message message = Message.obtain();
        message.what = 150;
        message.arg1 = errorCode;
        message.obj = reason;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public final void onMetrics(IHttpConnectionMetrics metrics) {
        Message message = Message.obtain();
        message.what = 170;
        message.obj = metrics;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Answers synchronously without going through the handler, and always returns false.
     */
    public final boolean onSslErrorRequest(SslError error) {
        return false;
    }

    /**
     * Cancellation carries no payload; the listener hears of it on the looper thread.
     */
    public final void onCancel() {
        if (handler != null) {
            handler.sendEmptyMessage(160);
        }
    }
}
