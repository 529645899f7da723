/*
 * Carries one push message's lock screen content. The constructor copies ids and display strings
 * out of a PushMessage and derives an expiry from its extra and statistics data. The object
 * travels between components as a Parcelable, and getBundle and fromBundle wrap and unwrap it
 * under the key "data". The Parcel constructor and writeToParcel must read and write the fields in
 * the same order.
 */
package com.uc.base.push.lockscreen;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.uc.base.push.PushMessage;
import com.uc.base.util.string.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LockScreenData implements Parcelable
{
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new LockScreenDataCreator();
    public String msgId;
    public String source;
    public long expireTime;
    public String style; // 通知栏样式
    public String title; // 消息标题
    public String text; // 消息内容
    public String icon; // 消息图标
    public String icon2;
    public String url;
    public String poster;
    public String openWith;
    public String styleSmall;
    public String styleBig;
    public String styleTitle;
    public String styleText;
    public String status;
    private Bundle extras = new Bundle();

    public LockScreenData(PushMessage message)
    {
        // A null message leaves every field null and expireTime at 0; a message without
        // notification data keeps only msgId and source.
        if (message != null)
        {
            msgId = message.msgId;
            source = message.source;

            if (message.notificationData == null)
                return;

            // Each lookup is cast to String, so a non-string value under one of these keys throws
            // ClassCastException out of the constructor.
            style = (String) message.notificationData.get("style");
            title = (String) message.notificationData.get("title");
            text = (String) message.notificationData.get("text");
            poster = (String) message.notificationData.get("poster");
            icon = (String) message.notificationData.get("icon");
            icon2 = (String) message.notificationData.get("icon2");
            url = (String) message.notificationData.get("url");
            openWith = (String) message.notificationData.get("openWith");
            styleSmall = (String) message.notificationData.get("styleSmall");
            styleBig = (String) message.notificationData.get("styleBig");
            styleTitle = (String) message.notificationData.get("styleTitle");
            styleText = (String) message.notificationData.get("styleText");
            status = (String) message.notificationData.get("status");

            try
            {
                int offset = 0;

                String exp = message.extraData;

                if (!StringUtils.isEmpty(exp))
                {
                    // Takes the first run of digits followed by one unit letter, case-insensitive:
                    // m for minutes, h for hours, d for days and w for weeks. For example, "2h"
                    // gives 7200 seconds and "3D" gives 259200.
                    Pattern p = Pattern.compile("(\\d+)([mhdw]{1})", Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(exp);

                    // Without a match, offset stays 0 and expireTime is just the receive time.
                    if (m.find())
                    {
                        String value = m.group(1);
                        String cell = m.group(2);
                        int intValue = Integer.valueOf(value);

                        if (cell.equalsIgnoreCase("h"))
                        {
                            offset = intValue * 60 * 60;
                        }
                        else if (cell.equalsIgnoreCase("d"))
                        {
                            offset = intValue * 60 * 60 * 24;
                        }
                        else if (cell.equalsIgnoreCase("w"))
                        {
                            offset = intValue * 60 * 60 * 24 * 7;
                        }
                        else if (cell.equalsIgnoreCase("m"))
                        {
                            offset = intValue * 60; // minutes
                        }
                    }
                }

                JSONObject jsonObject = new JSONObject(message.statsData);

                // The offset in seconds is added to the "st" value from the statistics JSON, or to
                // recvTime when "st" is missing or cannot be read as a number. If any step in this
                // try block throws, expireTime stays 0.
                expireTime = offset + jsonObject.optInt("st", message.recvTime); // 从统计中获取接收时间
            }
            catch (Exception e)
            {
            }

        }

    }

   
    /**
     * Reads the fields in exactly the order writeToParcel writes them, with openWith before
     * poster; changing one side without the other shifts every later field.
     */
    protected LockScreenData(Parcel in)
    {
    	msgId = in.readString();
        source = in.readString();
        expireTime = in.readLong();
        style = in.readString();
        title = in.readString();
        text = in.readString();
        icon = in.readString();
        icon2 = in.readString();
        url = in.readString();
        openWith = in.readString();
        poster = in.readString();
        styleSmall = in.readString();
        styleBig = in.readString();
        styleTitle = in.readString();
        styleText = in.readString();
        status = in.readString();
        extras = in.readBundle();
    }

    /**
     * Returns null when the bundle is null, lacks "data", or holds something other than a
     * LockScreenData under that key.
     */
    public static LockScreenData fromBundle(Bundle bundle)
    {
        LockScreenData data = null;

        if (bundle != null && bundle.containsKey("data"))
        {
            Object objectData = bundle.get("data");
            if (objectData != null && objectData instanceof LockScreenData)
                data = (LockScreenData) objectData;
        }

        return data;
    }

    public final Bundle getBundle()
    {
        Bundle bundle = new Bundle();
        // The key must stay "data", because fromBundle and the lock screen activity read the
        // object back under that name.
        bundle.putParcelable("data", this);
        return bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The order here is the wire format that the Parcel constructor mirrors.
        out.writeString(msgId);
        out.writeString(source);
        out.writeLong(expireTime);
        out.writeString(style);
        out.writeString(title);
        out.writeString(text);
        out.writeString(icon);
        out.writeString(icon2);
        out.writeString(url);
        out.writeString(openWith);
        out.writeString(poster);
        out.writeString(styleSmall);
        out.writeString(styleBig);
        out.writeString(styleTitle);
        out.writeString(styleText);
        out.writeString(status);
        out.writeBundle(extras);
    }
}
