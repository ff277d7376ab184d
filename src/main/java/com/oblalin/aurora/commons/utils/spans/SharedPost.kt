/*
 * A shared post as a Parcelable of nine nullable strings.
 */
package com.oblalin.aurora.commons.utils.spans

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

data class SharedPost(
    val id: String?,
    val title: String?,
    val text: String?,
    val authorName: String?,
    val authorImage: String?,
    val siteName: String?,
    val url: String?,
    val type: String?,
    val createdAt: String?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes all nine in declaration order, nulls included, so a reader must take them back in
     * exactly that order.
     */
    override fun writeToParcel(p: Parcel, flags: Int) =
        listOf(id, title, text, authorName, authorImage, siteName, url, type, createdAt).forEach(p::writeString)

    companion object {
        @JvmField val CREATOR = ParcelCreator(28)
    }
}
