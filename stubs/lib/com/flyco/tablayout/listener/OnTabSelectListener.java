/*
 * Stand-in for the FlycoTabLayout library (com.flyco.tablayout), which no registry serves here:
 * the callback of a CommonTabLayout when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped; it is now the current tab. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
