/*
 * Relaunches the main screen: it finishes an InfoFlowActivity found as the held app context, first
 * setting ExitState.exitProcess to false, then starts a new one with startupFrom 84 and
 * startupType "suspension", and finishes itself.
 */
package com.uc.infoflow.qiqu.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.uc.app.ExitState;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.R;

public class InfoflowLiteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContextHolder.getContext() instanceof InfoFlowActivity) {
            ExitState.exitProcess = false;
            ((InfoFlowActivity) AppContextHolder.getContext()).finish();
        }
        Intent intent = new Intent(this, InfoFlowActivity.class);
        intent.putExtra("startupFrom", 84);
        intent.putExtra("startupType", "suspension");
        startActivity(intent);
        finish();
        // Called after finish() so the exit uses these animations instead of the default ones.
        overridePendingTransition(R.anim.activity_in_ltr, R.anim.activity_fade_out);
    }
}
