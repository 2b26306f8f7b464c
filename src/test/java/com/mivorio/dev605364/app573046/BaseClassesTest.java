/*
 * Robolectric tests of the base screens. Every screen built here is refused its licence, and a
 * Dashboard subclass checks the dashboard's position lookup, title, options menu and action-bar
 * home setting. Dashboard's static hideHome flag is shared state that each test sets before
 * building the activity.
 */
package com.mivorio.dev605364.app573046;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /** A dashboard screen listed second among its screens. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static so a test can set it before Robolectric builds the activity;
         * shouldHideActionBarHome returns it.
         */
        static boolean hideHome;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setupActivity runs after super.onCreate, so the test expects the layout and title to
            // be built even though the licence check finishes the screen.
            setupActivity();
        }

        @Override
        public String[] getActivityClassNames() {
            // This class's name is second in the list, so the test expects matchedIndex 1.
            return new String[] {"Gallery81631", "BaseClassesTest$Dashboard"};
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean checkLicense() {
            // The check is expected to fail here, showing the not-licensed toast and finishing the
            // screen.
            return new LicenseChecker().check(this, "none");
        }

        @Override
        protected void initLayout() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        protected boolean shouldHideActionBarHome() {
            return hideHome;
        }

        @Override
        protected boolean isContentAdEnabled() {
            return true;
        }
    }

    @Test
    public void everyScreenIsRefusedItsLicenceAndFinishesBehindItsBuiltViews() {
        for (Class<? extends Activity> screen : new Class[] {Gallery81631.class, Gallery81631_Content.class, Dashboard.class}) {
            // Reset on each turn, so the latest toast belongs to the screen just built.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals("This copy is not licensed.", ShadowToast.getTextOfLatestToast());
            // The content-ad layout is still found on a finishing screen, because setup continues
            // after finish().
            assertNotNull(activity.findViewById(R.id.contentAdLayout));
        }
    }

    @Test
    public void theDashboardFindsItsPositionAndOffersAboutAndSharingTheApp() {
        Dashboard.hideHome = false;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(1, activity.matchedIndex);
        assertEquals("Dashboard", activity.getTitle().toString());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Two items: share and about.
        assertEquals(2, menu.size());

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        // createShareIntent wraps the send intent in a chooser, so the send intent is read from
        // the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Jardines Modernos", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.about)));
        // Runs pending main-looper work before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Jardines Modernos version 1.0", message.getText().toString());

        // An unknown item id is reported as not handled.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(12345)));
    }

    @Test
    public void aDashboardWithItsHomeHiddenLooksNothingUp() {
        Dashboard.hideHome = true;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        // With home hidden, the test expects no lookup (matchedIndex -1) and no up arrow in the
        // action bar.
        assertEquals(-1, activity.matchedIndex);
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
