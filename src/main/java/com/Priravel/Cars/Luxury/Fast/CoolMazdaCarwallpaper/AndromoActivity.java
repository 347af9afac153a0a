/*
 * Base screen that sets the theme before the window exists. Its setupActivity lays out the
 * content, sets the title and finishes the screen when the subclass reports its feature off.
 * Subclasses supply the layout, title and feature check, and may override the theme, the detail
 * flag and the banner hook loadAdBanner, which onResume calls every time.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. It applies the screen's theme, sets its layout and title, keeps a screen
 * that is not enabled from opening and refreshes the banner whenever the screen resumes.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether the feature a screen needs is unlocked. The key "none" means the screen needs
     * nothing unlocked; no other key is enabled.
     */
    public static class FeatureChecker {
        public boolean isEnabled(Activity activity, String key) {
            return "none".equals(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before super.onCreate makes the window.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdBanner();
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        // The check runs after the layout and title are set, so a screen that finishes has still
        // built its views.
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    protected int getThemeStyle() {
        // A subclass that reports itself as a detail screen gets the detail style unless it
        // overrides this method too.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean hasAds() {
        return false;
    }

    public void loadAdBanner() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setContentLayout();
}
