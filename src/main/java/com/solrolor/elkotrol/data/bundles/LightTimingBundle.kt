/*
 * Stores a schedule entry's time, mode and list position, packing weekday flags into one int at
 * construction.
 */
package com.solrolor.elkotrol.data.bundles

class LightTimingBundle(
    val hour: Int = 0,
    val minute: Int = 0,
    weekdays: List<Boolean> = listOf(),
    val mode: Int = 0,
    val listPosition: Int = 0
) {
    val packedWeekdays: Int = packWeekdays(weekdays)

    /**
     * Bit n is set when entry n is true. For example, [true,false,true,false,false,false,false]
     * gives 5. Any size other than seven gives 0.
     */
    private fun packWeekdays(weekdaysList: List<Boolean>): Int {
        var returnValue = 0
        if (weekdaysList.size == 7) {
            for (dayIndex in 0..6) {
                if (weekdaysList[dayIndex]) returnValue = returnValue or (1 shl dayIndex)
            }
        }
        return returnValue
    }
}
