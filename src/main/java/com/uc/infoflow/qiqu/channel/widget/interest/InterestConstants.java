/*
 * Static tables for three interest groups, entertainment, news and topics, each with a name array,
 * a label array and a weight array read in parallel, so index i in one array describes the same
 * entry in the other two.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import com.uc.base.util.temp.ResTools;

public final class InterestConstants {
    /**
     * Resolved once when the class initializes, so later theme changes don't update this value.
     */
    static final int whiteColor = ResTools.getColor("default_white");
    static final String[] entertainmentNames = new String[]{"娱乐", "足球", "股票", "财经", "汽车", "奇闻", "房产", "教育", "旅游", "游戏"};
    static final String[] entertainmentLabels = new String[]{"明星娱乐", "足球", "股票", "财经", "汽车", "奇闻", "房产", "教育", "旅游", "游戏"};
    static final String[] newsNames = new String[]{"时政", "头条", "社会", "NBA", "科技", "国际", "搞笑", "养生", "家居", "男女", "美容"};
    static final String[] newsLabels = new String[]{"时政", "头条", "社会", "NBA", "科技", "国际要闻", "搞笑", "养生", "家居", "男女", "美容瘦身"};
    static final String[] topicNames = new String[]{"体育", "影视", "互联网", "军事", "历史", "冷知识", "美食", "育儿", "时尚", "星座"};
    static final String[] topicLabels = new String[]{"其它体育", "影视", "互联网", "军事", "历史", "冷知识", "美食", "育儿", "时尚", "星座"};
    /**
     * Each weight array must match the length of its names array: topic and entertainment have 10
     * entries and news has 11.
     */
    static final int[] topicWeights = new int[]{3, 5, 2, 8, 2, 3, 5, 3, 8, 2};
    static final int[] newsWeights = new int[]{2, 1, 4, 5, 3, 4, 6, 7, 1, 5, 6};
    static final int[] entertainmentWeights = new int[]{6, 8, 1, 7, 5, 1, 8, 2, 7, 1};
}
