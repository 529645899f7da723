/*
 * Emotion panel that lists the user's saved tags as EmojiItems on top of NetEmotionPanel. The
 * constructor hides the cursor and tab bar, marks the panel initialized so grid long presses show
 * delete controls, and registers the panel as its own deletion listener. refreshFavorites reads
 * tags from QiquChannelUtil and either fills the grid or shows an EmptyFavoritesView, whose button
 * sends action 502. Each onEmotionDeleted callback runs refreshFavorites again.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoritePanel extends NetEmotionPanel implements WindowSwipeHelper.IScrollable, NetEmotionAdapter.IEmotionDeleted {
	public FavoritePanel(Context context, IUiObserver observer) {
		super(context, observer);
		hideCursor();
		hideTabBar();
		showIndicator();
		// Needed by the item click and long-click listeners, which toggle delete controls only on
		// initialized panels.
		initialized = true;
		deletedListener = this;
	}

	public final void refreshFavorites() {
		List items = QiquChannelUtil.getInstance().getTags();
		// Null and empty results both take the empty-state path, where reset runs before the
		// single placeholder tab with an empty title is added.
		if (items == null || items.isEmpty()) {
			reset();
			EmptyFavoritesView emptyView = new EmptyFavoritesView(getContext());
			hideIndicator();
			addTab(emptyView, "");
		} else {
			// Each tag string becomes an EmojiItem with only emojiId set, in the order getTags
			// returns them.
			List datalist = new ArrayList();
			Iterator it = items.iterator();
			while (it.hasNext()) {
				String tag = (String) it.next();
				EmojiItem emojiItem = new EmojiItem();
				emojiItem.emojiId = tag;
				datalist.add(emojiItem);
			}
			setEmotions(datalist);
		}
	}

	@Override
	public final boolean isLeftEdge() {
		// Always false, so the panel never reports itself as being at its left edge to the window
		// swipe helper.
		return false;
	}

	@Override
	public final void onEmotionDeleted() {
		refreshFavorites();
	}

	/**
	 * Placeholder shown when there are no favorites: a 250 by 77 dp box centered in the panel,
	 * holding a title, a pill-shaped button below it and an image.
	 */
	final class EmptyFavoritesView extends FrameLayout {
		/**
		 * Reference to the outer panel that EmptyButtonClickListener uses to reach the observer.
		 */
		final FavoritePanel favoritePanel = FavoritePanel.this;
		private ImageView imageView;
		private TextView titleView;
		private TextView buttonView;

		public EmptyFavoritesView(Context context) {
			super(context);
			RelativeLayout layout = new RelativeLayout(getContext());

			titleView = new TextView(getContext());
			titleView.setId(R.id.qiqu_favo_empty_title);
			titleView.setTextColor(ResTools.getColor("default_gray50"));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResTools.getDimen(R.dimen.commen_textsize_15dp));
			titleView.setText(ResTools.getUCString(R.string.qiqu_favo_empty_title));
			RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(titleView, titleLP);

			buttonView = new TextView(getContext());
			buttonView.setId(R.id.qiqu_favo_empty_button);
			buttonView.setTextColor(ResTools.getColor("default_grayblue"));
			buttonView.setGravity(Gravity.CENTER);
			buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResTools.getDimen(R.dimen.commen_textsize_16dp));
			buttonView.setText(ResTools.getUCString(R.string.qiqu_favo_empty_button));
			float buttonH = ResTools.dpToPxF(50.0f);
			int background = ResTools.getColor("constant_yellow");
			GradientDrawable bottonBackground = new GradientDrawable();
			// A corner radius of half the 50 dp button height rounds both ends into a pill shape.
			bottonBackground.setCornerRadius(buttonH / 2.0f);
			bottonBackground.setColor(background);
			buttonView.setBackgroundDrawable(bottonBackground);
			buttonView.setOnClickListener(new EmptyButtonClickListener(this));
			RelativeLayout.LayoutParams buttonLP =
					new RelativeLayout.LayoutParams(
							ResTools.dpToPxI(250.0f), ResTools.dpToPxI(50.0f));
			buttonLP.topMargin = ResTools.dpToPxI(11.0f);
			buttonLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Places the button under the title by the title's id, which is set above.
			buttonLP.addRule(RelativeLayout.BELOW, R.id.qiqu_favo_empty_title);
			layout.addView(buttonView, buttonLP);

			imageView = new ImageView(getContext());
			imageView.setImageDrawable(ResTools.getDrawable("qiqu_favorite_empty.png"));
			RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The button id is passed as the rule value, but RelativeLayout treats ALIGN_PARENT
			// rules as on when the value is non-zero. The image is therefore aligned to the
			// layout's bottom-right corner, not to the button.
			imageLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.qiqu_favo_empty_button);
			imageLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.qiqu_favo_empty_button);
			layout.addView(imageView, imageLP);

			// The 77 dp height leaves 16 dp for the title above the 11 dp margin and the 50 dp
			// button.
			LayoutParams layoutLP = new LayoutParams(
					ResTools.dpToPxI(250.0f), ResTools.dpToPxI(77.0f));
			layoutLP.gravity = Gravity.CENTER;
			addView(layout, layoutLP);
		}
	}
}
