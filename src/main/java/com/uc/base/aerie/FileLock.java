/*
 * Wraps an exclusive lock on a lock file for coordinating processes. The constructor ensures the
 * file and its parent directory exist and opens a read-write channel. acquire then blocks until
 * the whole-file lock is obtained, and release gives it up.
 */
package com.uc.base.aerie;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public final class FileLock {
    private java.nio.channels.FileLock lock;
    private FileChannel channel;

    public FileLock(DataStorage lockFile) {
        try {
            if (!lockFile.exists()) {
                File metaData = lockFile.getParentFile();
                // Failure counts only if the directory still does not exist afterwards, so another
                // process creating it at the same moment is not an error.
                if (metaData != null && !metaData.exists() && !metaData.mkdirs() && !metaData.exists()) {
                    throw new ModuleException2("Create lock file dir failed!" + metaData + " with error:" + lockFile.errno);
                }
                if (!lockFile.createNewFile() && !lockFile.exists()) {
                    throw new ModuleException2("Create lock file failed!" + lockFile + " with error: " + lockFile.errno);
                }
            }
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final synchronized void acquire() {
        try {
            // A lock already held by this object is released first, so repeated acquire calls
            // never take a second overlapping lock on the same channel.
            if (lock != null) {
                release();
            }
            lock = channel.lock();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final synchronized void release() {
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
            } finally {
                lock = null;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
