/*
 * Declares the reaction data and the popup settings. ReactionsConfigBuilder holds the mutable
 * values a caller may set, and ReactionsConfig holds the full set as immutable values.
 * PopupGravity and EmptyReactionText each have a single constant.
 */
package com.oblalin.aurora.utility.reactions

import android.graphics.drawable.Drawable

data class Reaction(val image: Drawable, val type: String, val emojiCode: String, val imageRes: Int, val label: String)

class ReactionsConfigBuilder {
    /**
     * Stays null until a caller sets it, while ReactionsConfig needs a non-null list.
     */
    var reactions: List<Reaction>? = null
    var popupGravity = PopupGravity.DEFAULT
    var popupMargin = 0
    var popupAlpha = 255
    var textColor = 0
    var textBackground: Drawable? = null
    var textSize = 0f
}

data class ReactionsConfig(
    val reactions: List<Reaction>,
    val reactionSize: Int,
    val horizontalMargin: Int,
    val verticalMargin: Int,
    val popupGravity: PopupGravity,
    val popupMargin: Int,
    val popupCornerRadius: Int,
    val popupColor: Int,
    val popupAlpha: Int,
    val textProvider: EmptyReactionText,
    val textBackground: Drawable,
    val textColor: Int,
    val textHorizontalPadding: Int,
    val textVerticalPadding: Int,
    val textSize: Float,
)

enum class PopupGravity { DEFAULT }

/** The text provider that gives no reaction text. */
enum class EmptyReactionText { INSTANCE }
