/*
 * Builds a dark video card whose views are stacked in this order: a translucent info panel, a
 * touch overlay, a media area and a full-size dim mask. The info panel holds an author header, a
 * description and a share/comment/love bar, and the media area sits below the header and holds a
 * cover, player widget, play button, mask and a snapshot layer. setCardState runs a small state
 * machine that fades the info panel in and out, and START queues a delayed message 1 that
 * WidgetHandler turns into a hide fade. attachVideo and resetVideo move an outside video view in
 * and out of the player container, tell the observer (actions 130 and 131) and post hideRunnable
 * 200 ms later. handleVideoEvent resets the card or forwards buffering figures to the observer as
 * action 408.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NamedHandler;
import com.uc.framework.auto.theme.ThemedImageView;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.IVideoOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoCommentWindowAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;
import com.uc.infoflow.qiqu.channel.widget.video.VideoWidget;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;

/**
 * Acts as the IVideoOperator target for the media player and as the comment-window adapter, so it
 * reports its player container size, takes video and snapshot views, and forwards player events to
 * uiObserver.
 */
public class InfoFlowImmersionWidget extends FrameLayout implements
		View.OnClickListener, IVideoOperator, IVideoCommentWindowAdapter {
	private final boolean DEBUG = false;

	/**
	 * States of the info panel as setCardState uses them; DEF, SHOW and HIDE have no case there,
	 * so entering them only records the value.
	 */
	public static enum CardState {
		DEF, SHOW_ANIMATION_ING, SHOW, HIDE_ANIMATION_ING, HIDE, PAUSE, INIT, HIGH_LIGHT, START
	}

	/**
	 * The outside video view last given to attachVideo; it gets id 8889 so containVideoWidget can
	 * find it by id.
	 */
	View videoView = null;
	int scrollState = 0;
	IUiObserver uiObserver;
	WeMediaInfo wemediaData;
	LinearLayout headerLayout;
	CircleImageView avatarView;
	private LinearLayout infoBar;
	TextView titleView;
	TextView followText;
	TextView commentView;
	View mEmptyView;
	TextView descView;
	/**
	 * Set to 56 dp in the constructor and used for both the header row height and the media area's
	 * top margin, so the video starts just below the header.
	 */
	int headerHeight = 0;
	private LinearLayout infoContainer;
	private FrameLayout followContainer;
	private FrameLayout bottomContainer;
	WemediaImageLoader wemediaHelper;
	/**
	 * Length in milliseconds of both hideFade and showFade.
	 */
	private final int fadeDuration = 600;
	private ImageView coverView;
	VideoPlayButton playButton;
	/**
	 * Current card state; setCardState returns at once when asked for this same value.
	 */
	public CardState state = CardState.DEF;
	/**
	 * Alpha fades on the info panel, hideFade from 0.5 to 0.1 and showFade from 0.1 to 0.5; both
	 * keep their end alpha because fillAfter is set.
	 */
	private AlphaAnimation hideFade, showFade;
	/**
	 * Delivers message 1, which starts the hide fade; setCardState removes any pending message 1
	 * before starting a fade or pausing.
	 */
	private WidgetHandler handler;
	FrameLayout overlayMask;
	FrameLayout touchOverlay;
	FrameLayout mediaContainer;
	private FrameLayout snapShotContainer;
	/**
	 * Posted by postDelayedUpdate 200 ms after a video is attached or reset.
	 */
	Runnable hideRunnable;
	FrameLayout.LayoutParams mediaLayoutParams;
	TextView loveView, shareView;
	/** Comment count of the bound article, shown on the comment button. */
	int commentCount;
	/** Opens the card's menu (share and more actions), at the right end of the author header. */
	ImageView moreButton;
	/**
	 * Children in z-order: cover, playerWidget, playButton, maskView; attachVideo inserts the
	 * outside video relative to this order.
	 */
	FrameLayout playerContainer;
	VideoWidget playerWidget;
	ImageView maskView;
	/**
	 * 300 ms animators over 0 to 1 and 1 to 0 that share one update listener.
	 */
	ValueAnimator showAnimator, hideAnimator;

	/**
	 * Created lazily with alpha 0.5, the same value showFade ends on, so a panel shown without a
	 * fade looks like one that faded in.
	 */
	private LinearLayout getInfoContainer() {
		if (infoContainer == null) {
			infoContainer = new LinearLayout(getContext());
			infoContainer.setOrientation(LinearLayout.VERTICAL);
			infoContainer.setId(1);
			infoContainer.setAlpha(0.5f);
		}
		return infoContainer;
	}

	/**
	 * Created lazily; holds mediaContainer and is added above the touch overlay.
	 */
	private FrameLayout getBottomContainer() {
		if (bottomContainer == null) {
			bottomContainer = new FrameLayout(getContext());
		}
		return bottomContainer;
	}

	/**
	 * Builds the whole view tree, then the animations and listeners. The info panel starts
	 * INVISIBLE, so no state change is needed before the first show.
	 */
	public InfoFlowImmersionWidget(Context context, IUiObserver argObserver) {
		super(context);
		this.uiObserver = argObserver;
		setBackgroundColor(Color.parseColor("#151515"));
		headerLayout = new LinearLayout(this.getContext());

		// 14 dp padding around the header; the header row itself is fixed at 56 dp.
		final int padding = ResTools.dpToPxI(14);
		headerHeight = ResTools.dpToPxI(56);
		headerLayout.setPadding(padding, padding, padding, padding);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setOnClickListener(this);

		avatarView = new CircleImageView(getContext());
		wemediaHelper = new WemediaImageLoader();

		// Avatar is a 28 dp square, centred, with a 6 dp gap before the title.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) Utilities.convertDipToPixels(getContext(), 28),
				(int) Utilities.convertDipToPixels(getContext(), 28));
		params.gravity = Gravity.CENTER;
		params.rightMargin = (int) Utilities.convertDipToPixels(getContext(), 6);
		headerLayout.addView(avatarView, params);

		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResTools.dpToPxF(15f));
		titleView.setGravity(Gravity.LEFT);
		// Weight 1 lets the title take whatever width the avatar, follow box and more button
		// leave.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER_VERTICAL;
		headerLayout.addView(titleView, params);

		// Starts with an outlined white box and the already-followed text; updateFollowState later
		// sets both from wemediaData.
		followContainer = new FrameLayout(getContext());
		Drawable bg = CustomizedUiUtils.getRectShapeDrawable(
				ResTools.getColor("constant_white"), 255, ResTools.dpToPxI(0.5f));
		followContainer.setBackgroundDrawable(bg);
		final TextView tv = new TextView(getContext());
		followText = tv;
		tv.setText(ResTools.getUCString(R.string.media_controller_have_added_fav));
		tv.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams followParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResTools.dpToPxI(25), Gravity.CENTER);
		followParams.rightMargin = followParams.leftMargin = ResTools
				.dpToPxI(11);
		followContainer.addView(tv, followParams);

		headerLayout.addView(followContainer);
		// The menu icon is turned 90 degrees and given a fixed 36 dp square.
		moreButton = new ImageView(getContext());
		moreButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_more_wt.png"));
		moreButton.setRotation(90.0f);
		headerLayout.addView(moreButton, new LinearLayout.LayoutParams(ResTools.dpToPxI(36), ResTools.dpToPxI(36)));
		getInfoContainer().addView(headerLayout, new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));

		mEmptyView = new View(getContext());
		getInfoContainer().addView(mEmptyView);

		int itemHeight;
		int descTextSize = ResTools.dpToPxI(14);
		int textColor = ResTools.getColor("constant_white");
		int dividerColor = ResTools.getColor("default_gray10");
		// Item padding from resources, used as the bar's side padding and the description's side
		// margins.
		int i = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);

		itemHeight = (int) ResTools
				.getDimen(R.dimen.info_flow_card_bottom_bar_height);

		LinearLayout descLayout = new LinearLayout(this.getContext());
		descLayout.setOrientation(LinearLayout.HORIZONTAL);
		descLayout.setGravity(Gravity.CENTER_VERTICAL);
		descLayout.setPadding(i, 0, i, 0);

		descView = new TextView(getContext());
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = ResTools.dpToPxI(10);
		params.leftMargin = i;
		params.rightMargin = i;
		descView.setTextColor(textColor);
		// The description is capped at five lines.
		descView.setMaxLines(5);

		infoBar = new LinearLayout(this.getContext());
		infoBar.setOrientation(LinearLayout.VERTICAL);
		infoBar.addView(descView, params);
		// The info bar stacks the description above a button row of fixed bottom-bar height.
		infoBar.addView(descLayout,
				LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

		// One weighted params object is shared by the three button cells, so share, comment and
		// love each get an equal third of the row.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Dividers are 1 px wide and 16 dp tall, centred between cells.
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(1,
				ResTools.dpToPxI(16));
		divParams.gravity = Gravity.CENTER_VERTICAL;
		View divider = new View(getContext());
		divider.setBackgroundColor(dividerColor);
		View divider_next = new View(getContext());
		divider_next.setBackgroundColor(dividerColor);
		int d = (int) ResTools.getDimen(R.dimen.infoflow_item_video_btn_size);

		shareView = new TextView(getContext());
		shareView.setText(ResTools.getUCString(R.string.video_player_share));
		shareView.setTextColor(textColor);
		Drawable share = ResTools.getXxhdpiDrawable("share_icon_dark.png",
				"constant_white");
		share.setBounds(0, 0, d, d);
		shareView.setCompoundDrawables(share, null, null, null);
		shareView.setCompoundDrawablePadding(ResTools.dpToPxI(4));
		shareView.setGravity(Gravity.CENTER);
		shareView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
		FrameLayout ll = new FrameLayout(getContext());
		ll.setLayoutParams(params);
		ll.addView(shareView, contentParams);

		commentView = new TextView(getContext());
		commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
		commentView.setSingleLine(true);
		commentView.setTextColor(textColor);
		commentView.setGravity(Gravity.CENTER);
		bg = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png",
				"constant_white");
		bg.setBounds(0, 0, d, d);
		commentView.setCompoundDrawables(bg, null, null, null);
		commentView.setCompoundDrawablePadding(ResTools.dpToPxI(4));
		FrameLayout commentLayout = new FrameLayout(getContext());
		commentLayout.setLayoutParams(params);
		commentLayout.addView(commentView, contentParams);

		loveView = new TextView(getContext());
		loveView.setText(ResTools.getUCString(R.string.video_player_love));
		loveView.setGravity(Gravity.CENTER);
		// LightingColorFilter computes each channel as pixel times white plus constant_white, so
		// the heart is drawn in that colour whatever the drawable's own tint.
		ColorFilter cf = new LightingColorFilter(
				Color.WHITE, ResTools.getColor("constant_white"));
		bg = ResTools.getXxhdpiDrawable("icon_heart.png", "default_grayblue");
		bg.setColorFilter(cf);
		bg.setBounds(0, 0, d, d);
		loveView.setCompoundDrawables(bg, null, null, null);
		loveView.setCompoundDrawablePadding(ResTools.dpToPxI(4));
		loveView.setTextColor(textColor);
		FrameLayout favLayout = new FrameLayout(getContext());
		favLayout.setLayoutParams(params);
		favLayout.addView(loveView, contentParams);

		descLayout.addView(ll);
		descLayout.addView(divider, divParams);
		descLayout.addView(commentLayout);
		descLayout.addView(divider_next, divParams);
		descLayout.addView(favLayout);

		getInfoContainer().addView(infoBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added after the info panel, so it lies above it and receives touches first;
		// ShowOnTouchListener is attached near the end of the constructor.
		touchOverlay = new FrameLayout(getContext());
		addView(getInfoContainer(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(touchOverlay, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Media area height comes from the small-image height dimension, with its top margin set
		// to headerHeight.
		int videoContainerHeight = (int) ResTools
				.getDimen(R.dimen.infoflow_item_small_image_height);
		mediaContainer = new FrameLayout(this.getContext());
		mediaLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, videoContainerHeight);
		mediaLayoutParams.topMargin = headerHeight;
		playerContainer = new FrameLayout(this.getContext());
		mediaContainer.addView(playerContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Black snapshot layer, GONE until addSnapShort gives it a view.
		snapShotContainer = new FrameLayout(getContext());
		snapShotContainer.setBackgroundColor(Color.BLACK);
		snapShotContainer.setVisibility(View.GONE);
		mediaContainer.addView(snapShotContainer,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));

		getBottomContainer().addView(mediaContainer, mediaLayoutParams);
		// Order matters: cover, then playerWidget, playButton and maskView, since attachVideo
		// counts back two children from the end.
		playerContainer.addView(getCoverView(),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		playerWidget = new VideoWidget(this.getContext());
		playerContainer.addView(playerWidget, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		playButton = new VideoPlayButton(this.getContext());
		int viewSize = (int) ResTools
				.getDimen(R.dimen.infoflow_item_video_play_btn_size);
		// Gravity 17 is CENTER, so the play button sits in the middle of the player.
		playerContainer.addView(playButton, new FrameLayout.LayoutParams(viewSize,
				viewSize, 17));
		maskView = new ImageView(this.getContext());
		playerContainer.addView(maskView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(getBottomContainer(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		// Added last, so it covers every other child; E6 alpha makes it about 90 percent opaque.
		overlayMask = new FrameLayout(getContext());
		overlayMask.setBackgroundColor(Color.parseColor("#E6151515"));
		contentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(overlayMask, contentParams);

		showAnimator = new ValueAnimator();
		showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		showAnimator.setDuration(300);
		hideAnimator = new ValueAnimator();
		hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimator.setDuration(300);

		showAnimator.setFloatValues(0f, 1f);
		hideAnimator.setFloatValues(1f, 0f);
		// A single update listener serves both animators; fade-in and fade-out end listeners are
		// attached separately.
		final ShowHideUpdateListener updateListener = new ShowHideUpdateListener(
				this);
		showAnimator.addUpdateListener(updateListener);
		hideAnimator.addUpdateListener(updateListener);
		hideAnimator.addListener(new FadeOutAnimatorListener(this));
		showAnimator.addListener(new FadeInAnimatorListener(this));

		// Both fades use fillAfter, so the panel keeps its end alpha after the animation instead
		// of jumping back to 0.5.
		hideFade = new AlphaAnimation(0.5f, 0.1f);
		hideFade.setFillAfter(true);
		hideFade.setDuration(fadeDuration);
		hideFade.setInterpolator(new AccelerateDecelerateInterpolator());
		hideFade.setAnimationListener(new CardAnimationListener(this));

		showFade = new AlphaAnimation(0.1f, 0.5f);
		showFade.setFillAfter(true);
		showFade.setInterpolator(new AccelerateDecelerateInterpolator());
		showFade.setDuration(fadeDuration);
		showFade.setAnimationListener(new ShowFadeListener(this));

		// The panel stays hidden until setCardState shows or highlights it.
		infoContainer.setVisibility(View.INVISIBLE);
		touchOverlay.setOnTouchListener(new ShowOnTouchListener(this));
		handler = new WidgetHandler(this);
		hideRunnable = new HideRunnable(this);
		// Theme colours are applied once here; titleView and maskView get fixed white and black.
		playButton.onThemeChanged();
		playerWidget.onThemeChange();
		avatarView.onThemeChanged();
		titleView.setTextColor(ResTools.getColor("constant_white"));
		maskView.setBackgroundColor(ResTools.getColor("constant_black"));
	}

	/**
	 * Runs the state machine. Each case either returns early, keeping the old state, or breaks so
	 * the new state is stored at the end. Example: START from SHOW queues message 1; three seconds
	 * later HIDE_ANIMATION_ING from START removes pending messages, starts hideFade and stores
	 * HIDE_ANIMATION_ING.
	 */
	public final void setCardState(CardState state) {
		if (state == this.state) {
			return;
		}
		switch (state) {
		case INIT:
			infoContainer.setVisibility(View.INVISIBLE);
			break;
		// Ignored when the panel is already visible or paused; a running hide fade is cancelled so
		// the two fades do not overlap.
		case SHOW_ANIMATION_ING:
			if (this.state == CardState.SHOW
					|| this.state == CardState.START
					|| this.state == CardState.PAUSE
					|| this.state == CardState.HIGH_LIGHT) {
				return;
			} else if (this.state == CardState.HIDE_ANIMATION_ING) {
				hideFade.cancel();
			}
			handler.removeMessages(1);
			infoContainer.startAnimation(showFade);
			break;
		// Ignored when already hidden, hiding or paused. From INIT the panel is already invisible,
		// so the state jumps straight to HIDE with no animation.
		case HIDE_ANIMATION_ING:
			if (this.state == CardState.HIDE
					|| this.state == CardState.HIDE_ANIMATION_ING
					|| this.state == CardState.PAUSE) {
				return;
			} else if (this.state == CardState.INIT) {
				this.state = CardState.HIDE;
				return;
			} else if (this.state == CardState.SHOW_ANIMATION_ING) {
				showFade.cancel();
			}
			handler.removeMessages(1);
			infoContainer.startAnimation(hideFade);
			break;
		// From a visible state, pausing only stops the auto-hide and records PAUSE. From any other
		// state it also cancels a hide fade and may fade back in.
		case PAUSE:
			if (this.state == CardState.SHOW
					|| this.state == CardState.SHOW_ANIMATION_ING
					|| this.state == CardState.START) {
				handler.removeMessages(1);
				this.state = CardState.PAUSE;
				return;
			} else if (this.state == CardState.HIDE_ANIMATION_ING) {
				hideFade.cancel();
			}
			handler.removeMessages(1);
			// Fades the info back in only when the card is hidden or was fading out, so a visible
			// card does not flicker.
			if (infoContainer != null && showFade != null
					&& (this.state == CardState.HIDE
							|| this.state == CardState.HIDE_ANIMATION_ING)) {
				infoContainer.startAnimation(showFade);
			}
			break;
		// Shows the panel at once with its controls enabled, skipping the fade; ignored from INIT
		// and PAUSE.
		case HIGH_LIGHT:
			if (this.state == CardState.INIT || this.state == CardState.PAUSE) {
				return;
			}
			handler.removeMessages(1);
			setControlsEnabled(true);
			hideFade.cancel();
			infoContainer.setVisibility(View.VISIBLE);
			break;
		// Ignored from INIT and HIDE; otherwise it starts the three-second auto-hide timer. START
		// is the only request this method acts on from PAUSE.
		case START:
			if (this.state == CardState.INIT || this.state == CardState.HIDE) {
				return;
			}
			scheduleHide();
			break;
		default:
			break;
		}
		this.state = state;
	}

	/** True while the show or hide fade of the info overlay runs. */
	boolean animating;

	final void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Turns input on or off for the seven header and bar views together.
	 */
	final void setControlsEnabled(boolean isEnabled) {
		shareView.setEnabled(isEnabled);
		commentView.setEnabled(isEnabled);
		followText.setEnabled(isEnabled);
		loveView.setEnabled(isEnabled);
		descView.setEnabled(isEnabled);
		avatarView.setEnabled(isEnabled);
		titleView.setEnabled(isEnabled);
	}

	/**
	 * Queues message 1 after 3000 ms. Each call adds another message, and the fade and pause
	 * transitions clear them with removeMessages(1).
	 */
	final void scheduleHide() {
		Message message = Message.obtain();
		message.what = 1;
		handler.sendMessageDelayed(message, 3000L);
	}

	/**
	 * Favoured picks the filled heart with a red filter, otherwise the outline heart with a white
	 * one. A new drawable sized to the button icon is built on each call.
	 */
	public final void setLoveState(boolean favorStatus) {
		int iconSize = (int) ResTools
				.getDimen(R.dimen.infoflow_item_video_btn_size);
		ColorFilter colorFilter;
		if (favorStatus) {
			colorFilter = new LightingColorFilter(Color.WHITE,
					ResTools.getColor("constant_red"));
		} else {
			colorFilter = new LightingColorFilter(Color.WHITE,
					ResTools.getColor("constant_white"));
		}
		String drawableName;
		if (favorStatus) {
			drawableName = "icon_hearted.png";
		} else {
			drawableName = "icon_heart.png";
		}
		Drawable drawable = ResTools.getXxhdpiDrawable(drawableName);
		drawable.setBounds(0, 0, iconSize, iconSize);
		drawable.setColorFilter(colorFilter);
		loveView.setCompoundDrawables(drawable, null, null, null);
		this.invalidate();
	}


	/**
	 * Returns the player container's laid-out height, which is 0 until the first layout pass.
	 */
	@Override
	public int getContainertHeight() {
		return playerContainer.getHeight();
	}


	@Override
	public int getContainerWidth() {
		return playerContainer.getWidth();
	}

	/**
	 * Lazily built placeholder that fills the player with black, stretched by FIT_XY.
	 */
	private ImageView getCoverView() {
		if (coverView == null) {
			coverView = new ThemedImageView(getContext());
			coverView.setScaleType(ImageView.ScaleType.FIT_XY);
			ColorDrawable cd = new ColorDrawable(Color.BLACK);
			coverView.setImageDrawable(cd);
		}
		return coverView;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void share() {
	}

	/**
	 * Reads wemediaData.follow, so wemediaData must be set first. Followed shows the added text
	 * with no border and no clicks; not followed shows the follow text in an outlined box and
	 * takes clicks.
	 */
	public final void updateFollowState() {
		boolean isFollow = wemediaData.follow;
		followText
				.setText(isFollow ? ResTools
						.getUCString(R.string.media_controller_have_added_fav)
						: ResTools.getUCString(R.string.infoflow_wemida_follow));

		Drawable bg = null;
		if (!isFollow) {
			bg = CustomizedUiUtils.getRectShapeDrawable(
					ResTools.getColor("constant_white"), 255,
					ResTools.dpToPxI(0.5f));
		}
		followContainer.setBackgroundDrawable(bg);
		followText.setTextColor(ResTools.getColor("constant_white"));
		followText.setClickable(!isFollow);
	}


	/**
	 * Looks up id 8889, the id attachVideo gives the outside video, so this is true only while
	 * that view is in the player container.
	 */
	@Override
	public boolean containVideoWidget() {
		return playerContainer.findViewById(8889) != null;
	}

	/**
	 * Replaces any earlier snapshot. The view is first removed from its old parent, because
	 * addView throws if a view already has one. A null view just leaves the layer hidden.
	 */
	@Override
	public void addSnapShort(View view) {
		removeSnapShort();
		if (view != null) {
			if (view.getParent() != null
					&& view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			snapShotContainer.setVisibility(View.VISIBLE);
			snapShotContainer.addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void removeSnapShort() {
		snapShotContainer.removeAllViews();
		snapShotContainer.setVisibility(View.GONE);
	}

	/**
	 * Inserts the video at childCount - 2, so with the four constructor children it lands at index
	 * 2, above the cover and player widget and below playButton and maskView. It hides the button
	 * and widget, sends action 130 and posts hideRunnable; null is ignored.
	 */
	@Override
	public void attachVideo(View video) {
		if (video != null) {
			videoView = video;
			videoView.setId(8889);
			playerContainer.addView(videoView, playerContainer.getChildCount() - 2,
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
			playButton.setVisibility(View.GONE);
			playerWidget.setVisibility(View.GONE);
			uiObserver.handleAction(130, null, null);
			postDelayedUpdate();
		}
	}

	/**
	 * Posts hideRunnable through ThreadManager with a 200 ms delay.
	 */
	private void postDelayedUpdate() {
		ThreadManager.postDelayed(2, hideRunnable, 200);
	}

	/**
	 * Detaches the video from whatever parent holds it and restores the play button and widget. It
	 * then records DEF, sends action 131 and posts hideRunnable.
	 */
	@Override
	public void resetVideo() {
		if (videoView != null && videoView.getParent() != null) {
			((ViewGroup) videoView.getParent()).removeView(videoView);
		}
		playButton.setVisibility(View.VISIBLE);
		playerWidget.setVisibility(View.VISIBLE);
		setCardState(CardState.DEF);
		uiObserver.handleAction(131, null, null);
		postDelayedUpdate();
	}

	/**
	 * The play button is clickable exactly when a listener is given; passing null disables it.
	 */
	public final void setPlayClickListener(View.OnClickListener l) {
		playButton.setOnClickListener(l);
		if (l != null) {
			playButton.setClickable(true);
		} else {
			playButton.setClickable(false);
		}
	}

	@Override
	public boolean hasMediaPlayer() {
		return containVideoWidget();
	}

	/**
	 * Reset events also send action 406 after resetVideo has run. Play-info events copy total
	 * size, buffer size and URL from MediaKeys into ParamKeys and send them as action 408.
	 */
	@Override
	public void handleVideoEvent(int action, Object params) {
		if (action == MediaPlayerManager.VIDEO_EVENT_RESET) {
			resetVideo();
			uiObserver.handleAction(406, null, null);
		} else if (action == MediaPlayerManager.VIDEO_EVENT_PLAY_INFO) {
			if (params instanceof ActionParams) {
				int allSize = (Integer) ((ActionParams) params).get(MediaKeys.ALL_SIZE);
				int bufferSize = (Integer) ((ActionParams) params).get(MediaKeys.BUFFER_SIZE);
				String url = (String) ((ActionParams) params).get(MediaKeys.URL);
				// Pooled params are recycled right after handleAction returns, so the observer
				// must read them during the call.
				ActionParams actionParams = ActionParams.obtain();
				actionParams.put(ParamKeys.ALL_SIZE, allSize);
				actionParams.put(ParamKeys.BUFFER_SIZE, bufferSize);
				actionParams.put(ParamKeys.URL, url);
				uiObserver.handleAction(408, actionParams, null);
				actionParams.recycle();
			}
		}
	}

	// Sends action 400 to the observer carrying the given flag.
	void dispatchFlagAction(boolean flag) {
		ActionParams actionParams = ActionParams.obtain();
		actionParams.put(ParamKeys.FLAG, flag);
		uiObserver.handleAction(400, actionParams, null);
		actionParams.recycle();
	}

	/**
	 * Keeps the widget through a WeakReference, so a pending delayed message does not keep a
	 * discarded card alive; messages that arrive after collection are dropped.
	 */
	private static final class WidgetHandler extends NamedHandler {
		private WeakReference widgetRef;

		public WidgetHandler(InfoFlowImmersionWidget widget) {
			super(InfoFlowImmersionWidget.class.getName());
			widgetRef = new WeakReference(widget);
		}

		@Override
		public final void handleMessage(Message msg) {
			InfoFlowImmersionWidget widget = (InfoFlowImmersionWidget) widgetRef
					.get();
			// Only what 1 is acted on, and it starts the hide fade through the normal state
			// checks.
			if (msg != null && widget != null) {
				int what = msg.what;
				switch (what) {
				case 1:
					widget.setCardState(CardState.HIDE_ANIMATION_ING);
					break;
				}
			}
		}
	}
}
