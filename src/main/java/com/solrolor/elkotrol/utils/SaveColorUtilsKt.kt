package com.solrolor.elkotrol.utils

/**
 * File holding the serialized color list. Internal keeps it within this module.
 */
internal const val COLOR_SAVE_FILENAME = "colors.elk"
