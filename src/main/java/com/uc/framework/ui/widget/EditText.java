package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.contextmenu.ContextMenuManager;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;

/**
 * The app's text input: it uses the shared typeface like TextView, and a long press opens the
 * shared context menu (select, select all or copy all, clipboard, input method).
 */
public class EditText extends android.widget.EditText implements INotify, IContextMenuListener {
    private static ContextMenuManager sContextMenuManager;
    private static Typeface sharedTypeface = null;

    /** Offers "copy all" instead of "select all" in the context menu. */
    public boolean copyAllMode = false;
    /** Leaves the clipboard item out of the context menu. */
    public boolean clipboardDisabled = false;

    /** Told of "paste and go" while pasteAndGoEnabled is set. */
    public PasteAndGoListener pasteAndGoListener;
    public boolean pasteAndGoEnabled = false;
    /** The kind of input the field is for (1: a search box). */
    public int mType;

    /** Told when the user picks "paste and go" with the pasted text. */
    public interface PasteAndGoListener {
        void onPaste2go(String text);
    }

    public EditText(Context context) {
        super(context);
        init();
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        applyTypeface();
        setOnLongClickListener(new EditTextContextMenuListener(this));
        NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
    }

    public static void setContextMenuManager(ContextMenuManager manager) {
        sContextMenuManager = manager;
    }

    public ContextMenuManager getContextMenuManager() {
        return sContextMenuManager;
    }

    public void applyTypeface() {
        setTypeface(sharedTypeface);
    }

    /** Long press opens the app's context menu (true) or the system's (false). */
    public void setCustomStyle(boolean custom) {
        setOnLongClickListener(custom ? new EditTextContextMenuListener(this) : null);
    }

    /** Sets the cursor to the theme colour of the given name. */
    public void setCursorColor(String colorName) {
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(ResTools.getColor(colorName));
            cursor.setSize(Math.max(1, (int) (2 * getResources().getDisplayMetrics().density)), 0);
            setTextCursorDrawable(cursor);
        }
    }

    @Override
    public void notify(NotificationEvent event) {
        if (event.id == NotificationIds.TYPEFACE_CHANGED) {
            applyTypeface();
        }
    }

    @Override
    public void onContextMenuShow() {
    }

    @Override
    public void onContextMenuHide() {
    }

    /**
     * Runs the picked item: 20043 select, 20044 select all, 20069 copy all, 20045 clipboard
     * (pastes), 20046 input method picker.
     */
    @Override
    public void onContextMenuItemClick(MenuItemData item, Object obj) {
        if (item == null) {
            return;
        }
        switch (item.mId) {
            case 20043:
                setSelection(getSelectionStart() >= 0 ? getSelectionStart() : 0, length());
                break;
            case 20044:
                selectAll();
                break;
            case 20069:
                selectAll();
                onTextContextMenuItem(android.R.id.copy);
                break;
            case 20045:
                onTextContextMenuItem(android.R.id.paste);
                break;
            case 20046:
                post(new InputMethodPickerRunnable(this));
                break;
            default:
                break;
        }
    }
}
