/*
 * Carries a request id and its list of signatures, passed through a Parcel and rendered as text by
 * toJson.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.strings.NativeStrings

data class SignResult(
    val requestId: String,
    val signatures: List<String>,
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes, the id and then the string list, and the !! calls
     * throw if either is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun describeContents() = 0

    /**
     * Builds the text by concatenation, putting the id between two fixed pieces and joining the
     * signatures with a separator inside a prefix and postfix, all values inserted verbatim; two
     * signatures a and b give prefix, a, separator, b, postfix.
     */
    fun toJson() =
        NativeStrings.get(358) + requestId + NativeStrings.get(359) +
            signatures.joinToString(
                separator = NativeStrings.get(360),
                prefix = NativeStrings.get(361),
                postfix = NativeStrings.get(362)
            ) + NativeStrings.get(363)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeStringList(signatures)
    }

    companion object CREATOR : Parcelable.Creator<SignResult> {
        override fun createFromParcel(parcel: Parcel) = SignResult(parcel)

        override fun newArray(size: Int): Array<SignResult?> =
            arrayOfNulls(size)
    }
}
