/*
 * Single-method callback invoked with the view that was chosen.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

interface OnChooseListener {
    void onChoose(View view);
}
