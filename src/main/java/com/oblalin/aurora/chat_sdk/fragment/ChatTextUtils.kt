/*
 * Null-safe trim and lowercase under the root locale, giving locale-independent results.
 */
package com.oblalin.aurora.chat_sdk.fragment

import java.util.Locale

object ChatTextUtils {
    @JvmStatic
    fun normalize(s: String?): String? = s?.trim()?.lowercase(Locale.ROOT)
}
