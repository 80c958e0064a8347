/*
 * Holds a string-to-string map as one Serializable value for object streams.
 */
package com.solrolor.elkotrol.data

import java.io.Serializable

data class ElkFriendlyNames(val namesMap: Map<String, String>) : Serializable
