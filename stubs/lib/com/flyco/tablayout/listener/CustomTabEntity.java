/*
 * Stand-in for the FlycoTabLayout library (com.flyco.tablayout), which no registry serves here:
 * the data of one tab of a CommonTabLayout.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** Drawable resource shown while the tab is the current one. */
    int getTabSelectedIcon();

    /** Drawable resource shown while another tab is the current one. */
    int getTabUnselectedIcon();
}
