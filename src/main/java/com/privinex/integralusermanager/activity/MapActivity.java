/*
 * Map screen that only inflates activity_map through getResLayout; intView does no further setup.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

public class MapActivity extends BaseActivity {




    @Override
    public int getResLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void intView(Bundle savedInstanceState) {




    }
}
