/*
 * Checks the submission text on click and passes it to the holder's observer. Text of 6 to 160
 * characters is sent as action 450, followed by action 458 with stat type 4 when the image preview
 * is visible and 3 otherwise. Any other length shows a hint toast and sends nothing.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class SubmitClickListener implements View.OnClickListener {
    final SubmitViewHolder holder;

    SubmitClickListener(SubmitViewHolder submitViewHolder) {
        this.holder = submitViewHolder;
    }

    @Override
    public final void onClick(View view) {
        String text = this.holder.contentEditText.getText().toString();
        // Example: 5 or 161 characters show the toast, while 6 and 160 both pass.
        if (text.length() < 6 || text.length() > 160) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.qiqu_submit_article_title_num_hint), 0);
            return;
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.SUBMIT_CONTENT, text);
        this.holder.observer.handleAction(450, params, null);
        int i = (this.holder.imagePreview == null || this.holder.imagePreview.getVisibility() != 0) ? 3 : 4;
        // The same params, still holding the content, are reused for the stat action and recycled
        // only afterwards.
        params.put(ParamKeys.STAT_TYPE, i);
        this.holder.observer.handleAction(458, params, null);
        params.recycle();
    }
}
