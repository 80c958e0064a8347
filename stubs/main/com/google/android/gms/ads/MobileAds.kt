// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// Ads are not rebuilt: these classes only let the app's banner code run and show a plain band.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    fun initialize(context: Context) = Unit
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked, at the standard banner height of 50 dp. */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, 50)
    }
}

/** A plain grey band, the size of the ad, that reads "Ad" once an ad is asked for. */
class AdView(context: Context) : TextView(context) {
    var adUnitId: String = ""

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }

    fun setAdSize(adSize: AdSize) {
        minWidth = (adSize.width * resources.displayMetrics.density).toInt()
        minHeight = (adSize.height * resources.displayMetrics.density).toInt()
    }

    fun loadAd(adRequest: AdRequest) {
        text = "Ad"
    }
}
