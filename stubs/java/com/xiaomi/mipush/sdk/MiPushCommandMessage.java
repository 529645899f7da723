// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the result of a push command.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Command ("register", "set-alias" ...), result code (0 is success), reason and arguments.
 */
public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mCommand;
    private final long mResultCode;
    private final String mReason;
    private final List<String> mCommandArguments;

    public MiPushCommandMessage(String command, long resultCode, String reason, List<String> commandArguments) {
        mCommand = command;
        mResultCode = resultCode;
        mReason = reason;
        mCommandArguments = commandArguments;
    }

    public String getCommand() {
        return mCommand;
    }

    public long getResultCode() {
        return mResultCode;
    }

    public String getReason() {
        return mReason;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }
}
