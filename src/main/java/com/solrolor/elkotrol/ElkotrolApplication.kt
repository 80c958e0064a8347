package com.solrolor.elkotrol

import android.app.Application
import com.solrolor.elkotrol.data.SaveDataUtils
import com.solrolor.elkotrol.utils.SaveColorUtils

/**
 * Application class for the Elkotrol project.
 *
 * This class provides a central entry point for accessing application-level resources
 * such as data management and color utilities.
 */
class ElkotrolApplication : Application() {

    /**
     * Instance of [SaveDataUtils] for handling data persistence.
     */
    lateinit var saveDataUtils: SaveDataUtils

    /**
     * Instance of [SaveColorUtils] for handling color-related utilities.
     */
    lateinit var saveColorUtils: SaveColorUtils

    /**
     * Called when the application is created.
     *
     * Initializes the utility classes required for data and color management.
     */
    override fun onCreate() {
        super.onCreate()

        // Both utilities are lateinit, so reading either property before this onCreate runs
        // throws; activities can rely on them only after the application is created.
        saveDataUtils = SaveDataUtils(
            applicationContext
        )

        saveColorUtils = SaveColorUtils(
            applicationContext
        )
    }
}
