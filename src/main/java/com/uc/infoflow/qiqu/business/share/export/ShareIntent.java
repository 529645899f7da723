/*
 * Builds and reads share requests carried as Android Intent extras. A caller gets an instance from
 * create, fills its public fields, and calls toIntent to pack them under string keys with a fresh
 * intentId. The static getters read those keys back and return null, -1 or 0 when the intent is
 * null. toShareIntent copies a subset of the keys into an ACTION_SEND intent for the target
 * platform and adds a stream URI when a file is named.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.content.Intent;
import android.net.Uri;

import com.uc.base.util.string.StringUtils;

public final class ShareIntent {

	/**
	 * Shared by all instances; toIntent pre-increments it, so the first id issued is 1001.
	 */
	private static int intentIdCounter = 1000;

	public String token;
	public String mTitle;
	public String url;
	public String file;
	public String mContent;
	public String summary;
	public String mimeType;
	public String invisiblePlatforms;
	public String visiblePlatforms;
	public String target;
	public String defaultText;
	public String sourceFrom;
	public String shareRect;

	public int sourceType;
	public int shareMode;
	/**
	 * -1 means the entry point is not set; imageSourceType uses the same marker, and the
	 * constructor sets sourceType to -1.
	 */
	public int entranceType = -1; // 进入分享的入口
	public int imageSourceType = -1;

	public boolean doodle = false;
	private boolean doodleVisible = true;
	private int saveType = 0;
	private String savePath;

	private int intentId;
	private boolean syncToOtherPlatform = true;

	public boolean useWebUrl;

	private ShareIntent() {
		sourceType = -1;
	}

	public static ShareIntent create() {
		return new ShareIntent();
	}

	public static String getTitle(Intent intent) {
		return intent == null ? null : intent
				.getStringExtra("title");
	}

	public static String getContent(Intent intent) {
		return intent == null ? null : intent
				.getStringExtra("content");
	}

	public static String getSummary(Intent intent) {
		return intent == null ? null : intent
				.getStringExtra("summary");
	}

	public static String getTarget(Intent intent) {
		return intent == null ? null : intent
				.getStringExtra("target");
	}

	/**
	 * Splits a comma-separated list after dropping an optional "invisible:" prefix, so
	 * "invisible:SinaWeibo,ClipBoard" gives two entries; a missing or empty extra gives null.
	 */
	public static String[] getInvisiblePlatforms(Intent intent) {
		if (intent == null) {
			return null;
		}
		String invisible = intent
				.getStringExtra("invisible_platforms");
		if (StringUtils.isEmpty(invisible)) {
			return null;
		}
		if (invisible.startsWith("invisible:")) {
			invisible = invisible
					.substring("invisible:".length());
		}
		return invisible.split(",");
	}

	/**
	 * Parses the visible list the same way, with a "visible:" prefix.
	 */
	public static String[] getVisiblePlatforms(Intent intent) {
		if (intent == null) {
			return null;
		}
		String visible = intent
				.getStringExtra("visible_platforms");
		if (StringUtils.isEmpty(visible)) {
			return null;
		}
		if (visible.startsWith("visible:")) {
			visible = visible
					.substring("visible:".length());
		}
		return visible.split(",");
	}

	public static String getUrl(Intent intent) {
		return intent == null ? null : intent
				.getStringExtra("url");

	}

	public static String getFile(Intent intent) {
		return intent != null && intent != null ? intent
				.getStringExtra("file") : null;
	}

	public static int getSourceType(Intent intent) {
		return intent == null ? -1 : intent.getIntExtra(
				"source_type", -1);
	}

	public static int getSaveType(Intent intent) {
		return intent == null ? 0 : intent.getIntExtra(
				"save_type", 0);
	}

	/**
	 * Each call issues a new intentId, so two calls on one instance give intents with different
	 * ids, and the instance keeps the latest one. The file path is stored under both "file" and
	 * "file_doodle".
	 */
	public final Intent toIntent() {
		Intent instance = new Intent();
		instance.setType(mimeType);
		instance.setAction(Intent.ACTION_SEND);
		instance.putExtra("token", token);
		instance.putExtra("title", mTitle);
		instance.putExtra("url", url);
		instance.putExtra("mine_type", mimeType);
		instance.putExtra("content", mContent);
		instance.putExtra("file", file);
		instance.putExtra("file_doodle", file);

		instance.putExtra("source_type", sourceType);
		instance.putExtra("entrance_type", entranceType);
		instance.putExtra("image_source_type",
				imageSourceType);
		instance.putExtra("summary", summary);
		instance.putExtra("target", target);

		instance.putExtra("syncToOtherPlatform",
				syncToOtherPlatform);

		instance.putExtra("invisible_platforms",
				invisiblePlatforms);

		instance.putExtra("visible_platforms",
				visiblePlatforms);

		instance.putExtra("share_source_from", sourceFrom);

		instance.putExtra("share_rect", shareRect);

		instance.putExtra("share_default_text", defaultText);

		instance.putExtra("doodle", doodle);

		instance.putExtra("doodle_visible",
				doodleVisible);

		instance.putExtra("save_type", saveType);

		instance.putExtra("save_path", savePath);

		instance.putExtra("use_web_url", useWebUrl);
		intentId = ++intentIdCounter;
		instance.putExtra("intentId", intentId);

		return instance;
	}

	/**
	 * 根据标准的分享 Intent 转换为发送给分享平台的 Intent
	 *
	 * @param intent
	 *            通用的分享Intent
	 * @return 返回转换后的 Intent
	 */
	public static Intent toShareIntent(Intent intent) {
		String file = getFile(intent);
		Uri uri = null;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		if (!StringUtils.isEmpty(file)) {
			shareIntent.putExtra("file", file);
		}

		if (!StringUtils.isEmpty(file)) {
			String path = file;
			if (!path.startsWith("file://") && !path.startsWith("content://")) {
				path = "file://" + path;// must startsWith : "file://"
			}
			uri = Uri.parse(path);
		}


		// Copying the component keeps delivery aimed at the same target as the source intent.
		shareIntent.setComponent(intent.getComponent());
		shareIntent.setType(intent == null ? null : intent.getStringExtra("mine_type"));

		if (uri != null) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		String content = ShareIntent.getContent(intent);
		String url = ShareIntent.getUrl(intent);

		// A leading "//" is stripped, so "//hello" becomes "hello".
		if (content != null && content.startsWith("//")) {
			content = content.substring(2);
		}

		String title = ShareIntent.getTitle(intent);
		shareIntent.putExtra("title", title);
		shareIntent.putExtra("url", url);
		shareIntent.putExtra("isUCM", "true");
		shareIntent.putExtra("content", content);
		shareIntent.putExtra("source_type",
				ShareIntent.getSourceType(intent));
		shareIntent.putExtra("share_source_from",
				intent == null ? null : intent.getStringExtra("share_source_from"));

		String summary = intent == null ? null : intent.getStringExtra("summary");

		if (summary != null) {
			shareIntent.putExtra("summary", summary);
		}

		// save_type and save_path are copied only when the save type is non-zero, 0 being the
		// default.
		int saveType = ShareIntent.getSaveType(intent);

		if (saveType != 0) {
			shareIntent.putExtra("save_type", saveType);
			shareIntent
					.putExtra("save_path",
							intent == null ? null : intent.getStringExtra("save_path"));
		}

		shareIntent.putExtra("intentId", intent == null ? 0 : intent.getIntExtra("intentId", 0));
		shareIntent.putExtra("use_web_url", intent != null && intent.getBooleanExtra("use_web_url", false));
		// Title and content are repeated under the standard EXTRA_SUBJECT and EXTRA_TEXT keys that
		// generic ACTION_SEND receivers read.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);

		String defaultText1 = intent == null ? null : intent.getStringExtra("share_default_text");
		if (StringUtils.isNotEmpty(defaultText1)) {
			shareIntent.putExtra("share_default_text",
					defaultText1);
		}

		return shareIntent;
	}
}
