/*
 * Carries a request identifier and an integer expiresIn, can be parceled between components, and
 * is parsed from JSON by RequestIdParser. As a plain class rather than a data class, it defines
 * equals, hashCode and toString itself, each based on both fields. @JvmField exposes the two
 * values to Java as fields without getters.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.auth.parser.JsonParser
import app.strings.NativeStrings
import org.json.JSONObject

class RequestId(
        @JvmField val requestId: String,
        @JvmField val expiresIn: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeInt(expiresIn)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads the string first and then the int, matching writeToParcel. A null string throws.
     */
    companion object CREATOR : Parcelable.Creator<RequestId> {
        override fun createFromParcel(parcel: Parcel): RequestId {
            return RequestId(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<RequestId?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestId) return false

        if (requestId != other.requestId) return false
        if (expiresIn != other.expiresIn) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier mix, so a requestId hash of 7 and an expiresIn of 60 give
     * 31*7+60 = 277. This stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + expiresIn
        return result
    }

    override fun toString(): String {
        return NativeStrings.get(4793) + requestId + NativeStrings.get(4794) + expiresIn + ")"
    }

    class RequestIdParser : JsonParser<RequestId> {
        override fun parse(response: String): RequestId {
            // Both keys are required. Any failure surfaces as one generic exception that does not
            // carry the original cause.
            try {
                JSONObject(response).let {
                    val requestId = it.getString(NativeStrings.get(8260))
                    val expiresIn = it.getInt(NativeStrings.get(8261))
                    return RequestId(requestId, expiresIn)
                }
            } catch (e: Exception) {
                throw Exception(NativeStrings.get(8263))
            }
        }
    }

}
