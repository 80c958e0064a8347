package com.solrolor.elkotrol

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsToTheScanScreen() {
        AppHarness(compose).launch().apply { pass(5000) }
        compose.onNodeWithContentDescription("Elkotrol logo").assertIsDisplayed()
        compose.onNodeWithText("Tap a strip to control it").assertIsDisplayed()
        compose.onNodeWithText("Start Scan").assertIsDisplayed()
    }
}
