/*
 * Supplies the display labels of the light patterns available for a given ElkStrip.Type. The type
 * is fixed at construction. The patternList getter uses it to pick one of two hard-coded label
 * lists: one shared by DOM and DOB strips, the other for DMX strips. Nothing else is stored, so a
 * provider can be created wherever the strip type is known and read any number of times.
 */
package com.solrolor.elkotrol.lightstrip.data

import com.solrolor.elkotrol.bluetooth.ElkStrip

/**
 * The type is a val, so a provider always answers for the strip type it was built with; a
 * different strip needs a new provider.
 */
class PatternListProvider(
    val type: ElkStrip.Type
) {

    /**
     * A custom getter with no backing field: every read runs the when again and builds a new List
     * through listOf, so nothing is cached and each caller gets its own list instance. The when is
     * an expression without an else branch, so its branches must cover every ElkStrip.Type value
     * for the code to compile, and a new type added there would have to get a branch here.
     */
    val patternList get() = when (type) {
        // DOM and DOB share one branch, so both types get the same 29 labels in the same order.
        ElkStrip.Type.DOM, ElkStrip.Type.DOB -> {
            // Positions run from 0 to 28: index 0 is "Static Red", index 6 is "Static White" and
            // index 7 is "Three Color Jumping Change". An index taken from the longer DMX list,
            // such as 29, lies past the end here, and list[29] would throw
            // IndexOutOfBoundsException, so any index chosen against one strip type has to be
            // checked against this list's size before use with another.
            listOf(
                "Static Red", "Static Blue", "Static Green", "Static Cyan", "Static Yellow", "Static Purple", "Static White",
                "Three Color Jumping Change", "Seven Color Jumping Change", "Three Color Cross Fade", "Seven Color Cross Fade",
                "Red Gradual Change", "Green Gradual Change", "Blue Gradual Change", "Yellow Gradual Change",
                "Cyan Gradual Change", "Purple Gradual Change", "White Gradual Change",
                "Red Green Cross Fade", "Red Blue Cross Fade", "Green Blue Cross Fade", "Seven color Strobe Flash",
                "Red Strobe Flash", "Green Strobe Flash", "Blue Strobe Flash", "Yellow Strobe Flash", "Cyan Strobe Flash", "Purple Strobe Flash", "White Strobe Flash"
            )
        }
        // DMX strips get a separate, much longer list, so the two lists differ both in size and in
        // what each position names.
        ElkStrip.Type.DMX -> {
            // The list holds 211 labels at positions 0 to 210: "Off" is index 0, index 1 is
            // "Forward Dreaming" and index 210 is "Close Curtain Swab Y C P". For example, the
            // seven single-color open-curtain labels start at index 94 with "Open Curtain Red", so
            // index 100 is "Open Curtain White". Labels are plain text, so their order is the only
            // link between a label and its position, and inserting or removing an entry shifts
            // every later index.
            listOf(
                "Off", "Forward Dreaming", "Backward Dreaming",
                "Forward 7 Colors", "Backward 7 Colors",
                "Forward R/G/B", "Backward R/G/B",
                "Forward Y/Cy/Vio", "Backward Y/Cy/Vio",
                "Forward 6 Colors Red", "Backward 6 Colors Red", "Forward 6 Colors Green", "Backward 6 Colors Green",
                "Forward 6 Colors Blue", "Backward 6 Colors Blue", "Forward 6 Colors Cyan", "Backward 6 Colors Cyan",
                "Forward 6 Colors Yellow", "Backward 6 Colors Yellow", "Forward 6 Colors Violet", "Backward 6 Colors Violet",
                "Forward 6 Colors White", "Backward 6 Colors White",
                "Forward Trailing 7 Colors", "Backward Trailing 7 Colors",
                "Forward Trailing Red", "Backward Trailing Red",
                "Forward Trailing Green", "Backward Trailing Green",
                "Forward Trailing Blue", "Backward Trailing Blue",
                "Forward Trailing Yellow", "Backward Trailing Yellow",
                "Forward Trailing Cyan", "Backward Trailing Cyan",
                "Forward Trailing Violet", "Backward Trailing Violet",
                "Forward Trailing White", "Backward Trailing White",
                "Forward Streaming 7 Colors", "Backward Streaming 7 Colors",
                "Forward Streaming R/G/B", "Backward Streaming R/G/B",
                "Forward Streaming Y/Cy/Vio", "Backward Streaming Y/Cy/Vio",
                "Forward Streaming Red/Green", "Backward Streaming Red/Green",
                "Forward Streaming Green/Blue", "Backward Streaming Green/Blue",
                "Forward Streaming Yellow/Blue", "Backward Streaming Yellow/Blue",
                "Forward Streaming Yellow/Cyan", "Backward Streaming Yellow/Cyan",
                "Forward Streaming Cyan/Violet", "Backward Streaming Cyan/Violet",
                "Forward Streaming BK", "Backward Streaming BK",
                "Open Curtain 7 Colors", "Close Curtain 7 Colors",
                "Open Curtain R/G/B", "Close Curtain R/G/B",
                "Open Curtain Y/Cy/Vio", "Close Curtain Y/Cy/Vio",
                "Forward Follow Spot 7 Colors", "Backward Follow Spot 7 Colors",
                "Forward Follow Spot R/G/B", "Backward Follow Spot R/G/B",
                "Forward Follow Spot Y/Cy/Vio", "Backward Follow Spot Y/Cy/Vio",
                "Forward Flutter 7 Colors", "Backward Flutter 7 Colors",
                "Forward Flutter R/G/B", "Backward Flutter R/G/B",
                "Forward Flutter Y/Cy/Vio", "Backward Flutter Y/Cy/Vio",
                "Hop 7 Colors", "Hop R/G/B", "Hop R/G/B",
                "Strobe 7 Colors", "Strobe R/G/B", "Strobe Y/Cy/Vio",
                "Gradual 7 Colors", "Gradual Red/Yellow",
                "Gradual Red/Violet", "Gradual Green/Cyan",
                "Gradual Green/Yellow", "Gradual Blue/Violet",
                "Close Curtain Red", "Close Curtain Green", "Close Curtain Blue",
                "Close Curtain Yellow ", "Close Curtain Cyan", "Close Curtain Violet", "Close Curtain White",
                "Open Curtain Red", "Open Curtain Green", "Open Curtain Blue", "Open Curtain Yellow",
                "Open Curtain Cyan", "Open Curtain Violet", "Open Curtain White",
                "Horse Race Red", "Horse Race Green", "Horse Race Blue", "Horse Race Yellow", "Horse Race Cyan", "Horse Race Violet", "Horse Race White",
                "Forward Run Red", "Backward Run Red",
                "Forward Run Green", "Backward Run Green",
                "Forward Run Blue", "Backward Run Blue",
                "Forward Run Yellow", "Backward Run Yellow",
                "Forward Run Cyan", "Backward Run Cyan",
                "Forward Run Violet", "Backward Run Violet",
                "Forward Run White", "Backward Run White",
                "Forward Run 7 Colors", "Backward Run 7 Colors",
                "Forward Run R/G/B", "Backward Run R/G/B",
                "Forward Run Y/Cy/Vio", "Backward Run Y/Cy/Vio",
                "Forward Run B/Yel/Vio", "Forward Run Gr/B/Yel",
                "Backward Run B/Yel/Vio", "Forward Run Red/Orange",
                "Backward Run Red/Orange", "Forward Run G/Ora/R",
                "Backward Run G/Ora/R", "Forward Run B/Ora/G",
                "Backward Run B/Ora/G", "Forward Run Yel/Ora/B",
                "Backward Run Yel/Ora/B", "Forward Run Cy/Ora/Yel",
                "Backward Run Cy/Ora/Yel", "Forward Run Vio/Ora/Cy",
                "Backward Run Vio/Ora/Cy", "Forward Run White/Ora/Vio",
                "Backward Run White/Ora/Vio", "Forward Run White/Ora/Red",
                "Backward Run White/Ora/Red", "Forward Run 7 Orange/Red",
                "Backward Run 7 Orange/Red", "Forward Run 7 Orange/Green",
                "Backward Run 7 Orange/Green", "Forward Run 7 Orange/Blue",
                "Backward Run 7 Orange/Blue", "Forward Run 7 Orange/Yellow",
                "Backward Run 7 Orange/Yellow", "Forward Run 7 Orange/Cyan",
                "Backward Run 7 Orange/Cyan", "Forward Run 7 Orange/Violet",
                "Backward Run 7 Orange/Violet", "Forward Run 7 Orange",
                "Backward Run 7 Orange", "Forward Flow White/Red",
                "Backward Flow White/Red", "Forward Flow White/Green",
                "Backward Flow White/Green", "Forward Flow White/Blue",
                "Backward Flow White/Blue", "Forward Flow White/Yellow",
                "Backward Flow White/Yellow", "Forward Flow White/Cyan",
                "Backward Flow White/Cyan", "Forward Flow White/Violet",
                "Backward Flow White/Violet", "Forward Flow Red/White",
                "Backward Flow Red/White", "Forward Flow Green/White",
                "Backward Flow Green/White", "Forward Flow Blue/White",
                "Backward Flow Blue/White", "Forward Flow Yellow/White",
                "Backward Flow Yellow/White", "Forward Flow Cyan/White",
                "Backward Flow Cyan/White", "Forward Flow Violet/White",
                "Backward Flow Violet/White", "Forward Run Green/Orange",
                "Backward Run Green/Orange", "Forward Run Green/Orange",
                "Backward Run Green/Orange", "Forward Run Red/Orange",
                "Backward Run Red/Orange", "Forward Run Cyan/Orange",
                "Backward Run Cyan/Orange", "Forward Run Yellow/Orange",
                "Backward Run Yellow/Orange", "Forward Run White/Orange",
                "Backward Run White/Orange", "Forward Run Yellow/Orange",
                "Backward Run Yellow/Orange", "Forward Swab 7 COLORS",
                "Backward Swab 7 COLORS", "Forward Swab R/G/B",
                "Backward Swab R/G/B", "Forward Swab Yel/Cy/Vio",
                "Backward Swab Yel/Cy/Vio", "Open Curtain Swab 7 COLORS",
                "Close Curtain Swab 7 COLORS", "Open Curtain Swab R G B ",
                "Close Curtain Swab R G B ", "Open Curtain Swab Y C P",
                "Close Curtain Swab Y C P"
            )
        }
    }

}
