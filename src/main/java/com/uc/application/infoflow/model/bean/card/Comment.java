/*
 * Comment bean read from and written to JSON with matching keys; the avatar travels as "faceimg"
 * and the counters as "hotScore", "upCnt" and "replyCnt". parseHotComments builds the hot comment
 * list from a card's "hot_cmts" array.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements IJSONSerializable, InfoFlowJsonConstDef
{
    public String content;
    public String avatar;
    public String nickName;
    public String opMark;
    public String opMarkIcon;
    public String id;

    /** 热度分 */
    public long hotScore;

    /** 赞数量 */
    public int upCount;

    /** 回复数量 */
    public int replyCount;

    @Override
    public JSONObject serializeTo() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("faceimg", avatar);
        json.put("nick_name", nickName);
        json.put("op_mark", opMark);
        json.put("op_mark_icon", opMarkIcon);
        json.put("id", id);
        json.put("hotScore", hotScore);
        json.put("upCnt", upCount);
        json.put("replyCnt", replyCount);
        return json;
    }

    /**
     * json must be non-null; missing keys give empty strings and zero counts rather than keeping
     * old values.
     */
    @Override
    public void parseFrom(JSONObject json)
    {
        content = json.optString("content");
        avatar = json.optString("faceimg");
        nickName = json.optString("nick_name");
        opMark = json.optString("op_mark");
        opMarkIcon = json.optString("op_mark_icon");
        id = json.optString("id");
        hotScore = json.optLong("hotScore");
        upCount = json.optInt("upCnt");
        replyCount = json.optInt("replyCnt");
    }

    /**
     * Returns null, not an empty list, for a missing or empty "hot_cmts" array; non-object entries
     * are dropped, so the list can be shorter than the array.
     */
    public static List parseHotComments(JSONObject json)
    {
        List commentList = null;
        JSONArray hotCmtArray = json.optJSONArray("hot_cmts");
        if (hotCmtArray != null && hotCmtArray.length() > 0)
        {
            commentList = new ArrayList();
            for (int i = 0; i < hotCmtArray.length(); i++)
            {
                Comment comment = new Comment();
                JSONObject item = hotCmtArray.optJSONObject(i);
                if (item != null)
                {
                    comment.parseFrom(item);
                    commentList.add(comment);
                }
            }
        }
        return commentList;
    }
}
