/*
 * Hosts an AdMob banner AdView inside Compose through AndroidView, picking the ad unit ID from
 * string resources by isTest and sizing the banner to the screen width in dp.
 */
package com.solrolor.elkotrol.ui.adunits

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.solrolor.elkotrol.R

@Composable
fun BannerAdView(
    isTest: Boolean = false,
    modifier: Modifier = Modifier
) {
    val bannerIdResId = if (isTest)
        R.string.ad_mob_banner_test_id
    else
        R.string.ad_mob_banner_id
    val bannerId = stringResource(bannerIdResId)
    val width = LocalConfiguration.current.screenWidthDp

    // The factory runs once per created view, so the width and ID it captures stay fixed for that
    // AdView; size and unit ID are both set before loadAd, which needs them.
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                @Suppress("DEPRECATION")
                val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width)
                setAdSize(adSize)
                adUnitId = bannerId
                loadAd(AdRequest.Builder().build())
            }
        }
    )
}
