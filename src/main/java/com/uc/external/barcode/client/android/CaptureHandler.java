/*
 * Runs on the capture screen's handler and reacts to messages from the decode thread and from the
 * UI. A decoded Result is parsed into a type and either returned to the caller in an intent or
 * shown as text on the screen. A decode failure updates the local-pick views and requests another
 * preview frame, so live scanning keeps retrying. UI messages are forwarded to the decode thread,
 * open a URL, restart the preview or finish with a given intent. The handler owns the decode
 * thread, which it starts on construction, and shares the camera manager with it.
 */
package com.uc.external.barcode.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.business.ConfigHelper;
import com.uc.external.barcode.Result;
import com.uc.external.barcode.client.android.camera.CameraManagerInterface;
import com.uc.external.barcode.client.result.EmailAddressParsedResult;
import com.uc.external.barcode.client.result.ParsedResult;
import com.uc.external.barcode.client.result.ParsedResultType;
import com.uc.external.barcode.client.result.ResultParser;
import com.uc.external.barcode.client.result.SMSParsedResult;
import com.uc.external.barcode.client.result.TelParsedResult;
import com.uc.external.barcode.client.result.URIParsedResult;
import com.uc.framework.NamedHandler;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;
import com.uc.util.base.log.Log;

public final class CaptureHandler extends NamedHandler {
    private final com.uc.external.barcode.client.android.CaptureActivityWorker host;
    final DecodeThread decodeThread;
    final CameraManagerInterface cameraManager;

    /**
     * The decode thread receives the local-pick flag in a bundle, this handler for its replies,
     * the camera, and a collector that feeds result points to the viewfinder. It is started right
     * away.
     */
    CaptureHandler(CaptureActivityWorker cw, CameraManagerInterface cameraManagerInterface) {
        super(CaptureHandler.class.getName());
        this.host = cw;
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_from_local", cw.pickingLocal);
        this.decodeThread = new CaptureDecodeThread(bundle, cw, this, cameraManagerInterface, new ResultPointCollector(cw.viewfinderView));
        this.decodeThread.start();
        this.cameraManager = cameraManagerInterface;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // obj carries the picked bitmap; when the local views are missing or hidden the
            // message is dropped.
            case -838860798:
                Log.d("CaptureActivityHandler", "Got selected message");
                CaptureActivityWorker cw = this.host;
                Bitmap bitmap = (Bitmap) message.obj;
                // The picked bitmap is shown only while the local scan view is
                // visible.
                if (cw.localViewsInflated && cw.localScanView.getVisibility() == View.VISIBLE) {
                    cw.selectedPicView.setImageBitmap(bitmap);
                    return;
                }
                return;
            // obj must be a Result. Every branch below either leaves the labelled block or falls
            // out of it, so afterHandleResult always follows beforeHandleResult.
            case -838860783: {
                Log.d("CaptureActivityHandler", "Got decode succeeded message");
                Bundle bundle = message.getData();
                if (bundle != null) {
                    bundle.getParcelable("barcode_bitmap");
                }
                CaptureActivityWorker worker = this.host;
                Result rawResult = (Result) message.obj;
                worker.beforeHandleResult();
                // The handled flag, the success notification and the stored result are set before
                // parsing, so they apply whether the result is returned or displayed.
                worker.resultHandled = true;
                if (worker.successNotifier != null) {
                    worker.successNotifier.notifySuccess();
                }
                worker.scanResult = rawResult;
                String text = rawResult.text;
                if (worker.qrCodeSwitch == ConfigHelper.getConfig("qr_code_switch")) {
                    Log.i("CaptureActivity", "-----------m_24----  " + text);
                }
                rawResult.text.length();
                ParsedResult parsedResult = ResultParser.parseResult(rawResult);
                ParsedResultType type = parsedResult.type;
                Intent intent = new Intent(worker.activity, InfoFlowActivity.class);
                // Whether the result can be handed back to the caller directly.
                boolean returnResult;
                // The result type codes written to the intent are 1 email, 2 URI, 3 text, 4 phone
                // and 5 SMS.
                switch (type) {
                    case EMAIL_ADDRESS: {
                        EmailAddressParsedResult emailResult = (EmailAddressParsedResult) parsedResult;
                        intent.putExtra("barcode_result_type", 1);
                        intent.putExtra("barcode_result_string_email_address", emailResult.emailAddress);
                        intent.putExtra("barcode_result_string_email_subject", emailResult.subject);
                        intent.putExtra("barcode_result_string_body", emailResult.body);
                        returnResult = true;
                        break;
                    }
                    case SMS: {
                        SMSParsedResult smsResult = (SMSParsedResult) parsedResult;
                        intent.putExtra("barcode_result_type", 5);
                        // Only the first SMS number is passed on.
                        intent.putExtra("barcode_result_string_number", smsResult.numbers[0]);
                        intent.putExtra("barcode_result_string_body", smsResult.body);
                        returnResult = true;
                        break;
                    }
                    case TEL: {
                        TelParsedResult telResult = (TelParsedResult) parsedResult;
                        intent.putExtra("barcode_result_type", 4);
                        intent.putExtra("barcode_result_string_number", telResult.number);
                        returnResult = true;
                        break;
                    }
                    case URI: {
                        intent.putExtra("barcode_result_type", 2);
                        intent.putExtra("barcode_result_string_uri", ((URIParsedResult) parsedResult).uri);
                        returnResult = true;
                        break;
                    }
                    // These types add no extras and are always shown as text below.
                    case WIFI:
                    case ADDRESSBOOK:
                    case CALENDAR:
                    case GEO:
                    case ISBN:
                    case PRODUCT:
                        returnResult = false;
                        break;
                    default: {
                        intent.putExtra("barcode_result_type", 3);
                        intent.putExtra("barcode_result_string", rawResult.text);
                        returnResult = true;
                        break;
                    }
                }
                // The trimmed text is used both for the URL checks and for display.
                String contents = rawResult.text.trim();
                handled: {
                    if (returnResult) {
                        if (type == ParsedResultType.TEXT) {
                            String converted;
                            switch (rawResult.format) {
                                // 1D and RSS contents are first turned into a search URL. When
                                // buildSearchUrl returns null, control falls through to default
                                // and the contents are used unchanged.
                                case CODABAR:
                                case CODE_39:
                                case CODE_93:
                                case CODE_128:
                                case EAN_8:
                                case EAN_13:
                                case ITF:
                                case UPC_A:
                                case UPC_E:
                                case UPC_EAN_EXTENSION:
                                case RSS_14:
                                case RSS_EXPANDED:
                                    converted = CaptureActivityWorker.buildSearchUrl(contents);
                                    if (converted != null) {
                                        break;
                                    }
                                default:
                                    converted = contents;
                                    break;
                            }
                            boolean basicallyValidURI = URLUtil.isBasicallyValidURI(converted);
                            // This is a plain substring test, so any of the four endings anywhere
                            // in the text counts.
                            boolean hasKnownDomain = converted.contains(".com") || converted.contains(".cn")
                                    || converted.contains(".net") || converted.contains(".org");
                            boolean valideIP4Address = URLUtil.isValideIP4Address(converted);
                            // Text is returned as a URI, with type 2 overwriting 3, when any of
                            // these holds: it starts with url: or thunder:; it is a basically
                            // valid URI containing a listed ending; or it is an IPv4 address.
                            if (converted.startsWith("url:") || converted.startsWith("thunder:")
                                    || basicallyValidURI && hasKnownDomain || valideIP4Address) {
                                URIParsedResult uriResult = new URIParsedResult(converted);
                                intent.putExtra("barcode_result_type", 2);
                                intent.putExtra("barcode_result_string_uri", uriResult.uri);
                                worker.finishWithResult(Activity.RESULT_OK, intent);
                                break handled;
                            }
                            // Otherwise the converted text, such as a search URL built from a 1D
                            // code, is what gets displayed.
                            contents = converted;
                        } else if (!contents.toLowerCase().contains("javascript:")
                                && !contents.toLowerCase().contains("file:")
                                && !contents.toLowerCase().contains("ext:")) {
                            // Reached only when the text contains no javascript:, file: or ext:,
                            // in any case. Text containing one of them is shown below instead.
                            worker.finishWithResult(Activity.RESULT_OK, intent);
                            break handled;
                        }
                    }
                    // Results that are not returned hide the camera views and show the
                    // trimmed text.
                    worker.captureLayout.setVisibility(View.GONE);
                    if (worker.viewfinderView != null) {
                        worker.viewfinderView.setVisibility(View.GONE);
                    }
                    worker.setResultVisibility(0);
                    ((TextView) worker.activity.findViewById(R.id.contents_text_view)).setText(contents);
                }
                // This runs for both returned and displayed results.
                worker.afterHandleResult();
                return;
            }
            case -838860782:
                Log.d("CaptureActivityHandler", "Got decode failed");
                Bundle bundle2 = message.getData();
                // Without a data bundle the stored selectedBitmap becomes null.
                Bitmap barcodeBitmap2 = bundle2 == null ? null : (Bitmap) bundle2.getParcelable("barcode_bitmap");
                Log.i("CaptureActivityHandler", "Got the preview!!");
                this.host.selectedBitmap = barcodeBitmap2;
                CaptureActivityWorker failedWorker = this.host;
                // After a failed local decode the failure view is shown and the scanning view
                // hidden.
                if (failedWorker.pickingLocal && !failedWorker.pendingLocalDecode && failedWorker.localViewsInflated) {
                    failedWorker.scanFailView.setVisibility(View.VISIBLE);
                    failedWorker.scanningView.setVisibility(View.INVISIBLE);
                }
                // This uses the same request restartPreview sends, so another frame reaches the
                // decode thread after each failure.
                this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), -838860784);
                return;
            default:
                // Resource-id messages are handled in this nested switch after the fixed message
                // codes.
                switch (message.what) {
                    case R.id.button_local:
                        Log.d("CaptureActivityHandler", "Got local message");
                        // The local-pick request is forwarded to the decode thread with arg1, arg2
                        // and obj kept.
                        Message.obtain(this.decodeThread.getHandler(), -838860799, message.arg1, message.arg2, message.obj).sendToTarget();
                        return;
                    case R.id.launch_product_query:
                        Log.d("CaptureActivityHandler", "Got product query message");
                        // obj must be a URL string; it is opened with a VIEW intent.
                        String url = (String) message.obj;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        this.host.activity.startActivity(intent);
                        return;
                    case R.id.restart_preview:
                        Log.d("CaptureActivityHandler", "Got restart preview message");
                        restartPreview();
                        return;
                    case R.id.return_scan_result:
                        Log.d("CaptureActivityHandler", "Got return scan result message");
                        // obj must be the Intent handed back to the caller.
                        this.host.finishWithResult(Activity.RESULT_OK, (Intent) message.obj);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Asks the camera to deliver the next preview frame to the decode thread's handler and puts
     * the viewfinder back into scanning mode; OpenCameraTask calls this after starting the
     * preview.
     */
    public final void restartPreview() {
        this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), -838860784);
        CaptureActivityWorker cw = this.host;
        if (cw.viewfinderView != null) {
            cw.viewfinderView.setScanning(true);
        }
    }
}
