/*
 * Rebuilds and shows the EditText's context menu on long click, choosing items from the text
 * length and the widget's flags. It returns true in every case, so the long click is consumed even
 * when there is no menu manager or no resources and nothing is shown.
 */
package com.uc.framework.ui.widget;

import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

final class EditTextContextMenuListener
  implements View.OnLongClickListener
{
  final EditText editText;

  EditTextContextMenuListener(EditText editText)
  {
    this.editText = editText;
  }

  public final boolean onLongClick(View view)
  {
    EditText target = this.editText;
    if (target.getContextMenuManager() != null)
    {
      ContextMenuAdapter menuAdapter = target.getContextMenuManager().getContextMenuInfo();
      // Clearing first stops items from an earlier long click from piling up in the shared
      // adapter.
      menuAdapter.clear();
      if (target.getResources() != null)
      {
        // Selection items appear only when there is text; copyAllMode swaps the select-all item
        // (id 20044) for copy-all (id 20069).
        if (target.length() > 0)
        {
          Theme localTheme1 = ThemeManager.getInstance().theme;
          menuAdapter.addItem(Theme.getString(R.string.edittext_select), 20043);
          if (target.copyAllMode)
          {
            Theme localTheme2 = ThemeManager.getInstance().theme;
            menuAdapter.addItem(Theme.getString(R.string.edittext_copyall), 20069);
          }
          else
          {
            Theme localTheme2 = ThemeManager.getInstance().theme;
            menuAdapter.addItem(Theme.getString(R.string.edittext_selectall), 20044);
          }
        }
        // The clipboard item needs both the widget's own flag to be off and the device-store flag
        // to be on.
        if ((!target.clipboardDisabled) && (DeviceStore.getBooleanValue("flag_addon_clipboard_enabled")))
        {
          Theme localTheme3 = ThemeManager.getInstance().theme;
          menuAdapter.addItem(Theme.getString(R.string.edittext_clipboard), 20045);
        }
        Theme localTheme4 = ThemeManager.getInstance().theme;
        // The input-method item is added on every path that reaches here, so the menu shown is
        // never empty.
        menuAdapter.addItem(Theme.getString(R.string.edittext_inputmethod), 20046);
        target.getContextMenuManager().showContextMenu(target);
      }
    }
    return true;
  }
}
