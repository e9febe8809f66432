/*
 * Pairs a request identifier with its AccessToken. The token is written into the Parcel as a
 * nested Parcelable, and the JSON text is built by placing AccessToken.toJson between fixed
 * fragments and a closing brace.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.strings.NativeStrings

/**
 * Object which holds authentication result
 */
data class AuthResult(
        val requestId: String,
        val accessToken: AccessToken
) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes. The AccessToken class loader lets the
     * nested object be created, and !! throws if either value is null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readParcelable(AccessToken::class.java.classLoader)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeParcelable(accessToken, flags)
    }

    override fun describeContents(): Int = 0

    fun toJson(): String = NativeStrings.get(25187) + requestId +
            NativeStrings.get(25188) + accessToken.toJson() +
            "}"

    companion object CREATOR : Parcelable.Creator<AuthResult> {
        override fun createFromParcel(parcel: Parcel): AuthResult {
            return AuthResult(parcel)
        }

        override fun newArray(size: Int): Array<AuthResult?> {
            return arrayOfNulls(size)
        }
    }
}
