/*
 * Formats one queued log line and appends it to its FileLogger's stream on the logger thread.
 */
package com.uc.framework.aerie;

import android.os.Process;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class LogWriteTask implements Runnable {
    final FileLogger logger;
    final int threadId;
    final String message;

    LogWriteTask(final FileLogger logger, final int threadId, final String message) {
        this.logger = logger;
        this.threadId = threadId;
        this.message = message;
    }

    @Override
    public final void run() {
        StringBuffer buf;
        // An IOException drops only this line; later tasks still write.
        try {
            buf = new StringBuffer();
            // The time is taken when the task runs, not when it was posted; pid 1234 and tid 1240
            // then give [1234:1240]<< followed by the message.
            buf.append(this.logger.mTimeFormat.format(System.currentTimeMillis()));
            buf.append("[").append(Process.myPid());
            buf.append(":").append(this.threadId).append("]");
            buf.append("<< ").append(this.message).append("\n");
            final byte[] bytes = buf.toString().getBytes("UTF-8");
            if (bytes.length > 0) {
                this.logger.outputStream.write(bytes, 0, bytes.length);
            }
        } catch (FileNotFoundException ex) {
        } catch (UnsupportedEncodingException ex) {
        } catch (IOException ex) {
        }
    }
}
