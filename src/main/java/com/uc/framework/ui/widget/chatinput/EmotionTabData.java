package com.uc.framework.ui.widget.chatinput;

/**
 * Holds one emotion's key, used as its cell tag, and its theme icon name.
 */
public final class EmotionTabData {
    /**
     * 表情的key，作为视图的tag
     */
    String key;

    /**
     * 表情图标的资源名称
     */
    String iconName;
}
