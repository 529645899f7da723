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

  EditTextContextMenuListener(EditText paramEditText)
  {
    this.editText = paramEditText;
  }

  /**
   * Fills the shared context menu fresh on every long press; returning true always consumes the
   * press.
   */
  public final boolean onLongClick(View paramView)
  {
    EditText localEditText = this.editText;
    if (localEditText.getContextMenuManager() != null)
    {
      ContextMenuAdapter localContextMenuAdapter = localEditText.getContextMenuManager().getContextMenuInfo();
      localContextMenuAdapter.clear();
      if (localEditText.getResources() != null)
      {
        // Select and select-all or copy-all only make sense with text present; copyAllMode picks
        // which second item is shown.
        if (localEditText.length() > 0)
        {
          Theme localTheme1 = ThemeManager.getInstance().theme;
          localContextMenuAdapter.addItem(Theme.getString(R.string.edittext_select), 20043);
          if (localEditText.copyAllMode)
          {
            Theme localTheme2 = ThemeManager.getInstance().theme;
            localContextMenuAdapter.addItem(Theme.getString(R.string.edittext_copyall), 20069);
          }
          else
          {
            Theme localTheme2 = ThemeManager.getInstance().theme;
            localContextMenuAdapter.addItem(Theme.getString(R.string.edittext_selectall), 20044);
          }
        }
        // The clipboard item needs both this field enabled and the global addon flag set.
        if ((!localEditText.clipboardDisabled) && (DeviceStore.getBooleanValue("flag_addon_clipboard_enabled")))
        {
          Theme localTheme3 = ThemeManager.getInstance().theme;
          localContextMenuAdapter.addItem(Theme.getString(R.string.edittext_clipboard), 20045);
        }
        Theme localTheme4 = ThemeManager.getInstance().theme;
        // The input method item is always offered, even for empty text.
        localContextMenuAdapter.addItem(Theme.getString(R.string.edittext_inputmethod), 20046);
        localEditText.getContextMenuManager().showContextMenu(localEditText);
      }
    }
    return true;
  }
}
