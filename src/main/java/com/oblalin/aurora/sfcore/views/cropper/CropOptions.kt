/*
 * Holds the cropper's settings with their defaults and flattens them into a Parcel. writeToParcel
 * writes the settings in declaration order: enums as ordinals, the compress format as its name,
 * booleans as one byte each, and the Uri and Rect as nested parcelables. CREATOR must read the
 * values back in exactly this order and with exactly these types, so any change to writeToParcel
 * must be mirrored there.
 */
package com.oblalin.aurora.sfcore.views.cropper

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

/**
 * Every field except id is a var with a default, so a caller builds the options from an id and
 * sets only what differs. As a data class, equals and copy cover every constructor field, id
 * included.
 */
data class CropOptions(
    val id: Int,
    var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE,
    var snapRadius: Float = 0f,
    var touchRadius: Float = 0f,
    var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH,
    var scaleType: CropImageView.ScaleType = CropImageView.ScaleType.FIT_CENTER,
    var showCropOverlay: Boolean = true,
    var showProgressBar: Boolean = true,
    var autoZoomEnabled: Boolean = true,
    var multiTouchEnabled: Boolean = false,
    var maxZoom: Int = 4,
    var initialCropWindowPaddingRatio: Float = 0f,
    var fixAspectRatio: Boolean = false,
    var aspectRatioX: Int = 1,
    var aspectRatioY: Int = 1,
    var borderLineThickness: Float = 0f,
    var borderLineColor: Int = 0,
    var borderCornerThickness: Float = 0f,
    var borderCornerOffset: Float = 0f,
    var borderCornerLength: Float = 0f,
    var borderCornerColor: Int = 0,
    var guidelinesThickness: Float = 0f,
    var guidelinesColor: Int = 0,
    var backgroundColor: Int = 0,
    var minCropWindowWidth: Int = 0,
    var minCropWindowHeight: Int = 0,
    var minCropResultWidth: Int = 0,
    var minCropResultHeight: Int = 0,
    var maxCropResultWidth: Int = 0,
    var maxCropResultHeight: Int = 0,
    var activityTitle: String? = null,
    var activityMenuIconColor: Int = 0,
    var outputUri: Uri? = null,
    var outputCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    var outputCompressQuality: Int = 90,
    var outputRequestWidth: Int = 0,
    var outputRequestHeight: Int = 0,
    var outputRequestSizeOptions: CropImageView.RequestSizeOptions = CropImageView.RequestSizeOptions.NONE,
    var noOutputImage: Boolean = false,
    var initialCropWindowRectangle: Rect? = null,
    var initialRotation: Int = 0,
    var allowRotation: Boolean = true,
    var allowFlipping: Boolean = true,
    var allowCounterRotation: Boolean = false,
    var rotationDegrees: Int = 90,
    var flipHorizontally: Boolean = false,
    var flipVertically: Boolean = false
) : Parcelable {
    // No file descriptors are written, so there are no special contents to report.
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        // Ordinals tie the parcel to the enum's order. RECTANGLE writes 0 and OVAL writes 1, so
        // reordering or inserting constants changes what a stored value reads back as.
        p.writeInt(cropShape.ordinal)
        p.writeFloat(snapRadius)
        p.writeFloat(touchRadius)
        p.writeInt(guidelines.ordinal)
        p.writeInt(scaleType.ordinal)
        // These are four bytes in this order, and the reader must take the same count of booleans
        // at the same point.
        p.writeBooleans(showCropOverlay, showProgressBar, autoZoomEnabled, multiTouchEnabled)
        p.writeInt(maxZoom)
        p.writeFloat(initialCropWindowPaddingRatio)
        p.writeBooleans(fixAspectRatio)
        p.writeInt(aspectRatioX)
        p.writeInt(aspectRatioY)
        p.writeFloat(borderLineThickness)
        p.writeInt(borderLineColor)
        p.writeFloat(borderCornerThickness)
        p.writeFloat(borderCornerOffset)
        p.writeFloat(borderCornerLength)
        p.writeInt(borderCornerColor)
        p.writeFloat(guidelinesThickness)
        p.writeInt(guidelinesColor)
        p.writeInt(backgroundColor)
        // Six ints, written width before height, crop window before result, and min before max.
        intArrayOf(
            minCropWindowWidth, minCropWindowHeight, minCropResultWidth, minCropResultHeight,
            maxCropResultWidth, maxCropResultHeight
        ).forEach(p::writeInt)
        p.writeString(activityTitle)
        p.writeInt(activityMenuIconColor)
        // writeParcelable accepts null, so an unset Uri is written as a null entry that the reader
        // must expect.
        p.writeParcelable(outputUri, flags)
        // The name is written, not the ordinal, so JPEG goes into the parcel as the string JPEG.
        p.writeString(outputCompressFormat.name)
        p.writeInt(outputCompressQuality)
        p.writeInt(outputRequestWidth)
        p.writeInt(outputRequestHeight)
        p.writeInt(outputRequestSizeOptions.ordinal)
        p.writeBooleans(noOutputImage)
        p.writeParcelable(initialCropWindowRectangle, flags)
        p.writeInt(initialRotation)
        p.writeBooleans(allowRotation, allowFlipping, allowCounterRotation)
        p.writeInt(rotationDegrees)
        p.writeBooleans(flipHorizontally, flipVertically)
    }

    // Each flag is one byte, as the creator reads it.
    private fun Parcel.writeBooleans(vararg values: Boolean) = values.forEach { writeByte(if (it) 1 else 0) }

    companion object {
        @JvmField val CREATOR = ParcelCreator(20)
    }
}
