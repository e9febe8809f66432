/*
 * Holds the outcome of a request (an id, a ResultStatus and an optional payload), which is built
 * either from JSON by ResultParser or from a Parcel by CREATOR. The JSON path reads three keys
 * looked up in NativeStrings and maps the status text onto one of three ResultStatus values. Any
 * failure comes out as one Exception with a fixed message. Parcel writing and reading must keep
 * the same order: requestId, status ordinal, payload.
 */
package com.talvevik.wemixauth.a2a.data

import android.os.Parcel
import android.os.Parcelable
import app.auth.parser.JsonParser
import a.a.a.a.signing.ResultStatus
import app.strings.NativeStrings
import org.json.JSONObject

data class ResultData(
    val requestId: String,
    val status: ResultStatus,
    val payload: String?,
) : Parcelable {
    class ResultParser : JsonParser<ResultData> {
        override fun parse(json: String): ResultData {
            try {
                val jObj = JSONObject(json)
                val requestId = jObj.getString(NativeStrings.get(2190))
                // A status text matching none of the three looked-up values gives null, and the
                // elvis operator turns that into an exception, which the catch below rethrows with
                // the same message.
                val status = when (jObj.getString(NativeStrings.get(2191))) {
                    NativeStrings.get(2192) -> ResultStatus.CONFIRM
                    NativeStrings.get(2193) -> ResultStatus.PREPARE
                    NativeStrings.get(2194) -> ResultStatus.PENDING
                    else -> null
                } ?: throw Exception(NativeStrings.get(2188))
                // getString throws when the key is absent, so JSON without a payload fails to
                // parse even though the field is nullable.
                val payload = jObj.getString(NativeStrings.get(2196))
                return ResultData(requestId, status, payload)
            } catch (e: Exception) {
                throw Exception(NativeStrings.get(2188))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        // The status travels as its ordinal, which createFromParcel uses to index values(), so
        // reordering ResultStatus entries between the writer and the reader changes the decoded
        // status.
        parcel.writeInt(status.ordinal)
        parcel.writeString(payload)
    }

    companion object CREATOR : Parcelable.Creator<ResultData> {
        override fun createFromParcel(parcel: Parcel): ResultData {
            val requestId = parcel.readString()!!
            val status = ResultStatus.values()[parcel.readInt()]
            val payload = parcel.readString()
            return ResultData(requestId, status, payload)
        }

        override fun newArray(size: Int): Array<ResultData?> {
            return arrayOfNulls(size)
        }
    }
}
