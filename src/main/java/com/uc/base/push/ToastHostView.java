/*
 * Zero-sized content view for the toast probe; when the toast window attaches it, it posts a
 * ToastShowTask built from itself on ThreadManager type 2, and the PushController it holds is kept
 * for that task.
 */
package com.uc.base.push;

import android.content.Context;
import android.view.View;

import com.uc.util.base.thread.ThreadManager;

final class ToastHostView extends View {

  final PushController pushController;

  ToastHostView(PushController controller, Context context) {
    super(context);
    pushController = controller;
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    //视图已附着，回馈通知开关状态
    ThreadManager.post(2, new ToastShowTask(this));
}
}
