package com.roughike.bottombar;

/** Replacement for the BottomBar library's tab listener: told the id of the selected tab. */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
