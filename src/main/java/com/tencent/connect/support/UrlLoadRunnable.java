package com.tencent.connect.support;

final class UrlLoadRunnable
  implements Runnable
{
  final WebDialog.WebLoadTask task;

  UrlLoadRunnable(WebDialog.WebLoadTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    // Loads the dialog's url into its web view via the task's enclosing dialog
    task.dialog.webView.loadUrl(task.dialog.url);
  }
}
