/*
 * Drives the in-app push pop-up window. It owns the panel, a frame container used for slide-in
 * pops, the window layout params and both animators. A tap on the panel opens the message (action
 * 348), while the ignore area, flings and the auto-dismiss task close it. Closing removes the
 * shown view from the window and reports action 357. The queue sets the shared fields showing,
 * slideIn and targetView before a pop is shown; targetView must be set before dismiss runs.
 */
package com.uc.base.push.innerpop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.framework.NotificationWindowManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public class InnerPopController implements View.OnClickListener, InnerPopPanel.OnIgnoreClickListener {
	IUiObserver uiObserver;
	InnerPopPanel panel;
	Context mContext;
	boolean showing;
	boolean slideIn;
	Animator slideInAnimator;
	private Animator slideOutAnimator;
	WindowManager.LayoutParams windowParams;
	View targetView;
	FrameLayout container;
    private final String propertyName = "translationY";
	/**
	 * One task instance per controller, so dismiss can cancel whatever auto-dismiss is still
	 * pending on the view.
	 */
	ThreadHelper.BaseRunnable dismissTask = new ClickRunnable(this);

	/**
	 * 内敛push弹窗的主控制器
	 *
	 *
	 * @param context  	 用于各种API操作
	 * @param observer   接收弹窗动作的观察者
	 */
	public InnerPopController(Context context, IUiObserver observer) {
		mContext = context;
		uiObserver = observer;
		panel = new InnerPopPanel(context);
		container = new FrameLayout(context);
		
		// Full-width window (-1) with content height (-2) at offset 0,0, anchored to the top
		// centre by the gravity below.
		windowParams = new WindowManager.LayoutParams(-1, -2, 0, 0, -2);
		windowParams.flags = 131112;
		windowParams.type = 2;
		windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		panel.setOnClickListener(this);
		panel.ignoreListener = this;
		int minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		GestureDetector gestureDetector = new GestureDetector(context, new FlingGestureListener(this, minFlingVelocity));
		// Panel touches go to the gesture detector for flings; the title's own listener inside the
		// panel handles the ignore area.
		panel.setOnTouchListener(new InnerTouchListener(this, gestureDetector));
	}

	/**
	 * 处理内敛push中展开的分支
	 *
	 *@param view 获得点击事件的视图
	 */
	@Override
	public void onClick(View view) {
		if (uiObserver != null) {
			ActionParams actionParams = ActionParams.obtain();
			actionParams.put(ParamKeys.PUSH_MESSAGE, panel.pushMessage);
			uiObserver.handleAction(348, actionParams, null);
		}

		// The pop closes even when there is no observer, and the stat records click type 2.
		dismiss();
		WaEntry.recordStat(
				"push", 
				new WaEntryBuilder()
				    .addParam("ev_ct", "inner_push")
				    .addParam("ev_ac", "clk_inner")
        			.addParam("click_type", "2")
		        	.incrementEventCount(), 
	            new String[0]);
	}

	@Override
	public void onIgnoreClick()  {
		// The ignore action and its stat fire only when dismiss really removed the pop; when the
		// queue shows the next entry instead, nothing is reported.
		if (dismiss()) {
			if (uiObserver != null) {
				ActionParams actionParams = ActionParams.obtain();
				actionParams.put(ParamKeys.PUSH_MESSAGE, panel.pushMessage);
				uiObserver.handleAction(349, actionParams, null);
			}
			WaEntry.recordStat(
					"push", 
					new WaEntryBuilder()
					.addParam("ev_ct", "inner_push")
					.addParam("ev_ac", "clk_inner")
		        	.addParam("click_type", "1")
			        .incrementEventCount(), 
			        new String[0]);
		}
	}

	/**
	 * 内敛push关闭处理，将内敛弹窗从窗体中移除。
	 *
	 *@return 弹窗是否已被关闭
	 */
	final boolean dismiss() {
		boolean dismiss;
		showing = false;
		// Clears the pending auto-dismiss so it cannot fire later against the next pop shown in
		// the same view.
		targetView.removeCallbacks(dismissTask);
		
		// Subclasses may refuse removal; the queue-aware one shows the next entry in the same view
		// and returns false.
		if (onDismissRequested()) {
			NotificationWindowManager.removeFromWindow(mContext, targetView);
			ActionParams actionParams = ActionParams.obtain();
			actionParams.put(ParamKeys.PUSH_MESSAGE, panel.pushMessage);
			uiObserver.handleAction(357, actionParams, null);
			dismiss = true;
		} else {
			dismiss = false;
		}
		
		return dismiss;
	}

	/**
	 * Hook for subclasses; this base version always allows removal.
	 */
	public boolean onDismissRequested() {
		return true;
	}

	/**
	 * 获取收起内敛弹窗的动画，动画结束后关闭弹窗
	 */
	final Animator getSlideOutAnimator() {
		// Built once, on first use, so the slide distance is fixed at the panel height seen at
		// that moment.
		if (slideOutAnimator == null) {
			slideOutAnimator = ObjectAnimator.ofFloat(panel, propertyName, 0.0f, -panel.getHeight());
			slideOutAnimator.addListener(new SlideOutListener(this));
		}
		// Stops any run in progress so callers can set a duration and start again from the top;
		// cancelling a running slide-out also fires its end listener, which calls dismiss.
		slideOutAnimator.cancel();
		return slideOutAnimator;
	}
}
