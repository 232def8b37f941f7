/*
 * Behaves exactly like a plain ScrollView, since both constructors only pass their arguments to
 * it.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
