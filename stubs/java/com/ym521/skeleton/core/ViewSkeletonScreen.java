// Stand-in for com.ym521.skeleton.core.ViewSkeletonScreen: the placeholder layout takes the view's place
// in its parent until hide(), which puts the app's view back. Shimmer is not drawn.
package com.ym521.skeleton.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {
    private final View view;
    private View skeleton;

    private ViewSkeletonScreen(View view, int layout) {
        this.view = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            skeleton = LayoutInflater.from(view.getContext()).inflate(layout, parent, false);
            skeleton.setLayoutParams(view.getLayoutParams());
            parent.removeViewAt(index);
            parent.addView(skeleton, index);
        }
    }

    public void hide() {
        ViewGroup parent = skeleton == null ? null : (ViewGroup) skeleton.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeleton);
            parent.removeViewAt(index);
            parent.addView(view, index, skeleton.getLayoutParams());
        }
    }

    public void dismiss() {
        hide();
    }

    public static class Builder {
        private final View view;
        private int layout;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public ViewSkeletonScreen show() {
            return new ViewSkeletonScreen(view, layout);
        }
    }
}
