/*
 * Holds five shared composable lambdas, each made by wrapping a named composable in
 * composableLambdaInstance and casting the result to a function of a layout scope receiver, the
 * Composer and an Int. The receiver type limits where each one can be invoked. As object
 * properties, each is created once and reused by every caller.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambda singletons used by the RGB wire options screen.
 */
@Suppress("UNCHECKED_CAST")
object RgbWireOptionsScreenLambdas {
  /**
   * The LazyItemScope receiver means this can only run as the content of a lazy list item.
   */
  internal val wireOptionsNote: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-211717203, false, WireOptionsNote) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * The ColumnScope receiver means this runs inside a Column's content.
   */
  internal val invalidWireOrderText: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(-2018541011, false, InvalidWireOrderText) as Function3<ColumnScope, Composer, Int, Unit>

  internal val wireSelectionWarning: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-9355823, false, WireSelectionWarning) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val wireReorderNoteText: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(1998277525, false, WireReorderNoteText) as Function3<ColumnScope, Composer, Int, Unit>

  /**
   * The RowScope receiver matches the content slot of a Material button.
   */
  internal val wireOrderButtonContent: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1870051597, false, WireOrderButtonContent) as Function3<RowScope, Composer, Int, Unit>
}
