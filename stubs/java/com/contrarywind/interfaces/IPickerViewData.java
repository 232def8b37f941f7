// Stand-in for com.contrarywind.interfaces.IPickerViewData: an item that gives the wheel its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
