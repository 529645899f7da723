package com.uc.base.push;

import android.os.Bundle;

/**
 * Handles a numbered command with a Bundle of arguments and returns a result Bundle.
 */
public interface IPushCmdHandle {
    Bundle handleCmdAndNotify(int i, Bundle bundle);
}
