/*
 * Holds an untyped, mutable list of items, created empty for each instance.
 */
package com.uc.application.infoflow.model.bean;

import java.util.ArrayList;

public final class ArticleItems
{
    public ArrayList items = new ArrayList();
}
