/*
 * Persists the novel settings and the offline download list as encoded XML files named
 * novel_setting and novel_offline under storageDir. Each save builds the whole document in memory
 * with XmlSerializer and then hands the bytes to writeEncodedFile, which encodes them with
 * M8EncryptionHandler and writes them in one call. Each load goes through readDecodedFile, which
 * decodes the file and rewrites stray ampersands, and then walks the text with a pull parser that
 * only acts on start tags. Loads return null when the file is absent, empty or cannot be decoded,
 * and the singleton holds no state, as all work is done in static methods.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.text.TextUtils;
import android.util.Xml;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelDownloadRecord;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelSetting;
import com.uc.util.base.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class NovelStorage {

    /**
     * Computed once when the class loads, from FeatureSwitch.EXTERNAL_STORAGE_PATH; the trailing
     * slash matters because the loads join it to file names by plain concatenation.
     */
    private static final String storageDir = FeatureSwitch.EXTERNAL_STORAGE_PATH+"/UCNewsApp/app_external/";
    private static NovelStorage instance = null;

    private NovelStorage() {
    }

    /**
     * Synchronized lazy creation; the instance carries no fields and every storage method is
     * static, so callers work the same with or without it.
     */
    public synchronized static NovelStorage getInstance() {
        if (instance == null) {
            instance = new NovelStorage();
        }
        return instance;
    }

    /**
     * Returns null when the file is missing, when decoding yields null, or when reading or
     * decoding throws before the String is built; any exception goes to processFatalException
     * rather than to the caller.
     */
    private static String readDecodedFile(String path) {
        String text = null;
        InputStream inputstream = null;
        File file = new File(path);
        try {
            if (file.exists()) {
                inputstream = new FileInputStream(path);
                byte buffer[] = IoUtils.readByteArrayFromInputStream(inputstream);
                buffer = M8EncryptionHandler.m8Decode(buffer, M8EncryptionHandler.COMMON_M8_KEY);
                if (buffer != null) {
                    // The decoded bytes become a String in the platform default charset, UTF-8 on
                    // Android; in the next step a stored k=1&v=2 turns into k=1amp;v=2, while
                    // &amp; stays as it is.
                    text = new String(buffer);
                    // Every '&' that does not start an entity becomes "amp;" before parsing, so the
                    // pull parser never sees a bare '&'; entities written by the serializer are left
                    // for the parser to resolve, and readers of pre-escaped values map "amp;" back.
                    text = text.replaceAll("&(?![a-zA-Z]+;|#[0-9]+;|#x[0-9a-fA-F]+;)", "amp;");
                }
            } else {
                // A missing file is only logged, so callers get null.
                Log.e("jdoe", "file not exist");
            }
        } catch (Exception exception) {
            ExceptionHandler.processFatalException(exception);
        } finally {
            IoUtils.safeClose(inputstream);
        }
        return text;
    }

    /**
     * Encodes the bytes with the same key readDecodedFile uses, then writes them as fileName inside
     * folder.
     */
    private static void writeEncodedFile(String folder, String fileName, byte data[]) {
        FileUtils.writeBytes(folder, fileName, M8EncryptionHandler.m8Encode(data, M8EncryptionHandler.COMMON_M8_KEY));
    }

    /**
     * Serialises the settings to XML in memory and writes the encoded result in one call. It
     * returns false when serialising or writing throws.
     */
    public static boolean saveSettings(NovelSetting novelsetting) {
        boolean flag = true;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try {
            bytearrayoutputstream = new ByteArrayOutputStream();
            XmlSerializer xmlserializer = Xml.newSerializer();
            xmlserializer.setOutput(bytearrayoutputstream, "utf-8");
            xmlserializer.startDocument("utf-8", Boolean.valueOf(true));
            xmlserializer.startTag(null, "NovelsSetting");
            xmlserializer.startTag(null, "WifiOnlyDownload");
            // Booleans are stored as 1 or 0; loadSettings turns a switch on only for 1.
            xmlserializer.attribute(null, "switch", novelsetting.wifiOnlyDownload ? "1" : "0");
            xmlserializer.endTag(null, "WifiOnlyDownload");
            xmlserializer.startTag(null, "WifiAutoUpdate");
            xmlserializer.attribute(null, "switch", novelsetting.wifiAutoUpdate ? "1" : "0");
            xmlserializer.endTag(null, "WifiAutoUpdate");
            xmlserializer.startTag(null, "Reader");
            // Reader values are written as decimal strings under these five attribute names, which
            // loadSettings parses back with Integer.parseInt.
            xmlserializer.attribute(null, "back_ground", String.valueOf(novelsetting.readerSettings.backGround));
            xmlserializer.attribute(null, "preread_chapter_count", String.valueOf(novelsetting.readerSettings.prereadChapterCount));
            xmlserializer.attribute(null, "font_size", String.valueOf(novelsetting.readerSettings.fontSizeIndex));
            xmlserializer.attribute(null, "page_style", String.valueOf(novelsetting.readerSettings.pageModeIndex));
            xmlserializer.attribute(null, "theme", String.valueOf(novelsetting.readerSettings.themeIndex));
            xmlserializer.endTag(null, "Reader");
            xmlserializer.startTag(null, "Extra");
            // A null extra map makes keySet throw, so the method returns false and writes nothing;
            // each entry becomes one ExtraElement with key and value attributes.
            Map map = novelsetting.extra;
            Set set = map.keySet();
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                xmlserializer.startTag(null, "ExtraElement");
                xmlserializer.attribute(null,
                                        "key",
                                        key);
                // Values are cast to String, so a non-String value in extra also ends the save
                // with false.
                xmlserializer.attribute(null,
                                        "value",
                                        (String) map.get(key));
                xmlserializer.endTag(null,
                                     "ExtraElement");
            }
            xmlserializer.endTag(null, "Extra");
            xmlserializer.endTag(null, "NovelsSetting");
            xmlserializer.endDocument();
            // Writing happens only after the whole document is built, so a failure while
            // serialising leaves the previously stored file as it was.
            writeEncodedFile(storageDir, "novel_setting", bytearrayoutputstream.toByteArray());
        } catch (Exception ex) {
            flag = false;
        } finally {
            IoUtils.safeClose(bytearrayoutputstream);
        }
        return flag;
    }

    public static NovelSetting loadSettings() {
        NovelSetting setting = null;
        InputStream inputstream = null;
        // Both null and empty content skip parsing, and the method then returns null rather than a
        // default NovelSetting.
        String content = readDecodedFile(storageDir + "novel_setting");
        if (!TextUtils.isEmpty(content)) {
            // The whole decoded document, including every extra value, goes to the debug log.
            Log.d("TAG1",
                  (new StringBuilder()).append("content:").append(content).toString());
            setting = new NovelSetting();
            XmlPullParser xmlpullparser = Xml.newPullParser();
            HashMap hashmap = new HashMap();
            try {
                // getBytes uses the default charset, which matches the UTF-8 the parser is told to
                // expect on Android.
                inputstream = new ByteArrayInputStream(content.getBytes());
                xmlpullparser.setInput(inputstream, "UTF-8");
                int eventType = xmlpullparser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlpullparser.getName();
                            if (StringUtils.equals(tagName, "WifiOnlyDownload")) {
                                String wifiOnly = xmlpullparser.getAttributeValue(null, "switch");
                                // The flag is reset to false first, so any value other than 1,
                                // such as 0 or true, leaves it off.
                                setting.wifiOnlyDownload = false;
                                // A WifiOnlyDownload tag without a "switch" attribute leaves wifiOnly
                                // null and throws here.
                                if (wifiOnly.equalsIgnoreCase("1")) {
                                    setting.wifiOnlyDownload = true;
                                }
                            } else {
                                if (StringUtils.equals(tagName, "WifiAutoUpdate")) {
                                    // Same rule as WifiOnlyDownload: only 1 turns it on, and a
                                    // missing switch attribute throws a NullPointerException,
                                    // which none of the catches below handle, so it leaves
                                    // loadSettings.
                                    String autoUpdate = xmlpullparser.getAttributeValue(null, "switch");
                                    setting.wifiAutoUpdate = false;
                                    if (autoUpdate.equalsIgnoreCase("1")) {
                                        setting.wifiAutoUpdate = true;
                                    }
                                } else {
                                    if (StringUtils.equals(tagName, "Reader")) {
                                        // The five attributes are parsed in this order and the
                                        // first missing or non-numeric one ends the block, so, for
                                        // example, a missing theme leaves themeIndex,
                                        // prereadChapterCount, fontSizeIndex and pageModeIndex at
                                        // their previous values while backGround is already set.
                                        try {
                                            setting.readerSettings.backGround = Integer.parseInt(xmlpullparser.getAttributeValue(null, "back_ground"));
                                            setting.readerSettings.themeIndex = Integer.parseInt(xmlpullparser.getAttributeValue(null, "theme"));
                                            setting.readerSettings.prereadChapterCount = Integer.parseInt(xmlpullparser.getAttributeValue(null, "preread_chapter_count"));
                                            setting.readerSettings.fontSizeIndex = Integer.parseInt(xmlpullparser.getAttributeValue(null, "font_size"));
                                            setting.readerSettings.pageModeIndex = Integer.parseInt(xmlpullparser.getAttributeValue(null, "page_style"));
                                        } catch (Exception ex) {

                                        }
                                    } else {
                                        if (StringUtils.equals(tagName, "ExtraElement")) {
                                            String key = xmlpullparser.getAttributeValue("", "key");
                                            String value = xmlpullparser.getAttributeValue("", "value");
                                            // A repeated key keeps the value of its last
                                            // ExtraElement, since HashMap.put replaces the earlier
                                            // one.
                                            hashmap.put(key, value);
                                        }
                                    }
                                }
                            }
                    }
                    // Only START_TAG events are handled; end tags, text and every other event just
                    // advance the parser.
                    eventType = xmlpullparser.next();
                }
            } catch (FileNotFoundException filenotfoundexception) {
            } catch (XmlPullParserException xmlpullparserexception) {
            } catch (IOException ioexception) {
            } finally {
                IoUtils.safeClose(inputstream);
            }
            // Assigned after the try, so entries read before an XmlPullParserException or
            // IOException are kept, and any map the setting had before is replaced.
            setting.extra = hashmap;
        }
        return setting;
    }

    /**
     * Returns null when no content could be read; otherwise a list, possibly empty, with one
     * record per OffLineInfoElement start tag.
     */
    public static List loadOfflineList() {
        List records = null;
        InputStream inputstream = null;
        String content = readDecodedFile(storageDir + "novel_offline");
        if (!TextUtils.isEmpty(content)) {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            records = new ArrayList();
            // novelId carries the id of the most recent NovelOfflineInfo tag to the elements after
            // it; an element before any such tag gets the empty string.
            String novelId = "";
            try {
                inputstream = new ByteArrayInputStream(content.getBytes());
                xmlpullparser.setInput(inputstream, "UTF-8");
                int eventType = xmlpullparser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xmlpullparser.getName();
                            if (TextUtils.equals(tagName, "NovelOfflineInfo")) {
                                // A missing novelId attribute yields null here, which the
                                // following records then carry.
                                novelId = xmlpullparser.getAttributeValue("", "novelId");
                            } else {
                                if (TextUtils.equals(tagName, "OffLineInfoElement")) {
                                    NovelDownloadRecord novelDownloadStruct = new NovelDownloadRecord();
                                    novelDownloadStruct.novelId = (novelId);
                                    novelDownloadStruct.offlineKey = xmlpullparser.getAttributeValue("", "offlineKey");
                                    String downloadUrl = xmlpullparser.getAttributeValue("", "offlineDownloadUrl");
                                    // Reverses the escaping in saveOfflineList, starting with
                                    // amp;, so a stored a=1amp;b=lt;2gt; comes back as a=1&b=<2>;
                                    // a missing or empty URL becomes the empty string.
                                    novelDownloadStruct.offlineDownloadUrl = (StringUtils.isEmpty(downloadUrl) ? "" : downloadUrl.replaceAll("amp;", "&").replaceAll("lt;", "<").replaceAll("gt;", ">").replaceAll("apos;", "\'").replaceAll("quot;", "\""));
                                    // The five numbers are read in this order and the first
                                    // missing or invalid one stops the rest, since
                                    // Integer.valueOf(null) throws; for example, without
                                    // offlineStatus, offlineInvalid and the Wi-Fi wait flag keep
                                    // their defaults, yet the record is still added.
                                    try {
                                        novelDownloadStruct.offlineDownloadSize = (Integer.valueOf(xmlpullparser.getAttributeValue("", "offlineDownloadSize")));
                                        novelDownloadStruct.offlineTaskId = (Integer.valueOf(xmlpullparser.getAttributeValue("", "offlineTaskID")));
                                        novelDownloadStruct.offlineStatus = (Integer.valueOf(xmlpullparser.getAttributeValue("", "offlineStatus")));
                                        novelDownloadStruct.offlineInvalid = (Integer.valueOf(xmlpullparser.getAttributeValue("", "offlineInvalid")));
                                        // The wait flag is true only for the value 1.
                                        novelDownloadStruct.setWifiWaiting(Integer.valueOf(xmlpullparser.getAttributeValue("", "offlineWifiWaiting")).intValue() == 1);
                                    } catch (Exception e) {
                                    }

                                    // Read after the try, so the path is filled in even when a
                                    // number above failed to parse; a missing attribute gives
                                    // null.
                                    novelDownloadStruct.offlineFileDownloadedFullPath = (xmlpullparser.getAttributeValue("", "offlineFileDownloadedFullPath"));
                                    records.add(novelDownloadStruct);
                                }
                            }
                    }
                    eventType = xmlpullparser.next();
                }
            } catch (FileNotFoundException filenotfoundexception) {
            } catch (XmlPullParserException xmlpullparserexception) {
            } catch (IOException ioexception) {
            } finally {
                IoUtils.safeClose(inputstream);
            }
        }
        return records;
    }

    /**
     * A null or empty list still writes an empty NovelOffline root, which clears the stored list.
     * Like saveSettings, it returns false when an exception is thrown.
     */
    public static boolean saveOfflineList(List list) {
        boolean flag = true;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try {
            bytearrayoutputstream = new ByteArrayOutputStream();
            XmlSerializer xmlserializer = Xml.newSerializer();
            xmlserializer.setOutput(bytearrayoutputstream, "utf-8");
            xmlserializer.startDocument("utf-8", Boolean.valueOf(true));
            xmlserializer.startTag(null, "NovelOffline");
            if (list != null && list.size() > 0) {
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    // A null entry throws on the first field access, so the method returns false
                    // and nothing is written.
                    NovelDownloadRecord novelDownloadStruct = (NovelDownloadRecord) iterator.next();
                    xmlserializer.startTag(null, "NovelOfflineInfo");
                    xmlserializer.attribute(null, "novelId", novelDownloadStruct.novelId);
                    xmlserializer.startTag(null, "OffLineInfoItems");
                    // Each record gets its own NovelOfflineInfo with a single OffLineInfoElement,
                    // so loadOfflineList pairs every record with the id written just before it.
                    xmlserializer.startTag(null, "OffLineInfoElement");
                    xmlserializer.attribute(null, "offlineKey", novelDownloadStruct.offlineKey);
                    String url = novelDownloadStruct.offlineDownloadUrl;
                    // Each reserved character becomes a word ending in a semicolon, with no
                    // ampersand: a=1&b=<2> is stored as a=1amp;b=lt;2gt;, which loadOfflineList
                    // turns back.
                    String newUrl = (StringUtils.isEmpty(url) ? ""
                                                              : url.replaceAll("&",
                                                                               "amp;").replaceAll("<",
                                                                                                  "lt;").replaceAll(">",
                                                                                                                    "gt;").replaceAll("'",
                                                                                                                                      "apos;").replaceAll("\"",
                                                                                                                                                          "quot;"));
                    xmlserializer.attribute(null, "offlineDownloadUrl", newUrl);
                    xmlserializer.attribute(null, "offlineDownloadSize", String.valueOf(novelDownloadStruct.offlineDownloadSize));
                    xmlserializer.attribute(null, "offlineTaskID", String.valueOf(novelDownloadStruct.offlineTaskId));
                    xmlserializer.attribute(null, "offlineStatus", String.valueOf(novelDownloadStruct.offlineStatus));
                    xmlserializer.attribute(null, "offlineInvalid", String.valueOf(novelDownloadStruct.offlineInvalid));
                    // The wait flag is stored as 1 or 0, matching the check in loadOfflineList.
                    xmlserializer.attribute(null, "offlineWifiWaiting", String.valueOf(novelDownloadStruct.isWifiWaiting() ? "1" : "0"));
                    xmlserializer.attribute(null, "offlineFileDownloadedFullPath", novelDownloadStruct.offlineFileDownloadedFullPath);
                    xmlserializer.endTag(null, "OffLineInfoElement");
                    xmlserializer.endTag(null, "OffLineInfoItems");
                    xmlserializer.endTag(null, "NovelOfflineInfo");
                }

            }
            xmlserializer.endTag(null, "NovelOffline");
            xmlserializer.endDocument();
            // As in saveSettings, the file is written only once the whole document is built.
            writeEncodedFile(storageDir, "novel_offline", bytearrayoutputstream.toByteArray());
        } catch (Exception ex) {
            flag = false;
        } finally {
            IoUtils.safeClose(bytearrayoutputstream);
        }
        return flag;
    }
}
