package com.uc.base.aerie;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * An installed module archive file in its revision directory and what the framework reads from
 * it: its manifest (META-INF/MODULE.MF), its MD5 and signatures once computed.
 */
final class ArchiveFile {
    final DataStorage revisionDir;
    final File file;
    final Properties properties;
    /** Whether the archive was written just now rather than found in storage. */
    final boolean fresh;
    final ByteCodec key;
    String md5;
    String[] digests;

    ArchiveFile(DataStorage revisionDir, DataStorage archiveFile, boolean fresh, ByteCodec key) throws IOException {
        this.revisionDir = revisionDir;
        this.file = archiveFile;
        this.fresh = fresh;
        this.key = key;
        this.properties = StreamUtils.readJarProperties(archiveFile, "META-INF/MODULE.MF");
    }

    /** The archive is still there and names its module. */
    boolean isValid() {
        return file.exists() && properties.getProperty("Module-Name") != null;
    }
}
