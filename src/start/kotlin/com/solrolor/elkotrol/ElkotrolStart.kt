/*
 * Runs the setup, launches the activity, waits for Compose to settle, and walks every semantics
 * root to print its texts. It then renders the activity's decor view into a bitmap for the PNG.
 */
package com.solrolor.elkotrol

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solrolor.elkotrol.standin.LedStripStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches MainActivity through ElkotrolApplication under Robolectric, the app's host
 * here, with the Bluetooth permissions granted, Bluetooth on and three stand-in strips in range.
 * Prints the texts the screen shows and writes a PNG of it to target/start/screen.png.
 * Run: mvn -B test -Dtest=ElkotrolStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ElkotrolStart {
    /**
     * The rule is empty because ActivityScenario starts the activity; the rule only gives access
     * to the Compose hierarchy.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<ElkotrolApplication>()
        LedStripStandIn.switchOnBluetooth(app)
        // Strips are put in range before the launch, so they are already present when the app
        // starts.
        LedStripStandIn(app, "ELK-BLEDOM", "BE:FF:20:00:00:01").putInRange()
        LedStripStandIn(app, "ELK-BLEDOB", "BE:FF:20:00:00:02").putInRange()
        LedStripStandIn(app, "LEDDMX-00", "BE:FF:20:00:00:03").putInRange()

        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()

        println("---- screen texts ----")
        // Every root is walked, such as a dialog window, not only the activity's. useUnmergedTree
        // keeps each child's texts in separate nodes.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap takes the decor view's laid-out size. NATIVE graphics mode lets view.draw
            // paint real pixels into it.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File("target/start/screen.png").apply { parentFile!!.mkdirs() }
            // PNG is lossless, so the quality of 100 has no effect. use closes the stream even if
            // compress throws.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screen ${bitmap.width}x${bitmap.height} written to ${png.absolutePath}")
        }
    }

    /**
     * Walks depth-first: a node's texts first, then its content descriptions in brackets, then its
     * children.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
        node.children.forEach { printTexts(it) }
    }
}
