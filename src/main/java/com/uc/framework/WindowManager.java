package com.uc.framework;

/**
 * The window stack as the web clients see it: the top window, pushing a window on it and going
 * back from it. BaseWindowManager is the implementation.
 */
public interface WindowManager {
    AbstractWindow getTopWindow();

    void pushWindow(AbstractWindow window, boolean animate);

    void popWindow(boolean animate);
}
