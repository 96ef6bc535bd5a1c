/*
 * Extends the drawer layout with a disabled flag that keeps the start drawer locked closed and
 * stops toggleDrawerState from opening it. It can also close all drawers and run a single callback
 * once the drawer has finished closing.
 */
package com.valberex.architecture.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class MainActivityDrawer extends DrawerLayout {

    /**
     * Set with the lock mode so toggleDrawerState can refuse to open the drawer; closing is never
     * refused.
     */
    private boolean drawerDisabled;

    public MainActivityDrawer(Context context) {
        super(context);
    }

    public MainActivityDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainActivityDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void disableDrawer() {
        drawerDisabled = true;
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
    }

    public void enableDrawer() {
        drawerDisabled = false;
        setDrawerLockMode(LOCK_MODE_UNLOCKED);
    }

    /**
     * An open start drawer is always closed, even when disabled. A closed one opens only while
     * enabled.
     */
    public void toggleDrawerState() {
        if (isDrawerOpen(Gravity.START)) {
            closeDrawer(Gravity.START);
        } else if (!drawerDisabled) {
            openDrawer(Gravity.START);
        }
    }

    /**
     * A null listener just closes the drawers. Otherwise each call adds its own listener, which
     * runs the callback on the next close.
     */
    public void closeDrawerWithListener(final DrawerCloseListener closeListener) {
        if (closeListener != null) {
            addDrawerListener(new DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    closeListener.onDrawerClosed();
                    // Removing itself keeps the callback from firing again on later closes.
                    removeDrawerListener(this);
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
        closeDrawers();
    }

    public interface DrawerCloseListener {
        void onDrawerClosed();
    }
}
