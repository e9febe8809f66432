/*
 * Wraps a single error message so it can be passed in a Parcel, with just that one string written
 * and read.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.strings.NativeStrings

data class ResultError(
    val error: String
) : Parcelable {
    /**
     * A null string read from the parcel is replaced by a fixed NativeStrings entry, so error is
     * never null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()?:NativeStrings.get(17173)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(error)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ResultError> {
        override fun createFromParcel(parcel: Parcel): ResultError =
            ResultError(parcel)

        override fun newArray(size: Int): Array<ResultError?> =
            arrayOfNulls(size)
    }
}
