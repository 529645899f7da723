/*
 * Keeps an ordered list of info flow hosts, built once from the API config's backup host string,
 * and a position into it. getUrl returns the host at the position. fail moves to the next slot and
 * wraps back to the default, unless the current server is the guangzhou one.
 * BaseRequest.getChannelHost and getUrl both switch currentServerName, which decides whether a
 * later fail rotates.
 */
package com.uc.application.infoflow.model.network.framework;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.base.NetworkConfig;

import java.util.HashMap;
import java.util.Random;

/**
 * picks the info flow server address and moves to the next one on failure
 */
public final class UrlManager {

    // Used singleton
    private static UrlManager instance = null;

    /**
     * Slot 0 always holds the empty default entry, and slots 1..n hold the hosts from getServerUrlBackupOne in
     * shuffled order.
     */
    private ServerEntry[] servers;
    private int position = 0;

    public final String guangzhouServerName = "guangzhou_server";
    public final String infoflowServerName = "infoflow_server";
    String currentServerName = infoflowServerName;

    private HashMap serverMap = new HashMap();
    private HashMap positionMap = new HashMap();

    /**
     * Creating the manager reads the API config, so calling getInstance before apiConfig is set
     * throws from getApiConfig.
     */
    private UrlManager() {
        initServers();
        position = 0;
        // Only the info flow name is mapped, so fail returns early for any other current name.
        serverMap.put(infoflowServerName, servers);
        positionMap.put(infoflowServerName, position);
    }

    private void initServers() {
        String backupHosts = NetworkConfig.AppRuntime.getInstance().getApiConfig().getServerUrlBackupOne();
        if (TextUtils.isEmpty(backupHosts)) {
            servers = new ServerEntry[1];
        } else {
            // Hosts are separated by |; an empty segment in the middle becomes an entry that
            // getUrl treats like slot 0.
            String[] hosts = backupHosts.split("\\|");
            if (hosts == null) {
                servers = new ServerEntry[1];
            } else {
                servers = new ServerEntry[hosts.length + 1];
                if (hosts.length > 1) {
                    final int count = hosts.length;
                    // Swaps each index with a random one, using a generator seeded from the
                    // current time; with a single host no shuffle is done.
                    Random random = new Random(System.currentTimeMillis());
                    for (int i = 0; i < count; ++i) {
                        int randomIndex = random.nextInt(count);
                        String temp = hosts[i];
                        hosts[i] = hosts[randomIndex];
                        hosts[randomIndex] = temp;
                    }
                }
                for (int i = 0; i < hosts.length; i++) {
                    // Example: "a|b|c" gives four slots, with the default at 0 and the three hosts
                    // in shuffled order at 1 to 3.
                    servers[i + 1] = new ServerEntry(hosts[i]);
                }
            }
        }

        // slot 0 has no url, so getUrl falls back to the configured default
        servers[0] = new ServerEntry("");
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    public void fail() {
        Object current = positionMap.get(currentServerName);
        if (guangzhouServerName.equals(currentServerName)) {
            // guangzhou server should not to be failed
            return;
        }

        if (!(current instanceof Integer)) {
            return;
        }
        if (!(serverMap.get(currentServerName) instanceof ServerEntry[])) {
            return;
        }

        int currentPos = (Integer) current;
        ServerEntry[] serverEntries = (ServerEntry[]) serverMap.get(currentServerName);
        if (serverEntries == null) {
            return;
        }
        currentPos++;
        // Example: with four slots, position 3 becomes 0 and returns to the master URL; with only
        // the default slot the position stays 0.
        currentPos %= serverEntries.length;
        positionMap.put(currentServerName, currentPos);
        if (currentServerName.equals(infoflowServerName)) {
            position = currentPos;
        }
    }

    public String getUrl() {
        // Resetting the name here means a fail after any getUrl call rotates the info flow list,
        // even if getChannelHost chose guangzhou earlier.
        currentServerName = infoflowServerName;
        String url = servers[position].url;
        if (TextUtils.isEmpty(url)) {
            // An empty entry, such as slot 0, falls back to getServerUrlMaster from the api config.
            url = NetworkConfig.AppRuntime.getInstance().getApiConfig().getServerUrlMaster();
        }
        new StringBuilder("getVisiteUrl : ").append(url).append(" pos : ").append(position);
        return url;
    }

    static final class ServerEntry {
        String url;

        ServerEntry(String url) {
            this.url = url;
        }
    }
}
