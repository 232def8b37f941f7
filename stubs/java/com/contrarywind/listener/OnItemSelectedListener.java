// Stand-in for com.contrarywind.listener.OnItemSelectedListener (Android-PickerView wheelview).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
