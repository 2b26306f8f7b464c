package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens: applies the theme, asks for the licence when created, and lets the
 * screen set its layout, title and ads through setupActivity().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Asks the licence server whether this copy may run. When it may not, the user is told and the
     * screen finishes.
     */
    public static class LicenseChecker {
        public boolean check(Activity activity, String key) {
            boolean licensed = LicenseServer.isLicensed(activity, key);
            if (!licensed) {
                Toast.makeText(activity, R.string.not_licensed, Toast.LENGTH_LONG).show();
                activity.finish();
            }
            return licensed;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        checkLicense();
    }

    protected void setupActivity() {
        initLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled() && isAdAvailable()) {
            initAds();
        }
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isAdEnabled() {
        return true;
    }

    protected boolean isAdAvailable() {
        return true;
    }

    public void initAds() {
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean checkLicense();

    protected abstract void initLayout();
}
