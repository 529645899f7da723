/*
 * Draws a horizontal row of five star images in which the first rating stars are filled and the
 * rest are empty. createStars must be called before setRating has any visible effect, since
 * setRating only updates stars already in the list. The stored rating lets onThemeChange repaint
 * the stars with the current theme's drawables.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class StarRatingView extends LinearLayout {
    private int rating;
    private ArrayList stars;

    public StarRatingView(Context context) {
        super(context);
        // Orientation 0 is HORIZONTAL, so the stars sit side by side.
        setOrientation(0);
        this.stars = new ArrayList();
    }

    public final void createStars() {
        this.stars.clear();
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageDrawable(ResTools.getDrawableSmart("infoflow_constellation_star_null.png"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ResTools.getDimen(R.dimen.infoflow_constellation_star_size), (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_size));
            params.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_left_magin);
            // Gravity 16 is CENTER_VERTICAL within the row.
            params.gravity = 16;
            star.setLayoutParams(params);
            this.stars.add(star);
            addView(star);
        }
        invalidate();
    }

    public final void setRating(int rating) {
        // Negative ratings are ignored and keep the previous value, and ratings above five fill
        // every star; for example, 3 fills stars 0 to 2 and empties 3 and 4.
        if (rating >= 0) {
            this.rating = rating;
            for (int i = 0; i < this.stars.size(); i++) {
                ImageView star = (ImageView) this.stars.get(i);
                if (i < rating) {
                    star.setImageDrawable(ResTools.getDrawableSmart("infoflow_constellation_star.png"));
                } else {
                    star.setImageDrawable(ResTools.getDrawableSmart("infoflow_constellation_star_null.png"));
                }
            }
            invalidate();
        }
    }

    public final void onThemeChange() {
        setRating(this.rating);
    }
}
