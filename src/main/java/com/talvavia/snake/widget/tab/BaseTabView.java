/*
 * Turns a ViewGroup's children into tabs by child index. The constructor gives each child a click
 * handler and selects tab 0. A tap on another tab calls selectTab and then the listener. A direct
 * selectTab call marks the tab without notifying the listener. The selection shows as each child's
 * selected state.
 */
package com.talvavia.snake.widget.tab;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tabs drawn by a layout: each child of the tab container is one tab, in order. A tap selects the
 * tab and tells the listener; selectTab only marks it.
 */
public class BaseTabView {

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    protected ViewGroup tabContainer;
    protected int currentTab = 0;
    private OnTabChangeListener listener;

    public BaseTabView(View tabContainer) {
        // The view must be a ViewGroup; any other view makes this cast throw.
        this.tabContainer = (ViewGroup) tabContainer;
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            // Each listener keeps its own child index, which is fixed when the view is built;
            // children added later get no handler.
            final int index = i;
            this.tabContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown does nothing and sends no callback.
                    if (index != currentTab) {
                        selectTab(index);
                        if (listener != null) {
                            listener.onTabChanged(index);
                        }
                    }
                }
            });
        }
        // With no children, this only sets currentTab to 0.
        selectTab(0);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void selectTab(int index) {
        // There is no range check; an index outside the children leaves none selected but is still
        // stored.
        currentTab = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Disabled children get no clicks, so the user cannot change tabs until they are enabled
     * again.
     */
    public void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setEnabled(enabled);
        }
    }
}
