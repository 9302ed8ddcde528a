package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replacement for the BottomBar library's view: a horizontal row whose tabs are its child views.
 * Tapping a tab or selectTabAtPosition selects it (selected state, full opacity; the others dimmed)
 * and, when the selection changes, tells the listener the tab's id.
 */
public class BottomBar extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.55f;

    private int selectedPosition = 0;
    private OnTabSelectListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(tab -> selectTabAtPosition(indexOfChild(tab), true));
        showSelection();
    }

    /** Like the library, tells the new listener the current tab at once so the page can match it. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && selectedPosition < getChildCount()) {
            listener.onTabSelected(getChildAt(selectedPosition).getId());
        }
    }

    public void selectTabAtPosition(int position, boolean animate) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        showSelection();
        if (listener != null) {
            listener.onTabSelected(getChildAt(position).getId());
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selectedPosition);
            tab.setAlpha(i == selectedPosition ? 1f : UNSELECTED_ALPHA);
        }
    }
}
