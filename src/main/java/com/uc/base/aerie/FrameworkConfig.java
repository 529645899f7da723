package com.uc.base.aerie;

import com.uc.base.aerie.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;

/**
 * How the host sets up the framework: its own module headers and debug switches (properties),
 * the manifests of the modules shipped in assets (builtInModules, keyed by asset URI), the log
 * sink, where modules are stored and how their archives are written, checked and encoded.
 */
public final class FrameworkConfig {
    /** Host module headers (Module-Name, Module-Version ...) and "com.uc.aerie.*" switches. */
    public final Properties properties = new Properties();
    public HashMap builtInModules = new HashMap();
    public Logger logger;
    /** Storage directory under the app's data dir; "aerie" when not set. */
    public String storageDir;
    /** Whether stored modules are all removed at start. */
    public boolean cleanUp;
    /** Encodes the metadata files the framework writes next to an archive; null: plain. */
    public ByteCodec codec;
    /** Writes an archive that arrives as a stream. */
    public ArchiveInstaller installer = new ArchiveInstaller();
    /** Signatures every installed archive must carry; null: not checked. */
    public String[] signatures;
    /** Classes ("a.B") and packages ("a.*") that modules always load from the host. */
    public final Set hostClasses = new HashSet();

    public final void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /**
     * The manifests of the modules shipped in assets, keyed by asset URI; manifests given as
     * jar Attributes are kept as the Properties the module storage reads.
     */
    public final void setBuiltinManifests(Map manifests) {
        builtInModules = new HashMap();
        for (Iterator it = manifests.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            if (value instanceof Attributes) {
                Properties headers = new Properties();
                for (Iterator h = ((Attributes) value).entrySet().iterator(); h.hasNext(); ) {
                    Map.Entry header = (Map.Entry) h.next();
                    headers.setProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
                value = headers;
            }
            builtInModules.put(entry.getKey(), value);
        }
    }
}
