/*
 * Decodes the field-tagged layout that ParcelWriter writes. A caller starts with readHeader to
 * learn where the object ends. For each field it reads the header int itself and hands it to a
 * typed reader or to skipUnknownField, then ends with finishReading. In a header the low 16 bits
 * hold the field id and the high 16 bits the size, where 0xFFFF means the size follows as a
 * separate int.
 */
package com.oblalin.aurora.chat_sdk.fragment

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException

/** Reads the field-tagged layout: an object header, then fields of one int header and a payload each. */
object ParcelReader {
    const val OBJECT_ID = 20293

    /** Reads the object header and returns the position at which the object ends. */
    @JvmStatic
    fun readHeader(parcel: Parcel): Int {
        val header = parcel.readInt()
        // The size is read before the id check, so a long-form size int is consumed even when the
        // check then throws.
        val size = readSize(parcel, header)
        if (header and 0xFFFF != OBJECT_ID) throw ParseException("Expected object header, got $header", parcel)
        // The end counts from just past the size: a long-form header at position 0 with size 40
        // leaves the position at 8, so the object ends at 48.
        return parcel.dataPosition() + size
    }

    @JvmStatic
    fun readSize(parcel: Parcel, header: Int): Int =
        if (header ushr 16 == 0xFFFF) parcel.readInt() else header ushr 16

    @JvmStatic
    fun skipUnknownField(parcel: Parcel, header: Int) {
        val size = readSize(parcel, header)
        // Jumps over the payload without reading it, using the same short or long size form.
        parcel.setDataPosition(parcel.dataPosition() + size)
    }

    @JvmStatic
    fun finishReading(parcel: Parcel, end: Int) {
        // Any mismatch throws, whether the fields stopped short of the end or went past it.
        if (parcel.dataPosition() != end) throw ParseException("Overread allowed size end=$end", parcel)
    }

    @JvmStatic
    fun readInt(parcel: Parcel, header: Int): Int {
        // The size is consumed but not checked, and exactly four bytes are then read.
        readSize(parcel, header)
        return parcel.readInt()
    }

    @JvmStatic
    fun readBoolean(parcel: Parcel, header: Int): Boolean = readInt(parcel, header) != 0

    @JvmStatic
    fun readLong(parcel: Parcel, header: Int): Long {
        readSize(parcel, header)
        return parcel.readLong()
    }

    @JvmStatic
    fun readLongObject(parcel: Parcel, header: Int): Long? = read(parcel, header) { parcel.readLong() }

    @JvmStatic
    fun readString(parcel: Parcel, header: Int): String? = read(parcel, header) { parcel.readString() }

    @JvmStatic
    fun readBundle(parcel: Parcel, header: Int): Bundle? = read(parcel, header) { parcel.readBundle() }

    @JvmStatic
    fun readIBinder(parcel: Parcel, header: Int): IBinder? = read(parcel, header) { parcel.readStrongBinder() }

    @JvmStatic
    fun <T> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? =
        read(parcel, header) { creator.createFromParcel(parcel) }

    @JvmStatic
    fun <T> readTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? =
        read(parcel, header) { parcel.createTypedArrayList(creator) }

    @JvmStatic
    fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? =
        read(parcel, header) { parcel.createTypedArray(creator) }

    // A field of size 0 is null; otherwise the position moves to the end of the payload.
    private inline fun <T> read(parcel: Parcel, header: Int, payload: () -> T): T? {
        val size = readSize(parcel, header)
        if (size == 0) return null
        val start = parcel.dataPosition()
        return payload().also { parcel.setDataPosition(start + size) }
    }
}
