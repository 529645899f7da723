package com.uc.application.infoflow.model.bean;

/** The stat record of an article card (show, read, video play), as InfoFlowStatManager builds it. */
public class ArticleRecord extends StatRecord {
}
