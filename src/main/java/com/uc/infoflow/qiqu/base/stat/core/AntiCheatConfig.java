/*
 * Decides which bid and channel values the app writes to DeviceStore. getConfigType lazily reads a
 * base64 system file once and, if the file holds an app rule, fills ruleConfig and sets configType
 * to TYPE_ANTI_CHEATING. isValid and clearIfMismatch compare that rule with ConfigHolder's bid and
 * channel. loadConfigInfo takes a bid and channel from an encoded SD-card file. It then lets
 * config.ini, or failing that the encoded configinfo resource, choose the values that saveInfo
 * writes and records in replacedInfo.
 */
package com.uc.infoflow.qiqu.base.stat.core;

import android.text.TextUtils;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.framework.resources.ResourceFile;
import com.uc.framework.resources.ResourceStreamUtil;
import com.uc.infoflow.qiqu.ConfigManager.ConfigHolder;
import com.uc.model.DeviceStore;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AntiCheatConfig {
	public static String APP_NAME = "ucnews";
	public static String appKey = "app";
	public static String bidKey = "bid";
	public static String channelKey = "ch";
	/**
	 * -1 means not computed yet; getConfigType and parseConfig cache the result here.
	 */
	public static int configType = -1;
	/**
	 * Holds base64 text of ';'-separated key:value pairs, read by getConfigType.
	 */
	public static String configPath = "/system/etc/ucnewsapp.ini";
	private static String currentBid;
	private static String currentChannel;
	/**
	 * Holds the keys that saveInfo accepted; loadConfigInfo consults the configinfo resource only
	 * while this is empty.
	 */
	private static HashMap replacedInfo = new HashMap();
	public static RuleConfig ruleConfig;
	public static int TYPE_ANTI_CHEATING = 3;
	public static int TYPE_DEFAULT = 1;
	public static int TYPE_NO_RULE = 2;

	public static final class RuleConfig {
		public String bid;
		public String channel;

		/**
		 * Matches only when both the bid and the channel equal the rule's values.
		 */
		public final boolean matches(String fbid, String fchannel) {
			return StringUtils.equals(fbid, this.bid) && StringUtils.equals(fchannel, this.channel);
		}
	}

	/**
	 * Parses key:value pairs separated by ';'. For example, "app:x;ch:c1;bid:b1" creates a rule
	 * with channel c1 and bid b1. The app pair must come before ch and bid, because those are
	 * ignored while ruleConfig is null. Pairs that don't split into exactly two parts are skipped.
	 */
	private static int parseConfig(String config) {
		String[] split = StringUtils.split(config, ";");
		int i = 0;
		while (i < split.length) {
			String[] split2 = StringUtils.split(split[i], ":");
			if (split2.length == 2) {
				if (appKey.equals(split2[0])) {
					if (ruleConfig == null) {
						ruleConfig = new RuleConfig();
					}
				} else if (channelKey.equals(split2[0])) {
					if (ruleConfig != null) {
						ruleConfig.channel = split2[1];
					}
				} else if (bidKey.equals(split2[0]) && ruleConfig != null) {
					ruleConfig.bid = split2[1];
				}
			}
			i++;
		}
		// Any app pair, even one with no ch or bid after it, yields the anti-cheating type.
		if (ruleConfig != null) {
			configType = TYPE_ANTI_CHEATING;
		} else {
			configType = TYPE_NO_RULE;
		}
		return configType;
	}

	public static void init() {
	}

	public static int getConfigType() {
		if (configType != -1) {
			return configType;
		}
		int i;
		try {
			// A missing, empty or unreadable file falls through to TYPE_DEFAULT. That result is
			// cached like a parsed one, so the file is read at most once.
			if (FileUtils.isFileExists(configPath)) {
				byte[] readBytes = FileUtils.readBytes(configPath);
				if (readBytes != null) {
					String str = new String(EndecodeUtil.base64Decode(readBytes));
					if (StringUtils.isNotEmpty(str)) {
						return parseConfig(str);
					}
				}
			}
		} catch (Exception e) {
			// unreadable config falls back to the default type
		}
		i = TYPE_DEFAULT;
		configType = i;
		return i;
	}

	public static boolean clearIfMismatch() {
		String configString = ConfigHolder.getInstance().getConfigString("bid");
		String configString2 = ConfigHolder.getInstance().getConfigString("channel");
		getConfigType();
		// Returns false when there is no anti-cheating rule or the rule matches the configured
		// values. Otherwise it writes the configured bid and channel to DeviceStore and returns
		// true.
		if (configType != TYPE_ANTI_CHEATING || ruleConfig == null || ruleConfig.matches(configString, configString2)) {
			return false;
		}
		DeviceStore.setStringValue("08EA3692DF1E28D8DA98F3F7325EE618", configString);
		DeviceStore.setStringValue("001F77AE5063AE48AC6C199BFF956030", configString2);
		Log.i("qzx", "AntiCheatingHelper bid:" + configString + " ch:" + configString2);
		return true;
	}

	public static boolean isValid() {
		// The values are invalid only in anti-cheating mode with a rule that doesn't match them;
		// this call also triggers the lazy config read.
		if ((getConfigType() == TYPE_ANTI_CHEATING && ruleConfig != null) && !ruleConfig.matches(ConfigHolder.getInstance().getConfigString("bid"), ConfigHolder.getInstance().getConfigString("channel"))) {
			return false;
		}
		return true;
	}

	private static void saveInfo(String key, String info) {
		boolean z;
		// Only bid, channel, btype and bmode are stored; an empty or unknown key is dropped and
		// not added to replacedInfo. An empty info value is still written.
		if (TextUtils.isEmpty(key)) {
			z = false;
		} else if ("bid".equals(key)) {
			z = true;
			DeviceStore.setStringValue("08EA3692DF1E28D8DA98F3F7325EE618", info);
			Log.i("qzx", "ReplaceBidInfoHelper " + "KEY_BID" + ":" + info);
		} else if ("channel".equals(key)) {
			z = true;
			DeviceStore.setStringValue("001F77AE5063AE48AC6C199BFF956030", info);
			Log.i("qzx", "ReplaceBidInfoHelper " + "KEY_CHANNEL" + ":" + info);
		} else if ("btype".equals(key)) {
			z = true;
			DeviceStore.setStringValue("8F44C2BB09323C066DDEC756645B960F", info);
		} else {
			z = "bmode".equals(key) ? true : false;
			if (z) {
				DeviceStore.setStringValue("A38B794EBAB9CF588A018EC35CB6B318", info);
			}
		}
		if (z) {
			replacedInfo.put(key, info);
		}
	}

	public static void loadConfigInfo() {
		// Nothing is read without storage permission.
		if (SystemPermissionUtil.hasStoragePermission(AppContextHolder.getContext())) {
			File file = new File(ResourceFile.getSDCardPath() + "/UCNewsApp/browser_configinfo");
			if (file.exists()) {
				byte[] configBytes = ResourceStreamUtil.readBytes(new ResourceFile(ResourceFile.getSDCardPath() + "/UCNewsApp/browser_configinfo").getInputStream());
				// An empty or undecodable SD-card file is deleted so it isn't read again.
				if (configBytes == null || configBytes.length <= 0) {
					file.delete();
				} else {
					byte[] m8Decode = M8EncryptionHandler.m8Decode(configBytes, M8EncryptionHandler.COMMON_M8_KEY);
					if (m8Decode == null || m8Decode.length <= 0) {
						file.delete();
					} else {
						String str = new String(m8Decode);
						try {
							String optString = new JSONObject(str).optString("bid");
							String[] split;
							// Cuts any query part and splits on '/'. For example, "b1/c1?x=1"
							// gives bid b1 and channel c1. A '?' at index 0 is not cut.
							if (StringUtils.isNotEmpty(optString) && optString.indexOf("?") > 0) {
								optString = optString.substring(0, optString.indexOf("?"));
							}
							split = StringUtils.split(optString, "/");
							if (split.length > 0) {
								currentBid = split[0];
							}
							if (split.length > 1) {
								currentChannel = split[1];
							}
						} catch (JSONException e) {
							ExceptionHandler.processFatalException(e);
						}
					}
				}
			}
			// config.ini is read first, and the configinfo resource is used only when config.ini
			// saved nothing.
			readConfigIni();
			if (replacedInfo.size() <= 0) {
				byte[] configBytes2 = ResourceStreamUtil.readBytes(new ResourceFile("UCNewsApp/config/configinfo").getInputStream());
				if (configBytes2 != null && configBytes2.length > 0) {
					byte[] m8Decode2 = M8EncryptionHandler.m8Decode(configBytes2, M8EncryptionHandler.COMMON_M8_KEY);
					if (m8Decode2 != null && m8Decode2.length > 0) {
						String str2 = new String(m8Decode2);
						try {
							JSONObject jSONObject = new JSONObject(str2);
							// When the resource bid is "999" and the SD-card file gave a bid, the
							// SD-card bid and channel are saved instead.
							if (StringUtils.isNotEmpty(currentBid) && "999".equals(jSONObject.optString("bid"))) {
								saveInfo("bid", currentBid);
								saveInfo("channel", currentChannel);
							} else {
								saveInfo("bid", jSONObject.optString("bid"));
								saveInfo("channel", jSONObject.optString("channel"));
							}
							saveInfo("btype", jSONObject.optString("btype"));
							saveInfo("bmode", jSONObject.optString("bmode"));
						} catch (JSONException e2) {
							ExceptionHandler.processFatalException(e2);
						}
					}
				}
			}
		}
	}

	private static void readConfigIni() {
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		InputStream inputStream = new ResourceFile("UCNewsApp/config.ini").getInputStream();
		if (inputStream != null) {
			try {
				inputStreamReader = new InputStreamReader(inputStream, "utf-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				while (true) {
					String readLine = bufferedReader.readLine();
					if (readLine == null) {
						break;
					}
					// Lines are key=value, and lines without a value are skipped; only split[1] is
					// used, so a value containing '=' keeps just its first part.
					String[] split = readLine.split("=");
					if (split != null && split.length >= 2) {
						if ("bid".equals(split[0])) {
							if (StringUtils.isNotEmpty(currentBid) && "999".equals(split[1])) {
								saveInfo("bid", currentBid);
							} else {
								saveInfo("bid", split[1]);
							}
						} else if ("ch".equals(split[0])) {
							// The channel substitution is also gated on currentBid, not on
							// currentChannel.
							if (StringUtils.isNotEmpty(currentBid) && "999".equals(split[1])) {
								saveInfo("channel", currentChannel);
							} else {
								saveInfo("channel", split[1]);
							}
						} else if ("btype".equals(split[0])) {
							saveInfo("btype", split[1]);
						} else {
							if ("bmode".equals(split[0])) {
								saveInfo("bmode", split[1]);
							}
						}
					}
				}
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			} finally {
				// Closes the reader, the wrapper and then the stream, the reverse of the order
				// they were opened.
				IoUtils.safeClose(bufferedReader);
				IoUtils.safeClose(inputStreamReader);
				IoUtils.safeClose(inputStream);
			}
		}
	}
}
