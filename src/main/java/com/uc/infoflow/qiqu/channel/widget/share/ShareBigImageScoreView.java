/*
 * Share image variant that inserts a score banner and two centered text lines between the picture
 * and the branding block. populate in the base class calls addExtraContent after building the
 * picture area, so these views exist only once populate has run. bindScore then fills the score,
 * both text lines and the inherited title shown over the picture. Calling bindScore before
 * populate hits views that are still null.
 */
package com.uc.infoflow.qiqu.channel.widget.share;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class ShareBigImageScoreView extends ShareBigImageView {

    /**
     * These sizes are read from resources once, when the class loads.
     */
    private static final int scoreNumSize = ResTools.getDimenInt(R.dimen.share_big_image_score_num_size);
    private static final int scoreTextSize = ResTools.getDimenInt(R.dimen.share_big_image_score_text_size);

    /**
     * Fixed 5dp gap between the score number and its label.
     */
    private static final int scoreTextMargin = ResTools.dpToPxI(5.0f);
    private static final int scoreNumPaddingLeft = ResTools.getDimenInt(R.dimen.share_big_image_score_num_padding_left);
    private static final int scoreLinePaddingLeft = ResTools.getDimenInt(R.dimen.share_big_image_score_line_padding_left);

    private static final int goodTextSize = ResTools.getDimenInt(R.dimen.share_big_image_score_good_text_size);
    private static final int otherTextSize = ResTools.getDimenInt(R.dimen.share_big_image_score_other_text_size);
    
    private TextView scoreNumView;
    private TextView goodTextView;
    private TextView otherTextView;
    
    
    public ShareBigImageScoreView(Context context) {
        super(context);
    }
    
    @Override
    protected final void addExtraContent() {
        // The base hook runs first, so anything it adds stays above the score banner.
        super.addExtraContent();
        
        // Horizontal row made of a weighted rule, the score block and a second weighted rule. The
        // two rules take equal halves of the spare width, which keeps the score centered.
        LinearLayout scoreLayout = new LinearLayout(getContext());
        scoreLayout.setBackgroundColor(ResTools.getColor("default_white"));
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Only top padding is set. It reuses the number's side gap as the space above the row.
        scoreLayout.setPadding(0, scoreNumPaddingLeft, 0, 0);
        addView(scoreLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View leftLine = new View(getContext());
        leftLine.setBackgroundColor(ResTools.getColor("constant_yellow"));
        // Width 0 with weight 1 and a 1dp height gives a thin rule that stretches across its share
        // of the row.
        LinearLayout.LayoutParams leftLineLp = new LinearLayout.LayoutParams(0, ResTools.dpToPxI(1.0f), 1);
        leftLineLp.leftMargin = scoreLinePaddingLeft;
        leftLineLp.rightMargin = scoreNumPaddingLeft;
        scoreLayout.addView(leftLine, leftLineLp);
        
        LinearLayout scoreView = new LinearLayout(getContext());
        scoreView.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the smaller label with the bottom edge of the larger number.
        scoreView.setGravity(Gravity.BOTTOM);
        scoreLayout.addView(scoreView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scoreNumView = new TextView(getContext());
        scoreNumView.setTextColor(ResTools.getColor("constant_yellow"));
        scoreNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreNumSize);
        scoreNumView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams scoreNumLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreView.addView(scoreNumView, scoreNumLp);
        
        Context context = AppContextHolder.getContext();
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/tccm.ttf");
        // The number and the label below both use this font from the app's assets.
        scoreNumView.setTypeface(tf);

        TextView scoreText = new TextView(getContext());
        scoreText.setTextColor(ResTools.getColor("constant_yellow"));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
        
        scoreText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams scoreTextLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreText.setText(ResTools.getUCString(R.string.infoflow_light_interaction_score));
        scoreTextLp.leftMargin = scoreTextMargin;
        scoreView.addView(scoreText, scoreTextLp);
        scoreText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/tccm.ttf"));
        
        View rightLine = new View(getContext());
        rightLine.setBackgroundColor(ResTools.getColor("constant_yellow"));
        LinearLayout.LayoutParams rightLineLp = new LinearLayout.LayoutParams(0, ResTools.dpToPxI(1.0f), 1);
        // Mirrors the left rule's margins, so both sides of the score have the same gaps.
        rightLineLp.leftMargin = scoreNumPaddingLeft;
        rightLineLp.rightMargin = scoreLinePaddingLeft;
        scoreLayout.addView(rightLine, rightLineLp);
        
        goodTextView = new TextView(getContext());
        goodTextView.setTextColor(ResTools.getColor("default_grayblue"));
        goodTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodTextSize);
        goodTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams goodLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered in the vertical share layout. The good line sits above the other line because
        // it is added first.
        goodLp.gravity = Gravity.CENTER_HORIZONTAL;
        goodLp.topMargin = ResTools.getDimenInt(R.dimen.share_big_image_title_margin_top_8);
        addView(goodTextView, goodLp);

        otherTextView = new TextView(getContext());
        otherTextView.setTextColor(ResTools.getColor("default_grayblue"));
        otherTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextSize);
        otherTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams otherLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLp.gravity = Gravity.CENTER_HORIZONTAL;
        otherLp.topMargin = ResTools.getDimenInt(R.dimen.share_big_image_title_margin_top_8);
        // The bottom margin reuses the base class's text top margin to space this section from the
        // branding block that populate adds next.
        otherLp.bottomMargin = textTopMargin;
        addView(otherTextView, otherLp);
    }
    
    public final void bindScore(int score, String title, String other, String good) {
        // The score shows as its plain decimal value, e.g. 87 shows as "87".
        scoreNumView.setText(String.valueOf(score));
        otherTextView.setText(other);
        goodTextView.setText(good);
        // titleView comes from the base class and sits over the picture, so its text is set here
        // rather than in populate.
        titleView.setText(title);
    }
}
