// Stand-in for com.cn.pickerview.listener.CustomListener: called with the picker's inflated custom layout.
package com.cn.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
