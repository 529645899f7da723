/*
 * Operations callers use to fill, place and show the context menu, and to request clipboard text.
 */
package com.uc.framework.ui.widget.contextmenu;

public interface IContextMenuManager {
    ContextMenuAdapter getContextMenuInfo();

    void setDisplayPosition(int i, int i2);

    void showClipBoard(ContextMenuManager.OnTextReciveListener onTextReciveListener);

    void showContextMenu(IContextMenuListener iContextMenuListener);
}
