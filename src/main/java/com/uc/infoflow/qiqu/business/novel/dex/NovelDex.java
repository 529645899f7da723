/*
 * Exposes one reflective entry point that builds the novel window controller; NovelDexLoader finds
 * this class and its create method by name, so renaming either breaks loading.
 */
package com.uc.infoflow.qiqu.business.novel.dex;

import com.uc.annotation.InvokeType;
import com.uc.annotation.Invoker;
import com.uc.framework.core.BaseWindowController;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelController;

public class NovelDex {
    @Invoker(type = InvokeType.Reflection)
    public static BaseWindowController create() {
        return new NovelController();
    }
}
