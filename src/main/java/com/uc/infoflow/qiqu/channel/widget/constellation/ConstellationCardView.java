/*
 * Builds a vertical card from plain Android views: a top row with a round image inside a square
 * frame, then a name row and a score row stacked beside it; below that come a drawable line, a
 * four-line content text, a divider and a centred "more" row. Everything is created and placed
 * once in the constructor, and the class has no other methods. The inner views are kept in
 * package-visible fields so their text and images can be set after construction. Apart from the
 * fixed labels, the date colour and the line drawable, no content is set here.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

/**
 * 星座卡片
 */
public final class ConstellationCardView extends LinearLayout {

    /**
     * Every field is assigned exactly once in the constructor and is never reassigned in this
     * class, so the references stay valid for the card's whole life.
     */
    ImageView starIcon;
    TextView nameText;
    ImageView separatorIcon;
    TextView dateText;
    /**
     * Holds changeIcon and changeText so the two are sized and placed as one fixed box at the end
     * of the name row.
     */
    LinearLayout changeLayout;
    TextView changeText;
    ImageView changeIcon;
    TextView fortuneText; //运势
    /**
     * fortuneBar and loveBar each get their stars from createStars() as soon as they are created,
     * before they join the score row.
     */
    StarRatingView fortuneBar;
    TextView loveText; //爱情
    StarRatingView loveBar;
    /**
     * Wraps a borderless CircleImageView, so the loaded picture is drawn round.
     */
    NetImageWrapper constellationImage; //星座图片
    FrameLayout imageFrame; //包装星座图片
    View dividerView;
    TextView contentText;//占卜结果
    LinearLayout moreLayout;
    TextView moreText;
    ImageView moreIcon;

    /**
     * Builds the whole tree from the inside out: it fills each row before adding it to its parent,
     * then adds the five direct children in display order.
     */
    public ConstellationCardView(Context context) {

        super(context);
        setOrientation(LinearLayout.VERTICAL);

        // The horizontal top row takes the image frame on the left and infoLayout on the right.
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        //右边的星座文字Layout
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        //姓名 时间 换一换 Layout
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);

        //运势 爱情 打分 Layout
        LinearLayout scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);

        starIcon = new ImageView(context);
        // Square icon whose side is the star_width dimen; the separator icon reuses the same size.
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_width), (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_width));
        starParams.gravity = Gravity.CENTER_VERTICAL;
        starParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_name_left_magin);
        starParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_text_padding);
        nameLayout.addView(starIcon, starParams);

        nameText = new TextView(context);
        // Sizes are passed with COMPLEX_UNIT_PX, so the dimen value is used as a raw pixel size
        // with no further scaling; the (int) casts elsewhere truncate, so 16.7 becomes 16.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_name_text_size));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        nameLayout.addView(nameText, nameParams);

        separatorIcon = new ImageView(context);
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_width), (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_width));
        sepParams.gravity = Gravity.CENTER_VERTICAL;
        sepParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_text_padding);
        nameLayout.addView(separatorIcon, sepParams);


        dateText = new TextView(context);
        // dateText is the only text given a colour here; the other texts keep their defaults
        // unless set later.
        dateText.setTextColor(ResTools.getColor("infoflow_constellation_name_text_color"));
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_date_text_size));
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_date_left_magin);
        dateParams.gravity = Gravity.CENTER_VERTICAL;
        nameLayout.addView(dateText, dateParams);

        changeLayout = new LinearLayout(context);
        changeLayout.setOrientation(LinearLayout.HORIZONTAL);

        changeIcon = new ImageView(context);
        // The icon is a square whose side comes from the change_text_size dimen; moreIcon uses the
        // same dimen.
        LinearLayout.LayoutParams iconParamx = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_text_size),
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_text_size));
        iconParamx.gravity = Gravity.CENTER_VERTICAL;
        iconParamx.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_changebtn_padding);
        changeLayout.addView(changeIcon, iconParamx);

        changeText = new TextView(context);
        // One line only, so the label cannot wrap inside the fixed-size change box.
        changeText.setSingleLine();
        changeText.setText(ResTools.getUCString(R.string.infoflow_constellation_change));
        changeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.commen_textsize_10dp));

        // The change box has a fixed width and height from dimens, and setGravity(CENTER) centres
        // the icon and text together inside it.
        LinearLayout.LayoutParams changeLayoutParams = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_btn_width), (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_btn_height)
        );
        changeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        changeLayoutParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_date_right_magin);
        changeLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams changeTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeTextParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_btn_left_magin);
        changeTextParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_changebtn_padding);
        changeLayout.addView(changeText, changeTextParams);
        // The change box is added last, so the name row reads star, name, separator, date, change.
        nameLayout.addView(changeLayout, changeLayoutParams);

        fortuneText = new TextView(context);
        fortuneText.setText(ResTools.getUCString(R.string.infoflow_constellation_fortune));
        fortuneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_content_text_size));
        LinearLayout.LayoutParams fortuneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fortuneParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_name_left_magin);
        // The star_top_magin dimen serves both as the gap between each label and its star bar and
        // as the score row's top margin.
        fortuneParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_top_magin);
        fortuneParams.gravity = Gravity.CENTER_VERTICAL;
        scoreLayout.addView(fortuneText, fortuneParams);
        fortuneBar = new StarRatingView(context);
        fortuneBar.createStars();
        // This one LayoutParams object is shared by fortuneBar and loveBar, so any change to it
        // affects both bars.
        LinearLayout.LayoutParams starRatingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starRatingParams.gravity = Gravity.CENTER_VERTICAL;
        scoreLayout.addView(fortuneBar, starRatingParams);

        loveText = new TextView(context);
        loveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_content_text_size));
        loveText.setText(ResTools.getUCString(R.string.infoflow_constellation_love));
        LinearLayout.LayoutParams loveTextPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loveTextPrams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_love_text_left_margin);
        loveTextPrams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_top_magin);
        loveTextPrams.gravity = Gravity.CENTER_VERTICAL;
        scoreLayout.addView(loveText, loveTextPrams);
        loveBar = new StarRatingView(context);
        loveBar.createStars();
        scoreLayout.addView(loveBar, starRatingParams);

        LinearLayout.LayoutParams nameParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams2.gravity = Gravity.CENTER_VERTICAL;
        // infoLayout stacks two rows: the name row on top and the score row below it.
        infoLayout.addView(nameLayout, nameParams2);

        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.gravity = Gravity.CENTER_VERTICAL;
        scoreParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_star_top_magin);
        infoLayout.addView(scoreLayout, scoreParams);

        imageFrame = new FrameLayout(context);

        CircleImageView circleImage = new CircleImageView(context);
        circleImage.setBorderWidth(0);
        // The picture is shown through NetImageWrapper rather than by adding circleImage directly;
        // setShowBackgroundDrawable(true) turns on its background drawable.
        constellationImage = new NetImageWrapper(context, circleImage, true);
        constellationImage.setShowBackgroundDrawable(true);
        // The same size is used for the decoded bitmap and for the view, so the bitmap matches the
        // square it fills.
        int starImageSize = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_size);
        constellationImage.setBitmapSize(starImageSize, starImageSize);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(starImageSize, starImageSize);
        imageParams.gravity = Gravity.CENTER;
        imageFrame.addView(constellationImage, imageParams);
        // The frame is a larger square (icon_bg_size) than the image (icon_size), and CENTER
        // gravity places the image in its middle, leaving an even border on every side.
        LinearLayout.LayoutParams imageLayParams = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_bg_size),
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_bg_size));

        topLayout.addView(imageFrame, imageLayParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER_VERTICAL;
        topLayout.addView(infoLayout, infoParams);

        // The top row's height is fixed to icon_bg_size, the same as the frame, so infoLayout is
        // vertically centred against the image.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_bg_size));
        layParams.gravity = Gravity.LEFT;
        layParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_top_magin);
        layParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        addView(topLayout, layParams);

        View lineView = new View(context);
        // The line's height comes from the icon_text_padding dimen, and its nine-patch background
        // stretches across the full width between the common margins.
        lineView.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_constellation_line.9.png"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_icon_text_padding));
        lineParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_line_margin);
        lineParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_line_margin);
        lineParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        lineParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        addView(lineView, lineParams);

        contentText = new TextView(context);
        // The text always takes four lines: longer text is cut at the end with an ellipsis, and
        // shorter text starts at the top.
        contentText.setGravity(Gravity.TOP);
        // The first argument adds that many pixels between lines, and a multiplier of 1 leaves the
        // normal line height unchanged.
        contentText.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_constellation_content_line_space), 1);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_content_text_size));
        contentText.setLines(4);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        // Besides the four-line limit, the height is also fixed by the content_height dimen, while
        // the width wraps the text.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) ResTools.getDimen(R.dimen.infoflow_constellation_content_height));
        contentParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        contentParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        contentParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_content_bottom_margin);
        addView(contentText, contentParams);

        // moreText is built here but added only inside moreLayout, so the divider below is still
        // added to the card before the more row.
        moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_constellation_more_text_size));;
        moreText.setGravity(Gravity.CENTER);
        moreText.setSingleLine();
        moreText.setEllipsize(TextUtils.TruncateAt.END);
        dividerView = new View(context);
        // The divider's height comes from the list divider dimen, and no background is set in this
        // class, so it has nothing to draw until one is given.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ResTools.getDimen(R.dimen.list_view_divider_height));
        dividerParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        dividerParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        addView(dividerView, dividerParams);

        moreLayout = new LinearLayout(context);
        moreLayout.setOrientation(LinearLayout.HORIZONTAL);
        // moreText fills the row's height, and its CENTER gravity centres the text vertically next
        // to the icon.
        LinearLayout.LayoutParams moreTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreLayout.addView(moreText, moreTextParams);
        moreIcon = new ImageView(context);
        LinearLayout.LayoutParams moreIconParams = new LinearLayout.LayoutParams(
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_text_size),
                (int) ResTools.getDimen(R.dimen.infoflow_constellation_change_text_size));
        moreIconParams.gravity = Gravity.CENTER_VERTICAL;
        moreLayout.addView(moreIcon, moreIconParams);
        moreLayout.setGravity(Gravity.CENTER);
        // The more row has a fixed height from a dimen and is the card's last child;
        // setGravity(CENTER) centres the text and icon as a group across the full width.
        LinearLayout.LayoutParams moreLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int)ResTools.getDimen(R.dimen.infoflow_constellation_more_text_height));
        moreLayoutParams.gravity=Gravity.CENTER;
        moreLayoutParams.leftMargin=(int)ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        moreLayoutParams.rightMargin=(int)ResTools.getDimen(R.dimen.infoflow_constellation_common_margin);
        addView(moreLayout,moreLayoutParams);
    }

}
