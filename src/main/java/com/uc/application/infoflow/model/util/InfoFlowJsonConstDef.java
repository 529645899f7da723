package com.uc.application.infoflow.model.util;

/**
 * JSON names shared by the info-flow beans and the code that sends them back to the server.
 */
public interface InfoFlowJsonConstDef {
    /**
     * The qiqu vote counters of {@code qiqu_info}, in the order of the vote types 1 to 6: support
     * (113) and oppose (114), then the mood vote items 3 to 6.
     */
    String[] QIQU_VOTE_FIELDS = {"qiqu_vote_support", "qiqu_vote_oppose", "qiqu_vote_diao", "qiqu_vote_keng", "qiqu_vote_ai", "qiqu_vote_jian"};
}
