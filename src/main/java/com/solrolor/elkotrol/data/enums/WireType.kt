/*
 * Lists the three wire colours; ElkCommandProvider sends each one as its ordinal plus one.
 */
package com.solrolor.elkotrol.data.enums

enum class WireType {
    RED,
    GREEN,
    BLUE
}
