/*
 * Keeps the timing screen's three button labels as singleton composable lambdas, so each button
 * reuses one instance. Every lambda shows a single Text read from string resources.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

/**
 * Composable lambda singletons holding the button labels of the timing options screen.
 */
@Suppress("UNCHECKED_CAST")
object TimingOptionsScreenLambdas {
  // Label of the outlined button that syncs the light's time
  internal val syncLightTimeButtonLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1156245715, false, @Composable fun RowScope.() {
    // stringResource looks the text up during composition, so the label follows the current
    // resources and locale.
    Text(stringResource(R.string.sync_light_time_button))
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Casting to the RowScope form lets this fill a button's content slot.
   */
  internal val setButtonLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1368879998, false, @Composable fun RowScope.() {
    Text(stringResource(R.string.set_button))
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Built the same way as the other labels, with its own key and string.
   */
  internal val clearButtonLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1693739239, false, @Composable fun RowScope.() {
    Text(stringResource(R.string.clear_button))
  }) as Function3<RowScope, Composer, Int, Unit>
}
