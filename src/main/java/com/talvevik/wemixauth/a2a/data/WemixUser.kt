/*
 * Holds a user's id, address and sub, built from JSON by WemixUserParser or from a Parcel, and
 * written out again as a Parcel or as text by toJson. The parser and toJson each use their own
 * NativeStrings numbers for keys and text pieces. The parcel order userId, address, sub must match
 * in the constructor and in writeToParcel.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.auth.parser.JsonParser
import app.strings.NativeStrings
import org.json.JSONObject

data class WemixUser(
    val userId: String,
    val address: String,
    val sub: String
) : Parcelable {

    class WemixUserParser : JsonParser<WemixUser> {
        override fun parse(json: String): WemixUser {
            try {
                val jObj = JSONObject(json)
                val userId = jObj.getString(NativeStrings.get(51082))
                val address = jObj.getString(NativeStrings.get(51080))
                val sub = jObj.getString(NativeStrings.get(51079))
                return WemixUser(userId, address, sub)
            } catch (e: java.lang.Exception) {
                throw Exception(NativeStrings.get(51084))
            }
        }
    }

    /**
     * Each read uses !!, so a null string in any of the three slots throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun describeContents() = 0

    /**
     * Places the three values verbatim between four fixed NativeStrings pieces, in the order
     * userId, address, sub.
     */
    fun toJson() =
        NativeStrings.get(25456) + userId + NativeStrings.get(25457) + address +
            NativeStrings.get(25458) + sub + NativeStrings.get(25459)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(address)
        parcel.writeString(sub)
    }

    companion object CREATOR : Parcelable.Creator<WemixUser> {
        override fun createFromParcel(parcel: Parcel) = WemixUser(parcel)

        override fun newArray(size: Int): Array<WemixUser?> =
            arrayOfNulls(size)
    }
}
