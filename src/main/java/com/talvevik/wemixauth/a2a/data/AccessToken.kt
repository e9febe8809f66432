/*
 * Holds a token set that can be passed between Android components as a Parcel, rebuilt from a JSON
 * response by the nested AccessTokenParser, and turned back into text by toJson. The Parcel
 * constructor and writeToParcel must keep the same field order: accessToken, refreshToken,
 * expiresIn, tokenType.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.auth.parser.JsonParser
import app.strings.NativeStrings
import org.json.JSONObject

/**
 * Parcelable wrapper which retains access token fields
 */
data class AccessToken(
        val accessToken: String,
        val refreshToken: String?,
        val expiresIn: Long,
        val tokenType: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, and the !! makes a missing
     * access token throw instead of yielding null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readLong(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
        parcel.writeLong(expiresIn)
        parcel.writeString(tokenType)
    }

    override fun describeContents(): Int = 0

    /**
     * Builds the text by joining fixed fragments with the field values, so a null refreshToken or
     * tokenType appears as the word null.
     */
    fun toJson(): String = NativeStrings.get(29393) + accessToken +
            NativeStrings.get(29394) + refreshToken +
            NativeStrings.get(29395) + expiresIn +
            NativeStrings.get(29396) + tokenType +
            NativeStrings.get(29397)

    companion object CREATOR : Parcelable.Creator<AccessToken> {
        override fun createFromParcel(parcel: Parcel): AccessToken {
            return AccessToken(parcel)
        }

        override fun newArray(size: Int): Array<AccessToken?> {
            return arrayOfNulls(size)
        }
    }

    class AccessTokenParser : JsonParser<AccessToken> {
        override fun parse(response: String): AccessToken {
            // All four keys must be present. Any failure, whether malformed JSON, a missing key or
            // a wrong type, is replaced by one generic exception that does not carry the original
            // cause.
            try {
                JSONObject(response).let {
                    val accessToken = it.getString(NativeStrings.get(140))
                    val refreshToken = it.getString(NativeStrings.get(141))
                    val tokenType = it.getString(NativeStrings.get(142))
                    val expiresIn = it.getLong(NativeStrings.get(143))
                    return AccessToken(accessToken, refreshToken, expiresIn, tokenType)
                }
            } catch (e: Exception) {
                throw Exception(NativeStrings.get(145))
            }
        }
    }
}
