package com.uc.base.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.uc.util.base.log.Log;

import java.util.List;

// 管理下载服务连接的类
final class DownloadServiceConnection implements ServiceConnection {
    final DownloadManagerServiceProxy manager;

    DownloadServiceConnection(DownloadManagerServiceProxy proxy) {
        manager = proxy;
    }

    // 当服务连接成功时调用，设置服务引用并执行任何待处理的任务
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Every task queued in pendingTasks runs here, in insertion order, on the connection
        // callback; the list is then cleared so nothing runs twice.
        manager.service = IDownloadService.Stub.asInterface(binder);
        Log.i("DownloadBusiness", "DownloadManagerServiceProxy: onServiceConnected");

        // 执行任何待处理的任务
        for (Runnable task : (List<Runnable>) manager.pendingTasks)
            task.run();
        // 清空待处理任务列表
        manager.pendingTasks.clear();
    }

    // 当服务连接断开时调用，记录服务断开连接的信息
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The service reference is cleared, so calls made after a disconnect are queued until
        // the service connects again.
        manager.service = null;
        Log.i("DownloadBusiness", "DownloadManagerServiceProxy: onServiceDisconnected");
    }
}
