package com.ralvevex.app13283.view.navigationdrawer;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

/**
 * The appcompat drawer toggle bound to an AnimationSpeedDrawerLayout, so it can be registered as
 * that layout's DrawerListener. Callers still add it with addDrawerListener for the indicator to
 * follow the drawer.
 */
public class ActionBarDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle
        implements AnimationSpeedDrawerLayout.DrawerListener {

    public ActionBarDrawerToggle(Activity activity, AnimationSpeedDrawerLayout drawerLayout, Toolbar toolbar,
                                 @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
