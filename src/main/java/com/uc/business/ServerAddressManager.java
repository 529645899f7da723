/*
 * Resolves server addresses by key, preferring values from an optional ServerAddr.ini over
 * built-in defaults. The private constructor runs on the first getInstance call. It fills the
 * defaults, looks for the file in the app data directory or else on the SD card, and parses the
 * key=value lines between the [ServerAddrBegin] and [ServerAddrEnd] markers into the override map.
 * getServerAddr consults the overrides first, while getDefaultServerAddr ignores them.
 */
package com.uc.business;

import com.uc.base.system.SystemPaths;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.StorageHelper;
import com.uc.util.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class ServerAddressManager {

    private static ServerAddressManager instance = null;

    
    // custom DispAddr
    private HashMap serverAddrOverrides = new HashMap();
    
    // built-in default addresses
    private HashMap defaultServerAddrs = new HashMap();
    
    private ServerAddressManager() {
        defaultServerAddrs.put("MainDispAddr", "http://main.dispatch.example:80");
        defaultServerAddrs.put("SubDispAddr1", "http://sub1.dispatch.example:80");
        defaultServerAddrs.put("SubDispAddr2", "http://sub2.dispatch.example:80");
        defaultServerAddrs.put("StatAddr1", "https://stats.example:443/?dataver=pb");
        defaultServerAddrs.put("StatAddr2", "http://stats.example:80/?dataver=pb");
        
        SystemPaths.init();
        // The data-path file wins, and the SD-card copy is tried only when it is absent. A missing
        // SD-card path leaves an empty name, which the existence check below rejects.
        String serverAddrFn = SystemPaths.getDataPath() +"userdata/ServerAddr.ini";
        if (false == FileUtils.isFileExists(serverAddrFn)) {
            String sdcard = StorageHelper.getSDCardPath();
            if (false == FileUtils.isFileExists(sdcard)) {
                serverAddrFn = "";
            }
            else {
                serverAddrFn = sdcard +"data/ServerAddr.ini";
            }
        }
        
        File serverAddrFile = new File(serverAddrFn);
        if (!serverAddrFile.exists() || !serverAddrFile.canRead()) {
            // With no readable file, only the defaults are set, and every lookup falls through to
            // them.
            return;
        }
        Log.d("dev_ServerInfoMgr", "using ServerAddr.ini: "+ serverAddrFile.toString());
        
        byte[] src = FileUtils.readBytes(serverAddrFile);
        if (src == null) {
            Log.e("dev_ServerInfoMgr", "data is null", new Throwable());
            return;
        }
        
        try {
            new String(src, "utf-8");
        }
        catch(UnsupportedEncodingException e) {
            Log.e("dev_ServerInfoMgr", serverAddrFile.getName() +" is not utf-8 encoded", e);
            return;
        }
        
        final String INI_START = "[ServerAddrBegin]";
        final String INI_END = "[ServerAddrEnd]";
        HashMap serverDataMap = new HashMap();
        try {
            parseServerAddrFile(serverAddrFile, serverDataMap, INI_START, INI_END);
        } catch (IOException e) {
            Log.e("dev_ServerInfoMgr", serverAddrFile.getName() +" parser error: ", e);
            return;
        }
        
        // Seven keys are copied. A key missing from the file becomes a null entry, and the last
        // two keys have no built-in default.
        serverAddrOverrides.put("MainDispAddr", serverDataMap.get("MainDispAddr"));
        serverAddrOverrides.put("SubDispAddr1", serverDataMap.get("SubDispAddr1"));
        serverAddrOverrides.put("SubDispAddr2", serverDataMap.get("SubDispAddr2"));
        serverAddrOverrides.put("StatAddr1", serverDataMap.get("StatAddr1"));
        serverAddrOverrides.put("StatAddr2", serverDataMap.get("StatAddr2"));
        serverAddrOverrides.put("UCProxy", serverDataMap.get("UCProxy"));
        serverAddrOverrides.put("FoxyServer", serverDataMap.get("FoxyServer"));
    }

    /**
     * [key, value] pair -> map, if key= xxx is invalid, key=xxx won't append to map
     * 
     * @param file
     *        config file
     * @param map
     *        recv [key, value] pairs
     * @param startMark
     *        start-flag
     * @param endMark
     *        end-flag
     * @exception IOException
     *            i/o exception
     */
    private static void parseServerAddrFile(File file, HashMap map, String startMark,
            String endMark) throws IOException {
        // Lines before the start marker are skipped, and with no end marker parsing runs to the
        // last line. Markers are matched by prefix, so trailing text after them is allowed.
        String[] lines = FileUtils.readTextFile(file);
        boolean bStartFound = false;
        for (String line : lines) {
            if (bStartFound == false) {
                if (line.startsWith(startMark)) {
                    bStartFound = true;
                }
            } else {
                if (line.startsWith(endMark)) {
                    break;
                }
                String[] pairs = null;
                try {
                    // The limit of 2 splits at the first '=' only, so "k=a=b" gives key "k" and
                    // value "a=b". A line with no '=' is logged and skipped.
                    pairs = line.split("=", 2);
                } catch (Exception e) {
                }

                if (pairs != null && pairs.length == 2) {
                    // Keys and values are stored as written, without trimming, so "MainDispAddr =
                    // x" stores the key "MainDispAddr " with its trailing space, and a later
                    // lookup of MainDispAddr does not find it.
                    map.put(pairs[0], pairs[1]);
                } else {
                    Log.e("dev_ServerInfoMgr", line + " is unvalid", new Throwable());
                }
            }
        }
    }
    
    public static ServerAddressManager getInstance() {
        if ( instance == null) {
            instance = new ServerAddressManager();
        }
        
        return instance;
    }
    
    /**
     * An empty or null override falls back to the default, so a file line "StatAddr1=" still
     * yields the built-in StatAddr1. A key with neither an override nor a default gives null.
     */
    public final String getServerAddr(String key) {
        String ret = (String)serverAddrOverrides.get(key);        
        return (StringUtils.isEmpty(ret)) ? (String) defaultServerAddrs.get(key) : ret;
    }
    
    public final String getDefaultServerAddr(String key) {
        if ( defaultServerAddrs.containsKey(key)) {
            return (String)defaultServerAddrs.get(key);
        }
        return null;
    }
}
