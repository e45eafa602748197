/*
 * Robolectric tests of MainActivity3, the home screen. They cover its toolbar, buttons and ads,
 * the four-permission request it makes at start, the gallery, more and drawer actions, and back.
 * answer() simulates the user's choice by building the result intent the permission dialog would
 * return and dispatching it into the activity. grantAll() instead pre-grants through the
 * application shadow, so checks pass without any request. Each test reads the next started intent
 * or the latest toast to see what an action did.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;
import com.norteto.pushups.workout.powerups.homeworkouts.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Permission names as strings. answer() takes results in the order they were requested, so
     * READ and WRITE fill the first two slots of the start batch.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the other test classes this does not idle the looper; tests that need posted work
     * drain it themselves.
     */
    private MainActivity3 home() {
        return Robolectric.buildActivity(MainActivity3.class).setup().get();
    }

    /**
     * Answers the permission request in flight as the system's dialog does.
     */
    private void answer(MainActivity3 home, int... results) {
        // Reuses the names and request code of the last request, so it must follow a call that
        // actually requested permissions. Results line up index by index with those names.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Goes through the same activity-result path the platform uses for permission dialogs, so
        // the activity receives these names and results with the original request code.
        shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    private void grantAll() {
        // Grants all four permissions in the shadow application before the activity exists, so
        // later checks find them held.
        shadowOf(app).grantPermissions(READ, WRITE, "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
    }

    @Test
    public void launcherOpensHomeWithToolbarButtonsAdsAndPermissionBatch() {
        // Starts through the launcher intent rather than the class, which also checks that the
        // manifest makes this the launcher activity.
        MainActivity3 home = (MainActivity3) Start.launch();

        TextView title = home.getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar);
        assertEquals(home.getString(R.string.app_name), title.getText().toString());
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
        for (int id : new int[]{R.id.gallery, R.id.mycreation, R.id.more}) {
            assertTrue(home.findViewById(id).isShown());
        }
        LinearLayout nativeAd = home.findViewById(R.id.native_ad_container);
        // The native ad container must hold exactly one inflated view after startup.
        assertEquals(1, nativeAd.getChildCount());
        assertEquals("Test advertiser", ((TextView) home.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_container).getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The start-up request uses code 124 and asks for all four permissions in this order.
        assertEquals(124, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE, "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"}, request.requestedPermissions);
    }

    @Test
    public void storageRefusedAtStartClosesHome() {
        MainActivity3 home = home();
        // Results in request order are READ granted, WRITE denied, and contacts and phone granted.
        // Refusing WRITE alone is enough to show the toast and finish.
        answer(home, 0, -1, 0, 0);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void storageGrantedAtStartKeepsHome() {
        MainActivity3 home = home();
        // Both storage permissions are granted and the other two denied, and home stays open, so
        // only storage decides.
        answer(home, 0, 0, -1, -1);

        assertFalse(home.isFinishing());
    }

    @Test
    public void galleryWithStorageOpensCategories() {
        grantAll();
        MainActivity3 home = home();
        home.findViewById(R.id.gallery).performClick();

        assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryWithoutStorageAsksAndAGrantOpensCategories() {
        MainActivity3 home = home();
        // Answering the start batch with all granted does not grant anything in the shadow
        // application. The gallery tap therefore still finds READ missing and asks for it alone.
        answer(home, 0, 0, 0, 0);
        home.findViewById(R.id.gallery).performClick();

        assertArrayEquals(new String[]{READ}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // A single granted result for that one-permission request makes the activity start
        // CategoryActivity.
        answer(home, 0);
        assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPermissionRefusedAsksAgain() {
        MainActivity3 home = home();
        answer(home, 0, 0, 0, 0);
        home.findViewById(R.id.gallery).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        // Denying the gallery request leads to a new READ request, a different object from the
        // first. Home stays open instead of finishing as it does at start.
        answer(home, -1);

        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertArrayEquals(new String[]{READ}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertFalse(home.isFinishing());
    }

    @Test
    public void moreOpensDeveloperPage() {
        MainActivity3 home = home();
        home.findViewById(R.id.more).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // No activity-resolution check is switched on here, so the ACTION_VIEW intent is simply
        // recorded.
        assertEquals(AppConfig.developerUrl, intent.getDataString());
    }

    @Test
    public void moreWithoutStoreAppShowsToast() {
        grantAll();
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves. The toast shows that the activity reports this instead of crashing.
        shadowOf(app).checkActivities(true);
        MainActivity3 home = home();
        home.findViewById(R.id.more).performClick();

        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenStorePagesShareAndPrivacy() {
        grantAll();
        MainActivity3 home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        // The expected store page is built from the same prefix and package name.
        String storePage = "https://play.google.com/store/apps/details?id=" + home.getPackageName();

        // Drains the startup work first. openDrawer with animate set to false then opens the
        // drawer at once.
        shadowOf(getMainLooper()).idle();
        drawer.openDrawer(Gravity.START, false);
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        navigation.getMenu().performIdentifierAction(R.id.Moreapp, 0);
        // Gives the item's handling one second of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer slides shut as it is drawn.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Moreapp uses a market: search URI built from the account_name string, not the web
        // prefix.
        assertEquals("market://search?q=pub:" + home.getString(R.string.account_name), shadowOf(home).getNextStartedActivity().getDataString());

        navigation.getMenu().performIdentifierAction(R.id.Rateus, 0);
        assertEquals(storePage, shadowOf(home).getNextStartedActivity().getDataString());

        navigation.getMenu().performIdentifierAction(R.id.Share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps its intent in a chooser. The wrapped intent's text is the store page with an
        // &hl=en suffix.
        assertEquals(storePage + "&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));

        navigation.getMenu().performIdentifierAction(R.id.Privacy, 0);
        assertEquals(AppConfig.siteUrl, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerShareWithoutStorageAsksForIt() {
        MainActivity3 home = home();
        // The start batch is answered all granted, yet nothing is held, so Share asks for READ
        // with request code 5 instead of the start batch's 124.
        answer(home, 0, 0, 0, 0);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.Share, 0);

        assertArrayEquals(new String[]{READ}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(5, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity3 home = home();
        home.onBackPressed();

        assertTrue(home.isFinishing());
    }
}
