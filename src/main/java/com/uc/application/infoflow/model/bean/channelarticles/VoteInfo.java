/*
 * Vote counts for a card (likes, dislikes and four qiqu tallies) plus an item type. parseVoteInfo
 * reads them from the nested qiqu_info object. serializeTo writes a flat object with the same keys
 * parseFrom reads, with itemType stored under qiqu_item_type.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteInfo implements IJSONSerializable, InfoFlowJsonConstDef {
    public int itemType;
    public int dislikeCnt;
    public int likeCnt;
    public int qiquVoteAi;
    public int qiquVoteDiao;
    public int qiquVoteJian;
    public int qiquVoteKeng;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject voteInfoJsonObject = new JSONObject();
        voteInfoJsonObject.put("like_cnt", this.likeCnt);
        voteInfoJsonObject.put("dislike_cnt", this.dislikeCnt);
        voteInfoJsonObject.put("qiqu_vote_diao", this.qiquVoteDiao);
        voteInfoJsonObject.put("qiqu_vote_keng", this.qiquVoteKeng);
        voteInfoJsonObject.put("qiqu_vote_ai", this.qiquVoteAi);
        voteInfoJsonObject.put("qiqu_vote_jian", this.qiquVoteJian);
        voteInfoJsonObject.put("qiqu_item_type", this.itemType);
        return voteInfoJsonObject;
    }

    @Override
    public void parseFrom(JSONObject jsonObject) {
        // Any missing key reads as 0 through optInt, so a partial object still parses.
        this.likeCnt = jsonObject.optInt("like_cnt");
        this.dislikeCnt = jsonObject.optInt("dislike_cnt");
        this.qiquVoteDiao = jsonObject.optInt("qiqu_vote_diao");
        this.qiquVoteKeng = jsonObject.optInt("qiqu_vote_keng");
        this.qiquVoteAi = jsonObject.optInt("qiqu_vote_ai");
        this.qiquVoteJian = jsonObject.optInt("qiqu_vote_jian");
        this.itemType = jsonObject.optInt("qiqu_item_type");
    }

    /**
     * Returns null when qiqu_info is absent or lacks like_cnt. For example,
     * {"qiqu_info":{"dislike_cnt":3}} gives null even though a vote count is present.
     */
    public static VoteInfo parseVoteInfo(JSONObject jsonObject) {
        JSONObject voteInfoJsonObject = jsonObject.optJSONObject("qiqu_info");
        if (voteInfoJsonObject == null || !voteInfoJsonObject.has("like_cnt")) {
            return null;
        }
        VoteInfo voteInfo = new VoteInfo();
        voteInfo.parseFrom(voteInfoJsonObject);
        return voteInfo;
    }
}
