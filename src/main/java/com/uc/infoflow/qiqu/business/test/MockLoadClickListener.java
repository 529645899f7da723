/*
 * On click, gathers the URLs of all selected names in every card group, ordered by group and then
 * by selection order. When at least one URL is found, it sends them as URL_LIST in action 3002 to
 * the window's observer. The ActionParams object is obtained and recycled around that single call.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

import java.util.ArrayList;
import java.util.Iterator;

final class MockLoadClickListener implements View.OnClickListener {
    final MockDataWindow window;

    MockLoadClickListener(MockDataWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        ArrayList urlList = new ArrayList();
        Iterator iterator = window.cardGroups.iterator();
        while (iterator.hasNext()) {
            Iterator nameIterator;
            MockCardGroup cardGroup = (MockCardGroup) iterator.next();
            if (cardGroup.selectedNames.size() > 0) {
                nameIterator = cardGroup.selectedNames.iterator();
                while (nameIterator.hasNext()) {
                    String urlValue;
                    String name = (String) nameIterator.next();
                    // Names missing from children or mapped to an empty or null URL are dropped;
                    // selections ["a","x"] with children {"a":"u1"} yield ["u1"].
                    if (cardGroup.children.containsKey(name)) {
                        urlValue = (String) cardGroup.children.get(name);
                    } else {
                        urlValue = "";
                    }
                    if (urlValue != null && urlValue.length() > 0) {
                        urlList.add(urlValue);
                    }
                }
            }
        }
        // With nothing selected, or only unmapped names, no action is sent.
        if (urlList.size() > 0) {
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.URL_LIST, urlList);
            window.uiObserver.handleAction(3002, actionParams, null);
            // Recycled as soon as handleAction returns, so the handler must not keep the params
            // object.
            actionParams.recycle();
        }
    }
}
