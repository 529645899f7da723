package com.uc.infoflow.qiqu.business.novel.util;

public final class NovelConstants {

    public static int MSG_ONE = 0x2001;

    public static int MSG_TWO = 0x2002;

    public static int MSG_THREE = 0x2003;

    public static final int [] MSG_CODES = {4, 7};

}
