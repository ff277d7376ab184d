/*
 * Parcels a crop outcome field by field with plain Parcel calls, in declaration order.
 */
package cropmodels

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

/** Outcome of a crop: source and result images, the error if any, the crop points and rectangle. */
class CropResult(
    val originalUri: Uri?,
    val uri: Uri?,
    val error: Exception?,
    val cropPoints: FloatArray?,
    val cropRect: Rect?,
    val rotation: Int,
    val sampleSize: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeParcelable(originalUri, flags)
        p.writeParcelable(uri, flags)
        // The error goes through writeSerializable, so any stored exception is written with Java
        // serialization. A reader has to read the seven values back in exactly this order.
        p.writeSerializable(error)
        p.writeFloatArray(cropPoints)
        p.writeParcelable(cropRect, flags)
        p.writeInt(rotation)
        p.writeInt(sampleSize)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(19)
    }
}
