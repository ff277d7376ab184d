/*
 * Caches the brand colour: the first getBrandColor call reads it from resources through the app
 * instance, and later calls reuse it until instance is reset.
 */
package theme

import androidx.core.content.ContextCompat
import com.oblalin.aurora.sfcore.Application.App
import com.simpplr.cb.mattel.R

class ThemeUtils(val color: Int) {
    companion object {
        @JvmStatic
        var instance: ThemeUtils? = null

        @JvmStatic
        fun getBrandColor(): Int {
            val theme = instance ?: ThemeUtils(ContextCompat.getColor(App.instance, R.color.theme_brand_color))
            instance = theme
            return theme.color
        }
    }
}
