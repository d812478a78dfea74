/*
 * Keeps a toolbar's navigation icon in step with the start-side drawer. The constructor puts a
 * DrawerArrowDrawable on the toolbar as its icon. Slide events then set the drawable's progress,
 * and open and close events reach the overridable onOpened and onClosed hooks. toggle() chooses
 * between opening and closing. The class does not register itself, so the caller must add it to
 * the DrawerLayout as a DrawerListener before any of these events arrive.
 */
package ui;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import vpn.france.R;

/**
 * Ties a DrawerLayout to a Toolbar's navigation icon: the icon follows the drawer's slide, and
 * subclasses hear when the drawer has fully opened or closed.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final DrawerArrowDrawable slider;
    public final Delegate delegate;
    public final boolean indicatorEnabled = true;
    public final int openDescription = R.string.drawer_open;
    public final int closeDescription = R.string.drawer_close;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        // The drawable is built from the toolbar's context, so it is styled from the toolbar's
        // theme.
        this.slider = new DrawerArrowDrawable(toolbar.getContext());
        this.delegate = new Delegate(toolbar);
        toolbar.setNavigationIcon(slider);
        // The icon is labelled with the open description when the toggle is created.
        delegate.setDescription(openDescription);
    }

    public void onOpened() {
    }

    public void onClosed() {
    }

    public final void setPosition(float position) {
        // Progress 0 draws the three-bar icon and 1 the full arrow; values in between morph
        // between the two.
        slider.setProgress(position);
    }

    /**
     * Closes the drawer when any of it shows, opens it otherwise.
     */
    public final void toggle() {
        // isDrawerVisible is true during any part of a slide, so a half-open drawer is closed
        // rather than opened.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public final void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The offset is clamped to 0..1 before it becomes the arrow's progress: 1.2 gives 1, -0.1
        // gives 0, and 0.4 stays 0.4.
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public final void onDrawerOpened(@NonNull View drawerView) {
        onOpened();
    }

    @Override
    public final void onDrawerClosed(@NonNull View drawerView) {
        onClosed();
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    /**
     * Sets the navigation icon's content description.
     */
    public static final class Delegate {
        public final Toolbar toolbar;

        public Delegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public final void setDescription(int resId) {
            toolbar.setNavigationContentDescription(resId);
        }
    }
}
