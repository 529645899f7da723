/*
 * Contract for beans that convert to and from a NewsItem, with a separate quick conversion path.
 */
package com.uc.application.infoflow.model.articlemodel.parser;

import com.uc.application.infoflow.model.bean.json.NewsItem;

public interface INewsDataSerializable
{
    void convertFrom(NewsItem newsitem);

    void convertQuicklyFrom(NewsItem newsitem);

    void serializeTo(NewsItem newsitem);
}
