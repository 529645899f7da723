package com.uc.base.aerie;

import java.io.File;
import java.io.InputStream;

/**
 * Writes a module archive that arrives as a stream to its place in module storage, through its
 * extractor (by default a plain copy).
 */
public class ArchiveInstaller {

    /** Writes the stream to the archive file. */
    public interface Extractor {
        void extract(InputStream in, File archiveFile);
    }

    public Extractor extractor = new Extractor() {
        @Override
        public void extract(InputStream in, File archiveFile) {
            StreamUtils.copyToFile(in, archiveFile);
        }
    };
}
