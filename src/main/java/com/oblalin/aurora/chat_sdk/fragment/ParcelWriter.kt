/*
 * Encodes objects and fields in the layout ParcelReader decodes. writeObject opens an object with
 * the reader's OBJECT_ID, runs the caller's field writes, then patches in the size. Each
 * beginHeader call must be paired with an endHeader call that gets the token it returned. Nullable
 * fields use the long-form header and are left out on null, while int, boolean and long use a
 * fixed-size short header.
 */
package com.oblalin.aurora.chat_sdk.fragment

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

/** Writes the field-tagged layout that [ParcelReader] reads; a null field is left out. */
object ParcelWriter {
    /** Writes a long-form header with a size placeholder and returns the payload start. */
    @JvmStatic
    fun beginHeader(parcel: Parcel, id: Int): Int {
        // Setting the high 16 bits to 0xFFFF selects the long form, so the reader takes the size
        // from the next int, written here as a placeholder.
        parcel.writeInt(id or 0xFFFF0000.toInt())
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    @JvmStatic
    fun endHeader(parcel: Parcel, token: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(token - 4)
        // The size covers only the payload: with token 8 and end 48, the value 40 lands at
        // position 4, over the placeholder.
        parcel.writeInt(end - token)
        // Moves back to the end so later writes follow the payload instead of overwriting it.
        parcel.setDataPosition(end)
    }

    /** Writes one object: its header, the [fields], then its size. */
    inline fun writeObject(parcel: Parcel, fields: () -> Unit) {
        val token = beginHeader(parcel, ParcelReader.OBJECT_ID)
        fields()
        endHeader(parcel, token)
    }

    @JvmStatic
    fun writeFieldHeader(parcel: Parcel, id: Int, size: Int) = parcel.writeInt((size shl 16) or id)

    @JvmStatic
    fun writeInt(parcel: Parcel, id: Int, value: Int) {
        writeFieldHeader(parcel, id, 4)
        parcel.writeInt(value)
    }

    @JvmStatic
    fun writeBoolean(parcel: Parcel, id: Int, value: Boolean) = writeInt(parcel, id, if (value) 1 else 0)

    @JvmStatic
    fun writeLong(parcel: Parcel, id: Int, value: Long?) {
        // A null long writes nothing, so the reader finds no field with this id.
        if (value == null) return
        writeFieldHeader(parcel, id, 8)
        parcel.writeLong(value)
    }

    @JvmStatic
    fun writeString(parcel: Parcel, id: Int, value: String?) = field(parcel, id, value) { parcel.writeString(it) }

    @JvmStatic
    fun writeBinder(parcel: Parcel, id: Int, value: IBinder?) = field(parcel, id, value) { parcel.writeStrongBinder(it) }

    @JvmStatic
    fun <T : Parcelable> writeTypedArray(parcel: Parcel, id: Int, value: Array<T>?, flags: Int) =
        field(parcel, id, value) { parcel.writeTypedArray(it, flags) }

    @JvmStatic
    fun <T : Parcelable> writeTypedList(parcel: Parcel, id: Int, value: List<T>?) =
        field(parcel, id, value) { parcel.writeTypedList(it) }

    @JvmStatic
    fun writeIntArray(parcel: Parcel, id: Int, value: IntArray?) = field(parcel, id, value) { parcel.writeIntArray(it) }

    @JvmStatic
    fun writeBundle(parcel: Parcel, id: Int, value: Bundle?) = field(parcel, id, value) { parcel.writeBundle(it) }

    @JvmStatic
    fun writeParcelable(parcel: Parcel, id: Int, value: Parcelable?, flags: Int) =
        field(parcel, id, value) { it.writeToParcel(parcel, flags) }

    private inline fun <T : Any> field(parcel: Parcel, id: Int, value: T?, payload: (T) -> Unit) {
        if (value == null) return
        val token = beginHeader(parcel, id)
        payload(value)
        endHeader(parcel, token)
    }
}
