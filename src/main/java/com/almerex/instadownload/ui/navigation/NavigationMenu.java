/*
 * Attaches a SlidingMenu to the activity's window and fills its panes with a LeftMenuFragment, a
 * RightMenuFragment or both, depending on the Mode. initialize must run before any other method
 * except the constructors, because it creates the SlidingMenu that the others use. It then applies
 * the stored mode through setMode. The mode kept in the field decides which panes showLeftMenu and
 * showRightMenu may open.
 */
package com.almerex.instadownload.ui.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Handler;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.almerex.instadownload.R;
import com.almerex.instadownload.toolbox.ScreenUtils;
import com.almerex.instadownload.ui.fragments.LeftMenuFragment;
import com.almerex.instadownload.ui.fragments.RightMenuFragment;

/**
 * The NavigationMenu API is responsible for managing the visibility behavior of the menus
 */
public class NavigationMenu {

    private Activity activity;
    private SlidingMenu menu;
    private Mode mode;

    /**
     * Defaults to a left-only menu.
     */
    public NavigationMenu(Activity activityResolver) {
        this(activityResolver, Mode.LEFT);
    }

    public NavigationMenu(Activity activityResolver, Mode mode) {
        this.activity = activityResolver;
        this.mode = mode;
    }

    public void initialize() {

        menu = new SlidingMenu(activity);
        // Margin mode lets a swipe that starts at the screen edge pull the menu open.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.menu_shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setSecondaryShadowDrawable(R.drawable.shadowright);
        // The content keeps 12.5% of the screen width visible while the menu is open; for example,
        // a 720 px wide screen gives (int)(720 * 0.125) = 90 px.
        int behindOffset = (int) (ScreenUtils.getWidth(activity) * 0.125);
        menu.setBehindOffset(behindOffset);
        menu.setFadeDegree(0.35f);
        // SLIDING_WINDOW makes the whole window slide, including the action bar.
        menu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);

        setMode(mode);
    }

    public void setMenu(int id, Fragment fragment) {
        // commit schedules the transaction, so the fragment is attached later, not during this
        // call. The container id must already exist in the menu layout set on the SlidingMenu.
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }

    public void setLeftMenu(Fragment fragment) {
        setMenu(R.id.left_menu_frame, fragment);
    }

    public void setRightMenu(Fragment fragment) {
        setMenu(R.id.right_menu_frame, fragment);
    }

    public void setMode(Mode mode) {
        this.mode = mode;

        switch (mode) {
            case LEFT:
                // The frame layout is set before the fragment so that left_menu_frame exists when
                // the transaction replaces its contents.
                menu.setMode(SlidingMenu.LEFT);
                menu.setShadowDrawable(R.drawable.shadow);
                menu.setMenu(R.layout.menu_left_frame);
                // Each setMode call creates new fragment instances that replace any earlier ones
                // in the frames.
                setLeftMenu(new LeftMenuFragment());
                break;
            case RIGHT:
                menu.setMode(SlidingMenu.RIGHT);
                menu.setShadowDrawable(R.drawable.shadowright);
                // With the right menu alone, it is the sliding menu's primary menu.
                menu.setMenu(R.layout.menu_right_frame);
                setRightMenu(new RightMenuFragment());
                break;
            case LEFT_RIGHT:
                // Left is the primary pane and right the secondary; each gets its own shadow and
                // frame layout before its fragment is added.
                menu.setMode(SlidingMenu.LEFT_RIGHT);
                menu.setSecondaryShadowDrawable(R.drawable.shadowright);
                menu.setShadowDrawable(R.drawable.shadow);
                menu.setMenu(R.layout.menu_left_frame);
                menu.setSecondaryMenu(R.layout.menu_right_frame);
                setLeftMenu(new LeftMenuFragment());
                setRightMenu(new RightMenuFragment());
                break;
        }
    }

    public void showLeftMenu() {
        // In RIGHT mode the primary pane holds the right menu, so the left request is ignored
        // there.
        if (mode != Mode.RIGHT) {
            menu.showMenu();
        }
    }

    public void showRightMenu() {
        // Ignored in LEFT mode, where no secondary pane is set.
        if (mode != Mode.LEFT) {
            menu.showSecondaryMenu();
        }
    }

    public void hideMenu() {
        // Closing the menu is delayed slightly rather than done in the calling click handler.
        responsiveUiAction(new Runnable() {
            @Override
            public void run() {
                menu.showContent();
            }
        });
    }

    private void responsiveUiAction(Runnable runnable) {
        // Posts 50 ms later on the calling thread's Looper, so it must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(runnable, 50);
    }

    public void enableSwipeShow() {
        // Restores the edge-swipe mode that initialize sets.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    public void disableSwipeShow() {
        // Swipes no longer open the menu; the show methods still open it from code.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    public enum Mode {
        LEFT,
        RIGHT,
        LEFT_RIGHT
    }
}
