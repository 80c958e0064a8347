package com.solrolor.elkotrol

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.solrolor.elkotrol.ui.model.ElkotrolViewModel
import com.solrolor.elkotrol.ui.screens.ElkotrolScreen
import com.solrolor.elkotrol.ui.theme.ElkotrolTheme
import com.solrolor.elkotrol.utils.AdapterUtils
import com.solrolor.elkotrol.utils.EmailUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MainActivity is the entry point of the Elkotrol application.
 *
 * This activity is responsible for managing Bluetooth permissions,
 * handling ad consent, and displaying the main UI for scanning Bluetooth devices.
 *
 * It integrates with Firebase Analytics, Google Ads, and the
 * `ElkotrolViewModel` for managing app-specific logic.
 */
class MainActivity : ComponentActivity() {

    /**
     * Firebase Analytics instance for tracking app events and user behavior.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Tracks if all required permissions are granted.
     */
    private var isPermissionsGranted = false

    /**
     * Array of required permissions based on the SDK version.
     */
    private val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12 (S) and newer use the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN
        // permissions; older versions need the legacy Bluetooth permissions plus fine location to
        // scan.
        arrayOf(
            BLUETOOTH_CONNECT,
            BLUETOOTH_SCAN
        )
    } else {
        arrayOf(
            BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            ACCESS_FINE_LOCATION
        )
    }

    /**
     * Activity launcher for enabling Bluetooth if it's disabled.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // No additional handling needed upon returning from the Bluetooth request.
    }

    /**
     * Registered as a property initializer so it exists before the activity starts. One refusal
     * among the requested permissions shows the snackbar; the flag is set only when every
     * permission was granted.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissionMap ->
            if (permissionMap.containsValue(false)) {
                elkotrolViewModel.showSnackbar(R.string.permission_denied_toast)
            } else {
                isPermissionsGranted = true
            }
        }

    /**
     * ViewModel for managing app logic and state.
     */
    private val elkotrolViewModel: ElkotrolViewModel by viewModels { ElkotrolViewModel.Factory }

    /**
     * Consent information provided by the UMP SDK.
     */

    private lateinit var consentInformation: ConsentInformation

    /**
     * Atomic flag to ensure AdMob is only initialized once.
     */
    private val isAdMobInit = AtomicBoolean(false)

    /**
     * Lifecycle method called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics

        // Runs before the UI is set so consent stored from an earlier session can start ads
        // without waiting for the update.
        checkAdConsent()

        val adapterUtils = AdapterUtils(
            context = this
        )

        val emailUtils = EmailUtils(
            this
        )

        val deniedPermissions = checkDeniedPermissions()

        if (deniedPermissions.isNotEmpty()) {
            // The rationale snackbar is shown alongside the system dialog rather than instead of
            // it.
            checkAndShowPermissionRationale(deniedPermissions)

            requestPermissionLauncher.launch(
                deniedPermissions
            )
        } else {
            // A scan starts here only when nothing was denied at launch.
            if (checkCanScan(adapterUtils)) {
                elkotrolViewModel.startScan(
                    this
                )
            }
        }

        setContent {
            ElkotrolTheme {
                // shouldShowBluetoothDialog is true when Bluetooth is off; shouldShowLocationDialog
                // is true only below Android 12 with location off.
                ElkotrolScreen(
                    elkotrolViewModel = elkotrolViewModel,
                    emailUtils = emailUtils,
                    manageConsent = {
                        manageConsent()
                    },
                    shouldShowBluetoothDialog = !adapterUtils.checkBluetoothEnabled(),
                    enableBluetoothAction = ::enableBluetooth,
                    shouldShowLocationDialog = checkLocationRequired(adapterUtils),
                    enableLocationAction = ::enableLocation
                )
            }
        }
    }

    /**
     * An empty result means every permission for this SDK level is granted.
     */
    private fun checkDeniedPermissions(): Array<String> =
        permissions.filter {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) == PackageManager.PERMISSION_DENIED
        }.toTypedArray()

    private fun checkAndShowPermissionRationale(
        deniedPermissions: Array<String>
    ) {
        var shouldShowRequestPermissionRationale = false

        // A single snackbar covers all denied permissions, however many need a rationale.
        deniedPermissions.forEach {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                shouldShowRequestPermissionRationale = true
            }
        }

        if (shouldShowRequestPermissionRationale) {
            showPermissionRationale()
        }
    }

    private fun showPermissionRationale() {
        elkotrolViewModel.showSnackbar(
            R.string.permission_rationale_message
        )
    }

    private fun checkCanScan(
        adapterUtils: AdapterUtils
    ): Boolean {
        val isLocationEnabled = adapterUtils.checkLocationEnabled()

        var canScan = adapterUtils.checkBluetoothEnabled()

        // Below Android 12 (S), scanning also requires location to be on; from S onward Bluetooth
        // alone decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            canScan = canScan && isLocationEnabled
        }

        return canScan
    }

    /**
     * Prompts the user to turn on Bluetooth if it is disabled.
     *
     * Uses an activity launcher to show the system request for enabling Bluetooth.
     */
    private fun enableBluetooth() {
        // The enable request can throw SecurityException on Android 12+ without BLUETOOTH_CONNECT;
        // it becomes a snackbar instead of a crash.
        try {
            val intent = Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE
            )
            activityResultLauncher.launch(
                intent
            )
        } catch (se: SecurityException) {
            elkotrolViewModel.showSnackbar(
                R.string.permission_exception_message
            )
        }
    }

    private fun checkLocationRequired(
        adapterUtils: AdapterUtils
    ): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !adapterUtils.checkLocationEnabled()
    }

    private fun enableLocation() {
        val intent = Intent(
            Settings.ACTION_LOCATION_SOURCE_SETTINGS
        )

        ContextCompat.startActivity(
            this,
            intent,
            null
        )
    }

    /**
     * Checks for user consent to personalized ads using Google's UMP SDK.
     *
     * If consent is required, it prompts the user. Once consent is obtained or
     * not required, initializes AdMob.
     */
    private fun checkAdConsent() {
        // Users are not tagged as under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)

        // Runs asynchronously; the form callback's error is null on success, hence the safe calls.
        consentInformation.requestConsentInfoUpdate(this, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                Log.d("Consent Error:", "${it?.errorCode}${it?.message}")
                if (consentInformation.canRequestAds()) initAdMob()
            }
            elkotrolViewModel.setGdprArea(consentInformation.consentStatus)
        }, {
            Log.d("Consent Error:", "${it.errorCode}${it.message}")
        })

        // Uses the consent cached from earlier sessions; isAdMobInit keeps this and the callback
        // path from initializing twice.
        if (consentInformation.canRequestAds()) {
            initAdMob()
        }
        // Reports the cached status now; the success callback reports the updated one later.
        elkotrolViewModel.setGdprArea(consentInformation.consentStatus)
    }

    /**
     * Resets the stored consent and requests it again.
     */
    private fun manageConsent() {
        // Clearing stored consent makes the next check show the form again when required.
        consentInformation.reset()
        checkAdConsent()
    }

    /**
     * Initializes AdMob if it hasn't been initialized yet.
     */
    private fun initAdMob() {
        // The flag belongs to this activity instance, so a recreated activity calls initialize
        // again.
        if (isAdMobInit.get()) return
        isAdMobInit.set(true)

        MobileAds.initialize(this)
    }
}
