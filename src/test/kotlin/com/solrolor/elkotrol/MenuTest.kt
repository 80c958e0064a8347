/*
 * UI tests for the overflow menu and the About dialog. They use the same compose rule and
 * AppHarness pair as the other screen tests, and each opens the ELK-BLEDOM strip before using the
 * menu. The consent tests turn on the GDPR area through the ump.gdprArea system property. The
 * @After method clears that property so no later test inherits it. The feedback tests make
 * Robolectric check activity resolution, so a feedback intent either finds the registered mail app
 * or ends in the toast.
 */
package com.solrolor.elkotrol

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val harness = AppHarness(compose)

    private fun openMenu() {
        harness.openStrip("ELK-BLEDOM", "BE:FF:20:00:00:01")
    }

    /**
     * Runs after every test, failing ones included, because a system property outlives the test
     * that set it.
     */
    @After
    fun leaveGdprArea() {
        System.clearProperty("ump.gdprArea")
    }

    @Test
    fun outsideTheGdprAreaTheMenuHasNoConsentItem() {
        openMenu()
        harness.menu(null)
        compose.onNodeWithText("Clear saved names").assertIsDisplayed()
        compose.onNodeWithText("About").assertIsDisplayed()
        compose.onAllNodesWithText("Manage data consent").assertCountEquals(0)
    }

    @Test
    fun inTheGdprAreaManageConsentResetsAndAsksAgain() {
        System.setProperty("ump.gdprArea", "true")
        openMenu()
        // With the property set, opening the strip already raises the consent dialog, and its
        // positive button answers it.
        val firstAsk = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(firstAsk.isShowing)
        firstAsk.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        harness.pass(0)
        harness.menu("Manage data consent")
        harness.pass(0)
        val secondAsk = ShadowAlertDialog.getLatestAlertDialog()
        // assertNotSame shows that Manage data consent raised a new dialog rather than leaving the
        // first one showing.
        assertNotSame(firstAsk, secondAsk)
        assertTrue(secondAsk.isShowing)
    }

    @Test
    fun aboutSendFeedbackStartsAnEmail() {
        // With checkActivities(true), starting an intent that no registered activity resolves
        // throws. The next lines register a mail app for ACTION_SENDTO with a mailto: uri, so the
        // feedback intent resolves.
        shadowOf(harness.app).checkActivities(true)
        val emailApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } }
        shadowOf(harness.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), emailApp)
        openMenu()
        harness.menu("About")
        compose.onNodeWithText("Elkotrol").assertIsDisplayed()
        harness.click("Send feedback")
        val email = shadowOf(harness.app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun sendFeedbackWithoutAnEmailAppShowsAToast() {
        // No mail app is registered here, so the feedback intent can't resolve and the toast text
        // is asserted instead.
        shadowOf(harness.app).checkActivities(true)
        openMenu()
        harness.menu("About")
        harness.click("Send feedback")
        assertEquals("Error finding email client", ShadowToast.getTextOfLatestToast())
    }
}
