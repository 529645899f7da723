/*
 * Reads only the top-level message and status of a response. On API 11 and above it streams with
 * JsonReader and stops once both are found; older versions build a full JSONObject. Both paths
 * return null on failure.
 */
package com.uc.application.infoflow.model.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;

import com.uc.application.infoflow.model.network.result.ResponseStatus;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

public final class ResultParser {

	public static ResponseStatus parseResult(final String result) {
		return Build.VERSION.SDK_INT >= 11 ? parseResultStream(result)
				: parseResultPlain(result);
	}

	private static ResponseStatus parseResultPlain(final String result) {
		ResponseStatus status = new ResponseStatus();
		try {
			final JSONObject json = new JSONObject(result);
			// getString and getInt throw when the key is missing, so a response lacking either key
			// gives null.
			status.message = json.getString("message");
			status.status = json.getInt("status");
		} catch (final Exception e) {
			status = null;
		}
		return status;
	}

	@TargetApi(11)
	private static ResponseStatus parseResultStream(final String result) {
		final ResponseStatus status = new ResponseStatus();
		final StringReader reader = new StringReader(result);
		final JsonReader jsonReader = new JsonReader(reader);
		boolean hasMessage = false;
		boolean hasStatus = false;
		try {
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				// Stops reading once both fields are found, so the rest of the object is never
				// scanned.
				if (hasMessage && hasStatus) {
					break;
				}
				final String name = jsonReader.nextName();
				if ("message".equals(name)) {
					status.message = jsonReader.nextString();
					hasMessage = true;
				} else {
					if ("status".equals(name)) {
						status.status = jsonReader.nextInt();
						hasStatus = true;
					} else {
						jsonReader.skipValue();
					}
				}

			}
		} catch (final Exception e) {
		    
		} finally {
			try {
				jsonReader.close();
			} catch (final IOException e) {
			    
			}
		}
		// Returns the status whenever both fields were read, even if later input was malformed;
		// otherwise it returns null.
		return (hasMessage && hasStatus) ? status : null;

	}
}
