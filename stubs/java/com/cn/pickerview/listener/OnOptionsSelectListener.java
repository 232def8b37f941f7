// Stand-in for com.cn.pickerview.listener.OnOptionsSelectListener: the four selected option indexes.
package com.cn.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
