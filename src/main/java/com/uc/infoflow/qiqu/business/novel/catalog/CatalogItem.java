/*
 * Holds one chapter's catalog, pay and reading data, with the annotated fields tied to the JSON
 * names given in @JsonName. isFree combines payStatus, isBought and isFreeRead, and getContentUrl
 * uses that answer to pick a URL prefix. toJson and fromJson round-trip only the pay and
 * content-URL fields through an encrypted JSON string. That string uses its own short keys, not
 * the @JsonName ones.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.json.JsonName;

import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogItem {
	public int state;
	/**
	 * Pay mode text. It defaults to "0", and the value "0" by itself makes isFree true.
	 */
	@JsonName("payStatus")
	public String payStatus = "0";

	@JsonName("chapterPrice")
	private String chapterPrice = "0";

	@JsonName("chapterId")
	public String chapterId = "";

	@JsonName("chapterName")
	public String chapterName = "";

	@JsonName("wordCount")
	public int wordCount;

	@JsonName("chapterUpdateTime")
	public long chapterUpdateTime;

	/**
	 * Filled from JSON "isBuy", or from "hasPayed" in fromJson. When true, isFree returns true
	 * whatever payStatus says.
	 */
	@JsonName("isBuy")
	public boolean isBought = false;

	@JsonName("chapterOrdid")
	public int chapterOrder = 0;

	@JsonName("contUrlSuffix")
	public String contentUrlSuffix;

	@JsonName("shortContUrlSuffix")
	public String shortContentUrlSuffix = "";
	public int index;
	public int count;
	public int type = 0;
	public long timestamp = 0L;
	public int progress = 0;
	public String path = "";
	public int shortStartIndex = 0;
	public int shortEndIndex = 0;
	public String tag = "";
	public String suffix = "";
	public boolean marked = false;

	@JsonName("isFreeRead")
	private boolean isFreeRead = false;

	public String contentUrlPrefix;

	public String shortContentUrlPrefix;

	/** Key of the chapter's content on the content server (also the stored reading position's key). */
	public String contentKey;
	public long expiredTime;
	/**
	 * Where the chapter's text is stored: the content file and the start and end offsets of the
	 * text in it.
	 */
	public int indexStart;
	public int indexEnd;
	public String offlineFilePath;
	/** Reading offset inside the chapter; below 0 means no usable position. */
	public int readingIndex = -1;
	/** Position of the chapter in the catalog; -1 until it is matched against the catalog. */
	public int chapterIndex = -1;
	public int readPosition;
	public int offset;
	public int totalCount;
	public int readState;
	public int status;
	public int id;
	public int chapterType;
	public boolean isNew;
	public boolean isNewChapter;
	public boolean needsSave;
	public boolean isValid = true;
	public boolean locked;
	public boolean isVip;
	public boolean downloaded;
	public long contentSize;
	public long lastUpdateTime;
	/** Web-source chapter page address. */
	public String url;
	public String content;
	public String contentUrl;
	public String contentExtra;
	public String contentInfo;
	public String fileName;
	public int offlineOffset;
	public int offlineLength;
	public String contentHash;
	public String key;
	public String iv;
	public String novelId;
	public String bookId;
	public String bookTitle;
	/** The site the book comes from ("shuqi" for the book server's books). */
	public String bookSource;
	public String chargeUrlPrefix;
	public String freeUrlPrefix;

	/**
	 * TextUtils.equals compares by content and accepts null, so a null payStatus simply fails the
	 * first test. Example: payStatus "1", not bought and not free-read gives false; any one of the
	 * three conditions holding gives true.
	 */
	public final boolean isFree() {
		return (TextUtils.equals(this.payStatus, "0"))
				|| (this.isBought) || (this.isFreeRead);
	}

	/**
	 * Returns null instead of throwing when building or encrypting fails, so callers must handle a
	 * null result.
	 */
	public final String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("payMode", this.payStatus);
			json.put("hasPayed", this.isBought);
			json.put("price", this.chapterPrice);
			json.put("cont_suf", this.contentUrlSuffix);

			json.put("shortCtUrl", this.shortContentUrlSuffix);
			json.put("shortCtStartIndex", this.shortStartIndex);
			json.put("shortCtEndIndex", this.shortEndIndex);

			json.put("isFreeRead", this.isFreeRead);
			String encrypted = NovelUtils.encryptString(json
					.toString());
			return encrypted;
		} catch (JSONException ignored) {
			return null;
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Keys must match those written by toJson. The opt getters give "", false or 0 for a missing
	 * key, so a missing "payMode" leaves payStatus as "", and the chapter is then free only if
	 * bought or free-read. Every assignment follows the parse, so a JSONException changes no
	 * field.
	 */
	public final void fromJson(String primitive) {
		try {
			String decrypted = NovelUtils.decryptString(primitive);
			JSONObject json = new JSONObject(decrypted);
			this.payStatus = json.optString("payMode");
			this.isBought = json.optBoolean("hasPayed");
			this.chapterPrice = json.optString("price");
			this.contentUrlSuffix = json.optString("cont_suf");

			this.shortContentUrlSuffix = json.optString("shortCtUrl");
			this.shortStartIndex = json.optInt("shortCtStartIndex");
			this.shortEndIndex = json.optInt("shortCtEndIndex");

			this.isFreeRead = json.optBoolean("isFreeRead");
		} catch (JSONException ignored) {
		}
	}

	/**
	 * A free chapter gets contentUrlPrefix and any other gets shortContentUrlPrefix. Both are
	 * joined with contentUrlSuffix.
	 */
	public final String getContentUrl() {
		String str = isFree() ? contentUrlPrefix : shortContentUrlPrefix;
		return str + this.contentUrlSuffix;
	}
}
