package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

/**
 * Composable lambda singletons used by the command option screens.
 */
object ComposableSingletons {

    // Lambdas used by NameOptionsScreen.
    internal object NameOptionsScreenLambdas {

        /**
         * Vals in an object are set once, so every read returns the same lambda instance on each
         * recomposition.
         */
        internal val nameFieldLabel: @Composable () -> Unit = NameFieldLabel

        internal val nameFieldIcon: @Composable () -> Unit = NameFieldIcon

        /**
         * The RowScope receiver limits this to row content slots, unlike the two receiver-less
         * lambdas above.
         */
        internal val saveNameButtonLabel: @Composable RowScope.() -> Unit = SaveNameButtonLabel

        // clear name button
        internal val clearNameButtonLabel: @Composable RowScope.() -> Unit =
            @Composable { Text(stringResource(R.string.clear_name_button)) }
    }

    // Lambdas used by PatternOptionsScreen.
    internal object PatternOptionsScreenLambdas {

        // set pattern button
        internal val setPatternButtonLabel: @Composable RowScope.() -> Unit = @Composable {
            // stringResource resolves during composition, so labels follow the current locale.
            Text(stringResource(R.string.set_pattern_button))
        }

        // set speed button
        internal val setSpeedButtonLabel: @Composable RowScope.() -> Unit = @Composable {
            Text(stringResource(R.string.set_speed_button))
        }

        // set brightness button
        internal val setBrightnessButtonLabel: @Composable RowScope.() -> Unit = @Composable {
            Text(stringResource(R.string.set_brightness_button))
        }
    }
}
