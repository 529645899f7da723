package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.viewflippager;

/**
 * Positions are page indices. Sliding gets the page index plus the absolute drag fraction, e.g.
 * 2.3. onPagerChanged runs before the new position is committed.
 */
public interface FlipPagerListener {

    /**
     * 动画开始
     *
     * @param nextPosition 下一个位置
     */
    void onPagerChangeStart(int nextPosition, int currentPosition);

    /**
     * 动画结束
     */
    void onPagerChanged(int nextPosition, int currentPosition);

    /**
     * 滑动中
     *
     * @param progress 滑动位置
     */
    void onPagerSliding(float progress);

}
