/*
 * Handles exceptions by severity. When shouldhandle returns true, it shows a harmless exception's
 * title in a toast, or a fatal exception's full stack trace in a dialog, always on the main
 * thread. Every path then checks for OutOfMemoryError and counts it. Callers off the main thread
 * have the display posted to a shared main-looper handler. A fatal exception uses the dialog only
 * when the held context is an InfoFlowActivity; otherwise it falls back to the toast path.
 */
package com.uc.base.util.assistant;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.NamedHandler;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.PanelDialogBuilder;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionTrim implements ExceptionHandler.IExceptionHandler {

	private static final int MAX_TIME = 5;
	private static final boolean IS_4_UI_TEST = true;
	private static final Handler sHandler = new NamedHandler("ExceptionHandler",
			Looper.getMainLooper());
	/**
	 * Static, so the count is shared by all instances; it grows to at most MAX_TIME.
	 */
	private static int sUploadTime = 0;

	public void processSilentException(Throwable ex) {

		checkIfUploadOutOfMemoryError(ex);
	}

	public void processHarmlessException(final Throwable ex) {

		if (shouldhandle()) {
			// Toasts must be shown from the main thread, so other threads post the work to
			// sHandler.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				showExceptionToast(ex);
			} else {
				sHandler.post(new Runnable() {
					public void run() {

						showExceptionToast(ex);
					}
				});
			}
		}

		checkIfUploadOutOfMemoryError(ex);
	}

	private static boolean shouldhandle() {

		return false;
	}

	public void processFatalException(final Throwable ex) {

		if (shouldhandle()) {
			// The dialog is built on the held context, so it is shown only when that context is
			// the activity; any other context gets the toast path instead.
			if (!(AppContextHolder.getContext() instanceof InfoFlowActivity)) {
				processHarmlessException(ex);

			} else {
				if (Looper.getMainLooper() == Looper.myLooper()) {
					showExceptionDetailedInfoDialog(ex);
				} else {
					sHandler.post(new Runnable() {
						public void run() {

							showExceptionDetailedInfoDialog(ex);
						}
					});
				}
			}
		}

		checkIfUploadOutOfMemoryError(ex);
	}

	private static void checkIfUploadOutOfMemoryError(Throwable ex) {

		// Counting stops at MAX_TIME, so the fifth counted error is the last one. An
		// OutOfMemoryError that arrives while there is no application context is not counted.
		if (sUploadTime < MAX_TIME && ex instanceof OutOfMemoryError
				&& AppContextHolder.getApplicationContext() != null) {
			sUploadTime++;

		}
	}

	static final void showExceptionToast(Throwable ex) {

		Toast.makeText(AppContextHolder.getApplicationContext(), extractTitleFromException(ex),
				Toast.LENGTH_LONG).show();
	}

	final void showExceptionDetailedInfoDialog(Throwable ex) {

		try {
			BaseDialog dialog = new PanelDialogBuilder(AppContextHolder.getContext())
					.setTitleText(extractTitleFromException(ex));
			dialog.setContentText(extractInfoFromException(ex)).setButtons(null, null);
			dialog.show();
		} catch (Throwable e) {
			processHarmlessException(ex);
		}
	}

	private static final String extractInfoFromException(Throwable ex) {

		// The plain message is returned only if writing the stack trace throws.
		String info = ex.getMessage();
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			info = sw.toString();
		} catch (Throwable e) {

		}
		return info;
	}

	private static final String extractTitleFromException(Throwable ex) {

		String simpleInfo = ex.toString();
		try {
			// Example: the text "java.lang.IllegalStateException: bad" is cut at the colon and
			// then after the last dot, which leaves "IllegalStateException". The class and method
			// of the second stack frame are then appended.
			int exceptionNameIndex = simpleInfo.indexOf(':');
			if (exceptionNameIndex > 0) {
				simpleInfo = simpleInfo.substring(0, exceptionNameIndex);
			}
			exceptionNameIndex = simpleInfo.lastIndexOf('.') + 1;
			if (exceptionNameIndex > 0 && exceptionNameIndex < simpleInfo.length()) {
				simpleInfo = simpleInfo.substring(exceptionNameIndex, simpleInfo.length());
			}
			StackTraceElement[] stack = ex.getStackTrace();

			// Reads the second frame. A trace with fewer than two frames throws inside the try,
			// and the title is returned without the location.
			simpleInfo += ": " + stack[1].getClassName() + "." + stack[1].getMethodName();
		} catch (Throwable e) {

		}
		return simpleInfo;
	}
}
