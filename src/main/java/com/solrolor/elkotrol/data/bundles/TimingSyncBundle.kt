/*
 * Carries a time of day, a weekday number and a timing list size, all defaulting to zero.
 */
package com.solrolor.elkotrol.data.bundles

data class TimingSyncBundle(val hour: Int = 0,
                            val minute: Int = 0,
                            val second: Int = 0,
                            val currentWeekday: Int = 0,
                            val timingListSize: Int = 0)
