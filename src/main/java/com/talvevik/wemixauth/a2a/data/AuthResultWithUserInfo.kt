/*
 * Adds a WemixUser to the request and token pair. Both nested objects are parceled after the
 * request id, and the JSON is built from each part's own toJson output. The read order and write
 * order must both stay requestId, accessToken, userInfo.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.strings.NativeStrings

/**
 * Object which holds authenticated results with user info
 */
data class AuthResultWithUserInfo(
        val requestId: String,
        val accessToken: AccessToken,
        val userInfo: WemixUser
) : Parcelable {

    /**
     * Each nested read uses the class loader of its own type, and a null in any slot throws
     * because of !!.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readParcelable(AccessToken::class.java.classLoader)!!, parcel.readParcelable(WemixUser::class.java.classLoader)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeParcelable(accessToken, flags)
        parcel.writeParcelable(userInfo, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * The nested toJson strings are inserted unchanged, so the result is only as well-formed as
     * those strings are.
     */
    fun toJson(): String = NativeStrings.get(8004) + requestId +
            NativeStrings.get(8005) + accessToken.toJson() +
            NativeStrings.get(8006) + userInfo.toJson() +
            "}"

    companion object CREATOR : Parcelable.Creator<AuthResultWithUserInfo> {
        override fun createFromParcel(parcel: Parcel): AuthResultWithUserInfo {
            return AuthResultWithUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthResultWithUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
