// Stand-in for com.cn.pickerview.view.OptionsPickerView: a dialog over the app's layout with up to four
// linked wheels (WheelViews options1..options4, found by id or added to the LinearLayout `optionspicker`).
package com.cn.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.cn.pickerview.adapter.ArrayWheelAdapter;
import com.cn.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[4];
    private final int[] selected;
    private Object[] lists;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected = options.selectOptions.clone();
    }

    public void setPicker(List<T> options1) {
        setLists(options1);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setLists(options1, options2);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        setLists(options1, options2, options3);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3,
                          List<List<List<List<T>>>> options4) {
        setLists(options1, options2, options3, options4);
    }

    private void setLists(Object... lists) {
        this.lists = lists;
        ViewGroup container = container("optionspicker");
        for (int k = 0; k < 4; k++) {
            if (k >= lists.length) {
                selected[k] = 0;
                View v = findByName("options" + (k + 1));
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            } else if (wheels[k] == null) {
                final int level = k;
                wheels[k] = wheel(container, "options" + (k + 1));
                wheels[k].setOnItemSelectedListener(index -> {
                    selected[level] = index;
                    for (int j = level + 1; j < 4; j++) {
                        selected[j] = 0;
                    }
                    refresh(level + 1);
                });
            }
        }
        refresh(0);
    }

    /** The items of level k under the options selected above it. */
    private List<?> items(int k) {
        Object o = lists[k];
        for (int j = 0; j < k && o != null; j++) {
            List<?> l = (List<?>) o;
            o = selected[j] < l.size() ? l.get(selected[j]) : null;
        }
        return (List<?>) o;
    }

    private void refresh(int from) {
        for (int k = from; k < lists.length; k++) {
            List<?> items = items(k);
            int size = items == null ? 0 : items.size();
            selected[k] = Math.max(0, Math.min(selected[k], size - 1));
            wheels[k].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[k].setCurrentItem(selected[k]);
        }
    }

    /** Hands the selected indexes (0 for levels not shown) to the builder's listener. */
    public void returnData() {
        if (options.optionsSelectListener != null) {
            // The view argument is always null here, while the library passes the view that was
            // clicked to confirm the choice.
            options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], selected[3], null);
        }
    }
}
