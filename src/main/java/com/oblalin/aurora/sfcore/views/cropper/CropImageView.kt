package com.oblalin.aurora.sfcore.views.cropper

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The image view of the cropper; its enums are the choices of [CropOptions]. */
class CropImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    enum class CropShape { RECTANGLE, OVAL }
    enum class Guidelines { OFF, ON_TOUCH, ON }
    enum class ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }
    enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }
}
