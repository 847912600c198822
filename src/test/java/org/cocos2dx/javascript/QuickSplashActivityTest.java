/*
 * Robolectric tests of the consent flow before the game. The splash shows a dialog whose text
 * carries two links. Agreeing stores privacy=true in the global preferences and opens AppActivity;
 * disagreeing finishes with nothing stored; a stored consent skips the dialog. The tests also
 * check that the application class sets FApi.gameId from the config and that each link opens
 * PrivacyActivity with its document.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jl.sdk.common.FApi;
import com.jl.sdk.common.JlApplication;

import hm.gyswz.aligames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickSplashActivityTest {

    /**
     * Read after the clicks. Robolectric gives every test a fresh application, so consent from one
     * test does not reach another.
     */
    private final SharedPreferences global = RuntimeEnvironment.getApplication().getSharedPreferences("global", 0);

    @Test
    public void applicationSetsGameIdFromConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JlApplication);
        // The gameid the tests expect from the config.
        assertEquals(1200001, FApi.gameId);
    }

    @Test
    public void agreeStoresConsentAndOpensGameAndLaterLaunchesSkipTheDialog() {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        // Exactly two clickable spans, which linksOpenTheirDocuments expects to open yinsi then
        // yonghu.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(global.getBoolean("privacy", false));
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        QuickSplashActivity again = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        // Still one dialog in total: with consent stored, the second launch opens AppActivity
        // without showing another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(AppActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ActivityController<QuickSplashActivity> notRoot = Robolectric.buildActivity(QuickSplashActivity.class);
        shadowOf(notRoot.get()).setIsTaskRoot(false);
        // A splash that is not the task root finishes right away during setup, without showing the
        // dialog flow.
        assertTrue(notRoot.setup().get().isFinishing());
    }

    @Test
    public void disagreeFinishesWithoutConsent() {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(global.getBoolean("privacy", false));
        // Disagreeing leaves no activity started, so the game never opens.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirDocuments() {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Expected document for each link in span order, matching PrivacyActivity's type values.
        int[] documents = {R.string.yinsi, R.string.yonghu};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            TextView shown = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            // Each click starts an intent that PrivacyActivity turns into the matching text. The
            // extra is checked only through what the page shows.
            assertEquals(page.getString(documents[i]), shown.getText().toString());
        }
    }
}
