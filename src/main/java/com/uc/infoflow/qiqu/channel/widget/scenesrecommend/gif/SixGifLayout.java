/*
 * Lays out two rows of three square GIF cells. The cell side is (window width − 2 × 12 margin −
 * 2dp) / 3, so three cells plus the 1dp gaps on either side of each middle cell fit inside the
 * card's padding. For example, with a width of 1080, a margin of 36 and 2dp of 6, each side is
 * (1080 − 72 − 6) / 3 = 334.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class SixGifLayout extends ScenesGifLayout {
    public SixGifLayout(Context context, IUiObserver callback) {
        super(context, callback);
        // This runs after super has already called initView, so the two rows are added before the
        // vertical orientation is applied.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public final void initView() {
        int size = (HardwareUtil.windowWidth - 2 * ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) - ResTools.dpToPxI(2)) / 3;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(size, size);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size, size);
        // The middle cell's two 1dp margins account for the 2dp subtracted in the size.
        params2.leftMargin = params2.rightMargin = ResTools.dpToPxI(1.0F);
        // 2 lines
        LinearLayout line1 = new LinearLayout(getContext());
        line1.setOrientation(LinearLayout.HORIZONTAL);
        addView(line1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout line2 = new LinearLayout(getContext());
        line2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the second row gets a top margin, leaving a 1dp gap between the rows.
        params3.topMargin = ResTools.dpToPxI(1.0F);
        addView(line2, params3);

        for (int index = 0; index < 6; index++) {
            GifItemView item = createItem(index, size, size);
            items.add(item);

            // Indices 0–2 go into the first row and 3–5 into the second; the middle cells, 1 and
            // 4, get the margined params.
            if (index < 3)
                if (index == 1) {
                    line1.addView(item, params2);
                } else {
                    line1.addView(item, params1);
                }
            else if (index == 4) {
                line2.addView(item, params2);
            } else {
                line2.addView(item, params1);
            }
        }
    }
}
