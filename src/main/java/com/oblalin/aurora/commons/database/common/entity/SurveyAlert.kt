/*
 * Parcelable survey alert and popup settings, each written field by field in declaration order.
 * CREATOR is the static field Android looks up by name to read them back.
 */
package com.oblalin.aurora.commons.database.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

data class SurveyAlert(
    val surveyId: String?,
    val title: String?,
    val isMandatory: Boolean?,
    val message: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(surveyId)
        p.writeString(title)
        // A nullable Boolean takes a presence flag, then its value: null writes 0; false writes 1
        // then 0; true writes 1 then 1.
        if (isMandatory == null) {
            p.writeInt(0)
        } else {
            p.writeInt(1)
            p.writeInt(if (isMandatory) 1 else 0)
        }
        p.writeString(message)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(26)
    }
}

data class SurveyAlertPopup(val totalCount: Int, val shownCount: Int, val intervalDays: Int) : Parcelable {
    override fun describeContents() = 0
    /**
     * Three ints in this order; a reader must take them back the same way.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(totalCount)
        p.writeInt(shownCount)
        p.writeInt(intervalDays)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(27)
    }
}
