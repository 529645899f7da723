package com.uc.base.aerie;

import android.app.Activity;
import android.os.Bundle;

public class FakeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // placeholder activity: closes itself right away
        finish();
    }
}
