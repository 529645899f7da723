package com.uc.infoflow.qiqu.business.search.hotword;

import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads hotwords from XML; mList holds at most 10 entries.
 */
public final class HotwordParser {
    public List mList = new ArrayList();

    public HotwordParser(String str) {
        parseXml(str);
    }

    private void parseXml(String str) {
        try {
            XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
            newPullParser.setInput(new StringReader(str));
            int eventType = newPullParser.getEventType();
            // Holds the text of the last id element seen; query elements count only after an id of
            // "9".
            String str2 = "";
            while (eventType != 1) {
                String name = newPullParser.getName();
                switch (eventType) {
                    case 2:
                        // With the 10-item cap reached, later query elements are skipped but
                        // parsing continues to the end.
                        if (StringUtils.equals("query", name) && StringUtils.equals(str2, "9") && this.mList.size() < 10) {
                            String query = newPullParser.nextText();
                            Log.i("jdoe", new StringBuilder("query:").append(query).toString());
                            this.mList.add(new HotwordItem(query));
                            if (this.mList.size() >= 10) {
                                break;
                            }
                            break;
                        } else if ("id".equals(name)) {
                            str2 = newPullParser.nextText();
                            break;
                        }
                    default:
                        break;
                }
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
        }
    }
}
