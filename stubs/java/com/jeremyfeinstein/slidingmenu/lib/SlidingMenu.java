package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SlidingMenu library, which no registry reachable here serves,
 * with only the members NavigationMenu calls. Attached to an activity, it takes the window's
 * content into itself and lays the menus over it, leaving the behind offset of the content in
 * sight; the show calls really show and hide them. In RIGHT mode the menu is the one on the
 * right, which showSecondaryMenu shows. Touch modes, shadows and fading are accepted and not
 * drawn.
 */
public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private View menu;
    private View secondaryMenu;
    private int behindOffset;
    private int mode;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * The window's whole content, action bar included, moves into this view (SLIDING_WINDOW).
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup holder = (ViewGroup) activity.getWindow().getDecorView();
        View content = holder.getChildAt(0);
        holder.removeView(content);
        addView(content, 0);
        holder.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMenu(int layoutId) {
        menu = replace(menu, layoutId, mode != RIGHT);
    }

    public void setSecondaryMenu(int layoutId) {
        secondaryMenu = replace(secondaryMenu, layoutId, false);
    }

    private View replace(View old, int layoutId, boolean left) {
        removeView(old);
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (left) {
            params.rightMargin = behindOffset;
        } else {
            params.leftMargin = behindOffset;
        }
        view.setVisibility(GONE);
        addView(view, params);
        return view;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void showMenu() {
        show(menu);
    }

    public void showSecondaryMenu() {
        show(mode == RIGHT ? menu : secondaryMenu);
    }

    private void show(View view) {
        if (view != null) {
            showContent();
            view.setVisibility(VISIBLE);
            view.bringToFront();
        }
    }

    public void showContent() {
        for (View view : new View[] {menu, secondaryMenu}) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }
}
