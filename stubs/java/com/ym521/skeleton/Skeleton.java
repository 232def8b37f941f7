// Stand-in for com.ym521.skeleton.Skeleton: entry point of the placeholder ("skeleton") screens.
package com.ym521.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ym521.skeleton.core.RecyclerViewSkeletonScreen;
import com.ym521.skeleton.core.ViewSkeletonScreen;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
