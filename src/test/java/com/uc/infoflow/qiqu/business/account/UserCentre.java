package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.favorite.view.SyncToolbarItem;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;
import com.uc.model.DeviceStore;

import java.util.Map;

/**
 * Test helper for the account jobs: the running app with its account settings pointed at the
 * account stand-in, driven from the user centre as a user does.
 */
public final class UserCentre {
    public final AccountServer server;
    public final RunningApp app;

    private UserCentre(AccountServer server, RunningApp app) {
        this.server = server;
        this.app = app;
    }

    public static UserCentre start() throws Exception {
        AccountServer server = new AccountServer().start();
        UcParamService settings = UcParamService.getInstance();
        settings.init();
        for (Map.Entry<String, String> setting : server.settings().entrySet()) {
            settings.setUcParam(setting.getKey(), setting.getValue());
        }
        settings.setUcParam("enable_change_pkgname_login", "1");
        settings.setUcParam("enable_sina_weibo", "1");
        settings.save();
        // set before the start: the Taobao union SDK takes its token address when the app starts
        return new UserCentre(server, RunningApp.start());
    }

    public void stop() throws Exception {
        try {
            app.stop();
        } finally {
            server.stop();
        }
    }

    AbstractWindow top() {
        return app.core().adManager.getTopWindow();
    }

    /** Taps the main window's user icon: the user centre opens. */
    void open() {
        app.find(BrandTitleView.class).userIcon.performClick();
        app.idle();
        assertTrue("the user centre is shown", top() instanceof AccountPersonalWindow);
    }

    /** From the user centre, taps its login entry: the login window opens. */
    AbstractWindow openLoginWindow() {
        open();
        tap(top(), R.string.personal_center_login);
        assertTrue("the login window is shown", top() instanceof PersonalLoginWindow);
        return top();
    }

    /** The app last renewed its ticket over a day ago: the next load of the sync module renews it. */
    static void ticketRenewedADayAgo() {
        DeviceStore.setLongValue("4D68CB3906BC56B8643A8A1811C3C038", System.currentTimeMillis() - 25 * 3600 * 1000L);
    }

    /** From the user centre, opens the favourites and taps their sync button (which loads the sync module). */
    void syncFavorites() {
        tap(top(), R.string.favo_setting_item);
        RunningApp.find(top(), SyncToolbarItem.class).performClick();
        app.idle();
    }

    /** Taps the view showing this text (the nearest one that takes taps: the text or its row). */
    void tap(View root, int text) {
        View view = RunningApp.findText(root, Theme.getString(text));
        assertNotNull(Theme.getString(text), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.idle();
    }

    public AccountInfo waitForAccount() throws Exception {
        app.waitFor(() -> AccountManager2.getInstance().getAccount(false) != null
                && AccountManager2.getInstance().getAccount(false).mUid != null);
        return AccountManager2.getInstance().getAccount(false);
    }

    /** Signs in with the password of an account the server holds, from the login window. */
    public AccountLoginView signInWithPassword(String name, String password) {
        openLoginWindow();
        return signInOnLoginWindow(name, password);
    }

    /** From the user centre's settings, logs out and waits until the account is gone. */
    public void signOut() throws Exception {
        open();
        tap(top(), R.string.setting);
        tap(top(), R.string.account_exit);
        java.util.List<View> floating = RunningApp.floatingViews();
        tap(floating.get(floating.size() - 1), R.string.account_exit);
        app.waitFor(() -> AccountManager2.getInstance().getAccount(false) == null);
    }

    /** Signs in with the password of an account the server holds, from the login window on top. */
    public AccountLoginView signInOnLoginWindow(String name, String password) {
        top().findViewById(10004).performClick();
        app.idle();
        AccountLoginView form = RunningApp.find(top(), AccountLoginView.class);
        form.usernameEdit.setText(name);
        form.passwordEdit.setText(password);
        form.loginButton.performClick();
        return form;
    }
}
