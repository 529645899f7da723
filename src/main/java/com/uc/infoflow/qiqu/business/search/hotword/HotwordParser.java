/*
 * Pulls up to ten hot-word strings out of an XML reply in one pass during construction. Results
 * are read from mList afterward.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HotwordParser {
    public List mList = new ArrayList();

    public HotwordParser(String xml) {
        parseXml(xml);
    }

    /**
     * Walks every event and remembers the text of the most recent id element. A query element is
     * kept only when that id is "9". For example, with id 9, query a, id 3, query b, only "a" is
     * kept. Any exception stops parsing but keeps the entries already collected.
     */
    private void parseXml(String xml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            String lastId = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events; both comparisons below handle that.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringUtils.equals("query", name) && StringUtils.equals(lastId, "9") && this.mList.size() < 10) {
                            // nextText moves the parser to the matching end tag, so the following
                            // next() continues after this element.
                            String query = parser.nextText();
                            Log.i("jdoe", new StringBuilder("query:").append(query).toString());
                            this.mList.add(new HotwordItem(query));
                            if (this.mList.size() >= 10) {
                                break;
                            }
                            break;
                        } else if ("id".equals(name)) {
                            lastId = parser.nextText();
                            break;
                        }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        }
    }
}
