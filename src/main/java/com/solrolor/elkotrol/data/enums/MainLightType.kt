/*
 * Enumerates the two main light kinds, ELK and DMX, as separate constants.
 */
package com.solrolor.elkotrol.data.enums

enum class MainLightType {
    ELK,
    DMX
}
