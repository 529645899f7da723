/*
 * Switches for a card's comment, share, favourite and update-time elements.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

public interface IHumorousCardConfig {
    public void enableComment(boolean enabled);

    public void enableShare(boolean enabled);

    public void enableFavorite(boolean enabled);

    public void enableUpdateTime(boolean enabled);
}
