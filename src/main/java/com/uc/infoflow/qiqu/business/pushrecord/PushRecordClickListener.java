/*
 * Turns a tap on a section item into a UI action: it looks the item up in the list's adapter and,
 * when the item is a PushMessage and an observer is attached, sends the item and its position to
 * that observer.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.widget.Adapter;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.view.PinnedHeaderListView;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;

/**
 * 消息点击监听器
 */
final class PushRecordClickListener extends PinnedHeaderListView.SectionItemClickListener {
    final PushRecordListView listView;
    final boolean useAltAction;

    PushRecordClickListener(PushRecordListView listView, boolean useAltAction) {
        this.listView = listView;
        // 是否触发另一种操作类型
        this.useAltAction = false;
    }

    @Override
    public final void onSectionItemClick(int position) {
        Adapter adapter = listView.getAdapter();
        // The checks run in order so that the cast below cannot fail: a missing adapter, a
        // position at or past the count (such as position 3 with 3 items), a non-PushMessage item
        // or a missing observer all end the click silently.
        if (adapter == null || adapter.getCount() <= position || !(adapter.getItem(position) instanceof PushMessage) || listView.observer == null) {
            return;
        }
        PushMessage item = (PushMessage) adapter.getItem(position);
        ActionParams obtain = ActionParams.obtain();
        obtain.put(ParamKeys.ITEM, item);
        obtain.put(ParamKeys.POSITION, position);
        // useAltAction false sends action 22; true sends 383.
        listView.observer.handleAction(!useAltAction ? 22 : 383, obtain, null);
        // The params come from obtain and are recycled right after handleAction returns, so the
        // observer has to read them during the call.
        obtain.recycle();
    }
}
