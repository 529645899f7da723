/*
 * Turns node trees into Android views: a node becomes a View, a line a HorizontalBar, a page a
 * root ViewGroup.
 */
package com.uc.framework.html;

import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.ContainerNode;
import com.uc.framework.html.widget.HorizontalBar;

public interface ICompose {

    HorizontalBar createLine(ContainerNode node, boolean flag);
    
    View createNode(BaseNode node);
    
    ViewGroup layoutPage(HtmlPage doc);
}
