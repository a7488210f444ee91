/*
 * Switches a toolbar's navigation button between a drawer indicator and an up arrow for a menu
 * template. turnOn enables the drawer indicator, disables home-as-up, resyncs the toggle and then
 * applies the template's drawer icon. turnOff does the reverse and leaves the icon alone.
 * Subclasses that override either method must call the super version.
 */
package com.ralvevex.app13283.activity.menu.actionbarcontroller;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app13283.view.navigationdrawer.ActionBarDrawerToggle;

public class BaseActionBarController {

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    protected final AbstractMenuTemplate mTemplate;
    /**
     * Not assigned by the constructor, so a subclass must set it before turnOn or turnOff runs,
     * since both call methods on it.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    BaseActionBarController(AppCompatActivity activity, Toolbar toolbar, AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // syncState runs after both flags are set, so it sees their new values.
        mDrawerToggle.syncState();

        int iconResId = mTemplate.drawerIconId();
        // A zero id skips the call and leaves the toolbar's current navigation icon in place.
        if (0 != iconResId)
            mToolbar.setNavigationIcon(iconResId);
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    public interface OnMenuClosedListener {
        public void onMenuClosed();
    }

}
