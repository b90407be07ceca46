/*
 * Checks the start screen: its labels and banner, the storage permission gate on both main
 * buttons, where each button and menu item leads, the toasts when no store app can take an intent,
 * and the two-page help screen, including after recreation. When asked, start grants the
 * write-storage permission before the activity is built, so each test chooses whether the gate is
 * open.
 */
package com.example.eyecolorchanger.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    StartScreenActivity start(boolean granted) {
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        // Idles so work posted during setup has run before the checks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    Intent next(StartScreenActivity activity) {
        // Pops the next plain startActivity intent; null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithToolbarButtonsAndBanner() {
        StartScreenActivity activity = start(false);
        assertEquals("Eye Color Changer", ((Toolbar) activity.findViewById(R.id.toolbar_mainscreen)).getTitle().toString());
        assertEquals("Start Creation", ((TextView) activity.findViewById(R.id.ivBtnStartCreation)).getText().toString());
        assertEquals("My Creation", ((TextView) activity.findViewById(R.id.ivBtnCreation)).getText().toString());
        // isShown needs the banner and all its parents visible.
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void buttonsAskForStoragePermissionFirst() {
        StartScreenActivity activity = start(false);
        activity.findViewById(R.id.ivBtnStartCreation).performClick();
        activity.findViewById(R.id.ivBtnCreation).performClick();
        // Drains every started intent: without the permission none may name an app screen, and the
        // last permission request must carry the storage request code.
        for (Intent asked; (asked = next(activity)) != null; )
            assertNull(asked.getComponent());
        assertEquals(Utility.STORAGE_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startCreationOpensFirstActivity() {
        StartScreenActivity activity = start(true);
        activity.findViewById(R.id.ivBtnStartCreation).performClick();
        // With the permission granted, Start Creation opens FirstActivity and finishes the start
        // screen.
        assertEquals(FirstActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myCreationOpensMyCreationActivity() {
        StartScreenActivity activity = start(true);
        activity.findViewById(R.id.ivBtnCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void menuSendsPrivacyShareAndMoreAppsIntents() {
        StartScreenActivity activity = start(false);
        shadowOf(activity).clickMenuItem(R.id.action_main_screen_privacy);
        Intent privacy = next(activity);
        // Privacy opens an https page with ACTION_VIEW, share sends plain text starting with the
        // app name, and more apps opens a store search for the developer account name.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());

        shadowOf(activity).clickMenuItem(R.id.otvShare);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Eye Color Changer"));

        shadowOf(activity).clickMenuItem(R.id.otvMoreapp);
        assertEquals("market://search?q=pub:" + Utility.DEV_ACC_NAME, next(activity).getData().toString());
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStoreOrToastWithoutOne() {
        StartScreenActivity activity = start(false);
        // Without activity checks Robolectric accepts the store intent, so the first rate tap
        // starts it.
        shadowOf(activity).clickMenuItem(R.id.otvRateus);
        assertEquals("market://details?id=com.example.eyecolorchanger", next(activity).getData().toString());

        // From here Robolectric fails startActivity for intents no installed activity resolves, so
        // rate us and more apps each toast: two in all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.otvRateus);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.otvMoreapp);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void helpEntryOpensTheTwoPageHelp() {
        StartScreenActivity activity = start(false);
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Intent help = next(activity);
        // Built from the intent the menu sent; the pager has two pages and moves to the second.
        ActivityController<HelpScreenFragmentActivity> helpScreen = Robolectric.buildActivity(HelpScreenFragmentActivity.class, help).setup();
        ViewPager pager = helpScreen.get().findViewById(R.id.help_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Re-created, as after a process restart, the pages come back with their own pictures.
        pager = helpScreen.recreate().get().findViewById(R.id.help_pager);
        shadowOf(getMainLooper()).idle();
        // After recreation the restored second page must still show its own help2 background.
        Fragment second = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(R.drawable.help2, shadowOf(second.getView().findViewById(R.id.current_image).getBackground()).getCreatedFromResId());
    }
}
