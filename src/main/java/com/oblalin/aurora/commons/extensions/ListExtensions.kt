/*
 * Gives a list's size as a static method, counting null as zero.
 */
package com.oblalin.aurora.commons.extensions

object ListExtensions {
    @JvmStatic
    fun sizeOrZero(list: List<*>?): Int = list?.size ?: 0
}
