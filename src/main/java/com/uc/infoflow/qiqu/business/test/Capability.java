/*
 * Handles a tap on a parameter list row by opening the parameter dialog for that row's key.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class Capability implements AdapterView.OnItemClickListener {
    final UcParamWindow window;

    Capability(UcParamWindow ucParamWindow) {
        this.window = ucParamWindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position indexes window.paramKeys, the key's current value comes from
        // window.paramService, and both go to showParamDialog with false.
        UcParamWindow.showParamDialog(this.window,
                (String) this.window.paramKeys.get(position),
                this.window.paramService.getUcParam((String) this.window.paramKeys.get(position)), false);
    }
}
