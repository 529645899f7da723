/*
 * Renders one match: the home team at bottom left, the away team at bottom right, the match type
 * at top center, and in the middle a score or start time with a rounded status badge under it.
 * bind fills these from an ArticleInfo according to its status (0 not started, 1 playing, 2 ended)
 * and installs a click listener. onThemeChanged recolors every child. The observer and position
 * are package-visible so ItemClickListener can read them at click time.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleInfo;

import java.util.Calendar;

public final class MatchCellView extends FrameLayout {
    /**
     * Position from the latest non-null bind; ItemClickListener reads it when the cell is tapped.
     */
    int mPos;
    IUiObserver uiObserver;
    private LiveTeamView awayTeam;
    private LiveTeamView homeTeam;
    private Context mContext;
    private TextView scoreView;
    private TextView statusView;
    private TextView typeView;

    public MatchCellView(Context context, IUiObserver observer) {
        super(context);
        this.mContext = context;
        this.uiObserver = observer;

        homeTeam = new LiveTeamView(mContext);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp2.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_margin_top);
        addView(homeTeam, lp2);

        awayTeam = new LiveTeamView(mContext);
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp4.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_margin_top);
        addView(awayTeam, lp4);

        typeView = new TextView(mContext);
        typeView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_type_text_size));
        typeView.setMaxLines(1);
        typeView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp5.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(typeView, lp5);

        scoreView = new TextView(mContext);
        scoreView.setId(Utilities.generateID());
        scoreView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_score_text_size));
        scoreView.setMaxLines(1);
        scoreView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp6.gravity = Gravity.CENTER;
        addView(scoreView, lp6);

        statusView = new TextView(mContext);
        statusView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_status_text_size));
        statusView.setMaxLines(1);
        statusView.setEllipsize(TextUtils.TruncateAt.END);
        statusView.setGravity(Gravity.CENTER);
        // The badge has a fixed width and height, and bind uses half of that height as its corner
        // radius.
        int width = (int) ResTools.getDimen(R.dimen.infoflow_item_live_status_width);
        int height = (int) ResTools.getDimen(R.dimen.infoflow_item_live_status_height);
        LayoutParams lp7 = new LayoutParams(width, height);
        lp7.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_status_margin_top);
        lp7.gravity = Gravity.CENTER;
        addView(statusView, lp7);

        // The background is transparent at rest and light gray while pressed, which gives the
        // whole cell its tap feedback.
        setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(Color.TRANSPARENT, ResTools.getColor("default_gray10")));
    }


    /**
     * Builds a filled rounded rectangle for the status badge. Callers pass half the badge height
     * as the radius so the ends are fully round; for example, a 40 px tall badge gets radius 20.
     * The drawable goes through ResTools.transformDrawable before it is returned, the same call
     * onThemeChanged makes on an existing badge.
     */
    private static GradientDrawable createStatusBackground(int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        gd.setColor(color);
        ResTools.transformDrawable(gd);
        return gd;
    }

    public final void bind(ArticleInfo info, int pos) {
        // A null article leaves the whole cell unchanged, including its previous position and
        // click listener.
        if (info == null) {
            return;
        }

        mPos = pos;
        homeTeam.bind(info.primaryLink);
        awayTeam.bind(info.secondaryLink);
        typeView.setText(info.type);
        // A status other than 0, 1 or 2 leaves the badge, status text and score from the previous
        // bind in place.
        switch (info.status) {
            case 0: //not start
                statusView.setText(ResTools.getUCString(R.string.infoflow_sportlive_status_not_start));
                int h1 = (int) ResTools.getDimen(R.dimen.infoflow_item_live_status_height);
                statusView.setBackgroundDrawable(createStatusBackground(ResTools.getColor("default_gray50"), h1 / 2));
                // Not-started matches put a time in the score slot at the time text size. The
                // other branches reset the score size because the view is reused.
                scoreView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_time_text_size));
                long time = info.dateMillis;
                // Today's year and day-of-year must be read before setTimeInMillis moves this same
                // Calendar to the match time.
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTimeInMillis(time);
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                // -2: the day before today, -1: today, otherwise the day of month
                int day_desc;
                // Days are compared by day-of-year only within the same year. With today as day
                // 100: a match on day 99 gives -2, day 100 gives -1, and day 150 gives its day of
                // month. A Dec 31 match seen on Jan 1 has a different year, so it takes the
                // day-of-month branch.
                if (currentYear == calendar.get(Calendar.YEAR)) {
                    if (currentDay == day + 1) {
                        day_desc = -2;
                    } else if (currentDay == day) {
                        day_desc = -1;
                    } else
                        day_desc = calendar.get(Calendar.DAY_OF_MONTH);
                } else
                    day_desc = calendar.get(Calendar.DAY_OF_MONTH);

                switch (day_desc) {
                    case -2:
                        // The match from the day before is shown as the infoflow_sportlive_date
                        // string, a space, then sourceId.
                        scoreView.setText(ResTools.getUCString(R.string.infoflow_sportlive_date) + " " + info.sourceId);
                        break;
                    case -1:
                        scoreView.setText(info.sourceId);
                        break;
                    default:
                        // For example, a match on the 5th shows "5日 " followed by sourceId.
                        scoreView.setText(String.format("%d日 %s", day_desc, info.sourceId));
                }
                break;

            case 1: //playing
                statusView.setText(ResTools.getUCString(R.string.infoflow_sportlive_status_playing));
                int h2 = (int) ResTools.getDimen(R.dimen.infoflow_item_live_status_height);
                statusView.setBackgroundDrawable(createStatusBackground(ResTools.getColor("constant_red"), h2 / 2));
                scoreView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_score_text_size));
                // A rank of 0 shows the summary text in the score slot. Otherwise the two links'
                // imageUrl values are joined, so "2" and "1" show as "2 : 1", and "vs" is shown if
                // either side is empty.
                if (info.rank == 0) {
                    scoreView.setText(info.summary);
                } else {
                    if (!StringUtils.isEmpty(info.primaryLink.imageUrl) &&
                            !StringUtils.isEmpty(info.secondaryLink.imageUrl))
                        scoreView.setText(info.primaryLink.imageUrl + " : " + info.secondaryLink.imageUrl);
                    else
                        scoreView.setText("vs");
                }
                break;

            case 2: //end
                statusView.setText(ResTools.getUCString(R.string.infoflow_sportlive_status_end));
                int h3 = (int) ResTools.getDimen(R.dimen.infoflow_item_live_status_height);
                statusView.setBackgroundDrawable(createStatusBackground(ResTools.getColor("default_gray50"), h3 / 2));
                scoreView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_score_text_size));
                if (info.rank == 0) {
                    scoreView.setText(info.summary);
                } else {
                    // Unlike the playing branch, this join has no fallback for empty values.
                    scoreView.setText(info.primaryLink.imageUrl + " : " + info.secondaryLink.imageUrl);
                }
                break;

        }
        // A new listener is made on every bind so that it holds the current article; the position
        // comes from mPos when the cell is tapped.
        OnClickListener ocl = new ItemClickListener(this, info);
        setOnClickListener(ocl);
    }

    /**
     * Recolors both teams and the three text views. The badge background is re-transformed only if
     * one exists, and it is first set when a status 0–2 match is bound.
     */
    public final void onThemeChanged() {
        homeTeam.onThemeChange();
        awayTeam.onThemeChange();
        typeView.setTextColor(ResTools.getColor("default_grayblue"));
        scoreView.setTextColor(ResTools.getColor("default_grayblue"));
        statusView.setTextColor(ResTools.getColor("default_white"));
        ResTools.transformPaint(statusView.getPaint());
        if (statusView.getBackground() != null)
            ResTools.transformDrawable(statusView.getBackground());
    }
}
