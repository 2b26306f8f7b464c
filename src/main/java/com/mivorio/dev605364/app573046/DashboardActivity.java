/*
 * Activity base that, on creation, either turns off the action bar's up button or works out this
 * activity's position in the list of configured activity class names, then optionally shows a
 * content ad and reports the creation to AdHelper. The options menu combines an inflated menu
 * resource with a share item; the share item is handled here, and other items go to AppInfo first
 * and then to the superclass. Subclasses decide whether the up button is hidden and whether the
 * content ad is shown.
 */
package com.mivorio.dev605364.app573046;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Stays -1 if the up button is hidden or if no configured name matches this class.
     */
    int matchedIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this is true, the index lookup below is skipped, so matchedIndex keeps its -1.
        if (shouldHideActionBarHome()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (matchedIndex == -1) {
            // Find this activity's position among the configured activity class names.
            String[] classNamesForMenu = getActivityClassNames();
            String currentClassName = getClass().getName();
            String packageName = getPackageName();
            String packagePrefix = packageName + ".";
            int length = classNamesForMenu.length;
            // Configured names are relative to the package, so with package "com.x" the entry
            // "Foo" matches class "com.x.Foo"; the first match wins.
            for (int i = 0; i < length; i++) {
                if (currentClassName.equals(packagePrefix + classNamesForMenu[i])) {
                    matchedIndex = i;
                    break;
                }
            }
        }

        // Looks up contentAdLayout in the content view, so the subclass's layout must already be
        // set.
        if (isContentAdEnabled()) {
            AdHelper.showContentAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
        }

        AdHelper.notifyActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Add standard menu items to menu.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        // menu.add may return null here; in that case the share item is added without an icon or
        // action flag.
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing both drawables drops the view's hold on its images before the field itself is
        // released.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceCapabilities.createShareIntent(this));
                result = true;
                break;
            default:
                // AppInfo gets the first chance at any non-share item; the superclass is asked
                // only when AppInfo reports it did not handle the item.
                if (!AppInfo.handleOptionsItemSelected(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }
                else {
                    result = true;
                }
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBarHome();

    protected abstract boolean isContentAdEnabled();
}
