/*
 * Resolves the install's bid, channel, btype and bmode and serves them by key. In the main
 * process, a getConfigString call that finds the cache empty runs a fallback chain. The chain
 * reads an encrypted copy in the data directory, then a one-shot SD-card file that can stand in
 * for a "999" bid, then the bundled config.ini, then the bundled encrypted configinfo, then an
 * anti-cheat override, and finally writes the result back. putConfig stores each value in
 * DeviceStore and in valueCache; other processes skip the chain and read DeviceStore on every
 * call.
 */
package com.uc.infoflow.qiqu;

import android.text.TextUtils;

import com.uc.base.system.SystemPaths;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.framework.resources.ResourceFile;
import com.uc.framework.resources.StreamUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AntiCheatConfig;
import com.uc.model.DeviceStore;
import com.uc.util.ProcessHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {
    public static final class ConfigHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * True only in the main process; it decides both whether the loading chain runs and whether
     * getValue reads valueCache or DeviceStore.
     */
    private boolean cacheEnabled;
    private HashMap valueCache;
    /**
     * bid and channel parsed from the SD-card file, kept in fields because loadConfigIni and the
     * bundled-configinfo step substitute them when the bundled bid reads "999".
     */
    private String bidValue;
    private String channelValue;

    private ConfigManager() {
        valueCache = new HashMap();
        this.cacheEnabled = ProcessHelper.isMainProcess(AppContextHolder.getApplicationContext());
    }

    /**
     * Reads the encrypted JSON written at the end of getConfigString's chain and, on a successful
     * parse, puts all four keys and returns true; optString gives an empty string for a missing
     * field. A missing file, empty or undecodable bytes, or a JSON error returns false, and a JSON
     * error also goes to processFatalException.
     */
    private boolean loadConfigFile() {
        File file = new File(SystemPaths.getDataPath() + "configinfo");
        if (file.exists()) {
            byte[] m8_bytes = StreamUtils.readBytes(new ResourceFile(SystemPaths.getDataPath() + "configinfo").getInputStream());
            if (m8_bytes != null && m8_bytes.length > 0) {
                byte[] m8decode = M8EncryptionHandler.m8Decode(m8_bytes, M8EncryptionHandler.COMMON_M8_KEY);
                if (m8decode != null && m8decode.length > 0) {
                    String content = new String(m8decode);
                    try {
                        JSONObject configObj = new JSONObject(content);
                        putConfig("bid", configObj.optString("bid"));
                        putConfig("channel", configObj.optString("channel"));
                        putConfig("btype", configObj.optString("btype"));
                        putConfig("bmode", configObj.optString("bmode"));
                        return true;
                    } catch (JSONException e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }
            }
        }
        return false;
    }

   /**
    * Parses the bundled config.ini line by line as key=value, using only the bid, ch, btype and
    * bmode lines. A line without "=" or with nothing after it splits into fewer than two parts and
    * is skipped, and text after a second "=" is dropped, so "bid=12=3" yields "12". A later line
    * for the same key overwrites an earlier one.
    */
   private void loadConfigIni() {
        InputStream is = new ResourceFile("UCNewsApp/config.ini").getInputStream();
        if (is != null) {
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
               isr = new InputStreamReader(is, "utf-8");
               br = new BufferedReader(isr);
               String str;
               String bidStr = "";
               String chaStr = "";
               int flag = -1;// -1 默认值 0 真实渠道 1 999渠道
               while ((str = br.readLine()) != null) {
                    String[] sl = str.split("=");
                    if (sl != null && sl.length >= 2) {
                        if ("bid".equals(sl[0])) {
                            // A "999" bid is replaced only when the SD-card step produced a
                            // non-empty bidValue; flag then becomes 1, and any other bid line sets
                            // it to 0.
                            if (StringUtils.isNotEmpty(bidValue) && "999".equals(sl[1])) {
                                putConfig("bid", bidValue);
                                flag = 1;
                            } else {
                                putConfig("bid", sl[1]);
                                flag = 0;
                            }
                            bidStr = sl[1];
                       } else if ("ch".equals(sl[0])) {
                           // The condition is the same bidValue test used for bid; a "999" ch is
                           // then replaced by channelValue, whatever that holds.
                           if (StringUtils.isNotEmpty(bidValue) && "999".equals(sl[1])) {
                               putConfig("channel", channelValue);
                           } else {
                               putConfig("channel", sl[1]);
                           }
                           chaStr = sl[1];
                       } else if ("btype".equals(sl[0])) {
                           putConfig("btype", sl[1]);
                       } else if ("bmode".equals(sl[0])) {
                           putConfig("bmode", sl[1]);
                       }
                   }
               }
               // flag reflects the last bid line read, and -1 means config.ini had none. The
               // report carries the raw bid and ch from the file, not the substituted ones.
               if (flag == 1) {
                   WaStatTracker.getInstance().silentDownPending = true;
               }
                WaStatTracker.getInstance();
                WaStatTracker.reportSilentDownNeedWrite(bidStr, chaStr, flag);
           } catch (Exception e) {
               ExceptionHandler.processFatalException(e);
           } finally {
                IoUtils.safeClose(br);
                IoUtils.safeClose(isr);
                IoUtils.safeClose(is);
            }
       }
   }

    /**
     * In the main process, a call that finds valueCache empty first runs the loading chain below.
     * If no source puts any value, the cache stays empty and the next call runs the chain again.
     */
    public final String getConfigString(String key) {
        if (cacheEnabled && valueCache.size() <= 0) {
            AntiCheatConfig.loadConfigInfo();

            boolean hasCached = loadConfigFile();
            // The rest of the chain runs when the data-directory copy is missing or unreadable, or
            // when AntiCheatConfig reports it is not valid; in that case later steps may overwrite
            // the values just loaded.
            if (!hasCached || !AntiCheatConfig.isValid()) {
                String path = ResourceFile.getSDCardPath() + "/UCNewsApp/browser_configinfo";
                File file = new File(path);
                if (file.exists()) {
                    String configPath = ResourceFile.getSDCardPath() + "/UCNewsApp/browser_configinfo";
                    byte[] m8_content = StreamUtils.readBytes(new ResourceFile(configPath).getInputStream());
                    if (m8_content != null && m8_content.length > 0) {
                        byte[] result = M8EncryptionHandler.m8Decode(m8_content, M8EncryptionHandler.COMMON_M8_KEY);
                        if (result != null && result.length > 0) {
                            String config_content = new String(result);
                            try {
                                JSONObject object = new JSONObject(config_content);
                                String bid = object.optString("bid");
                                // Only the part before "?" is kept, and only when "?" is not the
                                // first character. For example, "123/abc?x=1" becomes "123/abc",
                                // which the split on "/" turns into bidValue "123" and
                                // channelValue "abc".
                                if (StringUtils.isNotEmpty(bid) && bid.indexOf("?") > 0) {
                                    bid = bid.substring(0, bid.indexOf("?"));
                                }
                                String[] bids = StringUtils.split(bid, "/");
                                if (bids.length > 0) {
                                    bidValue = bids[0];
                                }
                                if (bids.length > 1) {
                                    channelValue = bids[1];
                                }
                            } catch (JSONException e) {
                                ExceptionHandler.processFatalException(e);
                            } finally {
                                // After the file is found, each outcome deletes it: the finally
                                // block after parsing, and the branches for empty bytes or empty
                                // decoded content. It is therefore read only once.
                                file.delete();
                            }
                        } else {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                }

                // loadConfigIni runs even when the data-directory copy filled the cache, so its
                // lines override those values.
                loadConfigIni();
                if (valueCache.size() <= 0) {
                    byte[] bytes = StreamUtils.readBytes(new ResourceFile("UCNewsApp/config/configinfo").getInputStream());
                    if (bytes != null && bytes.length > 0) {
                        byte[] decoded = M8EncryptionHandler.m8Decode(bytes, M8EncryptionHandler.COMMON_M8_KEY);
                        if (decoded != null && decoded.length > 0) {
                            String configInfoContent = new String(decoded);
                            try {
                                JSONObject configObj = new JSONObject(configInfoContent);
                                // Same "999" substitution as in loadConfigIni, but bid and channel
                                // are taken from the SD-card values together, and the report
                                // carries flag 1 or 0 with the bundled strings.
                                if (StringUtils.isNotEmpty(bidValue) && "999".equals(configObj.optString("bid"))) {
                                    putConfig("bid", bidValue);
                                    putConfig("channel", channelValue);
                                    WaStatTracker.getInstance();
                                    WaStatTracker.reportSilentDownNeedWrite(configObj.optString("bid"), configObj.optString("channel"), 1);
                                    WaStatTracker.getInstance().silentDownPending = true;
                                } else {
                                    putConfig("bid", configObj.optString("bid"));
                                    putConfig("channel", configObj.optString("channel"));
                                    WaStatTracker.getInstance();
                                    WaStatTracker.reportSilentDownNeedWrite(configObj.optString("bid"), configObj.optString("channel"), 0);
                                }
                                putConfig("btype", configObj.optString("btype"));
                                putConfig("bmode", configObj.optString("bmode"));
                            } catch (JSONException e) {
                                ExceptionHandler.processFatalException(e);
                            }
                        }
                    }
                }
                // When clearIfMismatch returns true, ruleConfig's bid and channel replace both the
                // fields and the cached values, after every other source has been applied.
                if (AntiCheatConfig.clearIfMismatch()) {
                    channelValue = AntiCheatConfig.ruleConfig.channel;
                    bidValue = AntiCheatConfig.ruleConfig.bid;
                    putConfig("bid", AntiCheatConfig.ruleConfig.bid);
                    putConfig("channel", AntiCheatConfig.ruleConfig.channel);
                }

                // The resolved values are written back, encrypted, to the data-directory file that
                // loadConfigFile reads first next time. They pass through getValue, so the stored
                // bid has already been cut down by extractBid.
                File configInfoFile = FileUtils.createNewFile(SystemPaths.getDataPath() + "configinfo");
                JSONObject configObj = new JSONObject();
                FileOutputStream fos = null;
                try {
                    configObj.putOpt("bid", getValue("bid"));
                    configObj.putOpt("channel", getValue("channel"));
                    configObj.putOpt("btype", getValue("btype"));
                    configObj.putOpt("bmode", getValue("bmode"));
                    byte[] result = M8EncryptionHandler.m8Encode(configObj.toString().getBytes(), M8EncryptionHandler.COMMON_M8_KEY);
                    if (result != null && result.length > 0) {
                        fos = new FileOutputStream(configInfoFile);
                        fos.write(result);
                        WaStatTracker.getInstance();
                        // The report pairs bidValue from the SD card with the bid written, or with
                        // "0" when encoding produced nothing or any step threw.
                        WaStatTracker.reportSilentDownWriteBid(bidValue, getValue("bid"));
                    } else {
                        WaStatTracker.getInstance();
                        WaStatTracker.reportSilentDownWriteBid(bidValue, "0");
                    }
                } catch (Exception e) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSilentDownWriteBid(bidValue, "0");
                    ExceptionHandler.processFatalException(e);
                } finally {
                    IoUtils.safeClose(fos);
                }
            }
        }

        String value = getValue(key);
        String notNullKey = StringUtils.getNotNullString(key);
        String notNullValue = StringUtils.getNotNullString(value);
        StringBuilder builder = new StringBuilder();
        builder.append("getConfigString key : ");
        builder.append(notNullKey);
        builder.append(" value : ");
        builder.append(notNullValue);

        return notNullValue;
    }

    /**
     * Only the four known keys are stored: each goes to DeviceStore under its own fixed key and is
     * mirrored into valueCache, while an empty or unknown key is ignored. Values are stored as
     * given, even empty ones, which still make the cache non-empty.
     */
    private void putConfig(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        boolean flag = false;

        if ("bid".equals(key)) {
            DeviceStore.setStringValue("969158FB3F5FBFB5C11888CFDB6D9F6A", value);
            flag = true;
        } else if ("channel".equals(key)) {
            DeviceStore.setStringValue("F92E161FD470912665334DB58D74F8F3", value);
            flag = true;
        } else if ("btype".equals(key)) {
            DeviceStore.setStringValue("F97AAFB9D11BFEFA042AF4BB6B526AA8", value);
            flag = true;
        } else if ("bmode".equals(key)) {
            DeviceStore.setStringValue("85B48F09B3FB99840B95733ADD354342", value);
            flag = true;
        }

        if (flag) {
            valueCache.put(key, value);
        }

    }

    /**
     * Cuts a raw bid down to its first "/"-separated part, after dropping anything from a "?" that
     * is not the first character. For example, "123/abc?x=1" gives "123", while "?a/b" keeps its
     * "?" and gives "?a". Null or empty input returns null. So does "/", because String.split
     * drops trailing empty parts and leaves an empty array.
     */
    private static String extractBid(String value) {
        if (!StringUtils.isEmpty(value)) {
            String bid = value;
            if (StringUtils.isNotEmpty(value) && value.indexOf("?") > 0) {
                bid = value.substring(0, value.indexOf("?"));
            }
            String[] bidSplit = bid.split("/");
            if (bidSplit.length > 0) {
                return bidSplit[0];
            }
        }
        return null;
    }

    /**
     * Reads one key from valueCache in the main process or from DeviceStore elsewhere, with "" as
     * DeviceStore's default. An empty or unknown key gives "". bid always passes through
     * extractBid, and a key absent from the cache yields null, which getConfigString wraps with
     * getNotNullString.
     */
    private String getValue(String key) {
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        if ("bid".equals(key)) {
            if (cacheEnabled) {
                value = extractBid((String) valueCache.get(key));
            } else {
                value = DeviceStore.getStringValue("969158FB3F5FBFB5C11888CFDB6D9F6A", "");
                value = extractBid(value);
            }
        } else if ("channel".equals(key)) {
            if (cacheEnabled) {
                value = (String) valueCache.get(key);
            } else {
                value = DeviceStore.getStringValue("F92E161FD470912665334DB58D74F8F3", "");
            }
        } else if ("btype".equals(key)) {
            if (cacheEnabled) {
                value = (String) valueCache.get(key);
            } else {
                value = DeviceStore.getStringValue("F97AAFB9D11BFEFA042AF4BB6B526AA8", "");
            }
        } else if ("bmode".equals(key)) {
            if (cacheEnabled) {
                value = (String) valueCache.get(key);
            } else {
                value = DeviceStore.getStringValue("85B48F09B3FB99840B95733ADD354342", "");
            }
        }
        return value;
    }

}
