/*
 * Holds an access token, an address and a list of SignData, and parses them from a JSON reply. The
 * parser walks the sign data array and builds, for each entry, either a hash-based or a
 * message-list SignData with an optional Memo. Entries with neither are dropped. A JSONException
 * anywhere ends in a generic Exception with a fixed message.
 */
package a.a.a.a.signing

import com.talvevik.wemixauth.a2a.data.HashData
import com.talvevik.wemixauth.a2a.data.Memo
import com.talvevik.wemixauth.a2a.data.MemoTheme
import com.talvevik.wemixauth.a2a.data.MessageData
import com.talvevik.wemixauth.a2a.data.SignData
import com.talvevik.wemixauth.a2a.data.SignType

import a.a.a.a.network.JsonFields
import app.auth.parser.JsonParser
import app.strings.NativeStrings

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class SignRequest(
	val accessToken: String,
	val address: String,
	val signDataList: List<SignData>
) {
	override fun toString(): String {
		return NativeStrings.get(289) + accessToken + NativeStrings.get(290) + address +
			NativeStrings.get(291) + signDataList + ")"
	}

	class SignResponseParser : JsonParser<SignRequest> {
		override fun parse(s: String): SignRequest {
			val TYPE = NativeStrings.get(20138)
			val ACCESS_TOKEN = NativeStrings.get(20139)
			val ADDRESS = NativeStrings.get(20140)
			val DEFAULT = NativeStrings.get(20141)
			val sign_data = NativeStrings.get(20143)
			val hash = NativeStrings.get(20145)
			val message = NativeStrings.get(20146)
			val memo = NativeStrings.get(20147)
			val value = NativeStrings.get(20148)
			try {
				val json = JSONObject(s)
				// The address is required and throws if it is absent, while a missing access token
				// falls back to DEFAULT.
				val address: String = json.getString(ADDRESS)
				val access_token: String = JsonFields.optString(json, ACCESS_TOKEN, DEFAULT)
				val dataList = ArrayList<SignData>()
				val array = json.getJSONArray(sign_data)
				var i = 0
				val len = array.length()
				while (i < len) {
					val item = array.getJSONObject(i)
					// getInt throws when type is missing or not numeric, which fails the whole
					// parse rather than only this entry.
					val tType = item.getInt(TYPE)
					// isNull is true both for a missing key and for JSON null, so either case
					// gives a null hash.
					val hashContent: String? = try {
						if (item.isNull(hash)) null else item.getString(hash)
					} catch (e: Exception) {
						e.printStackTrace()
						null
					}
					// A missing or non-array message, like a missing or non-object memo below, is
					// left null instead of failing the entry.
					var msg: JSONArray? = null
					try {
						msg = item.getJSONArray(message)
					} catch (e: Exception) {
					}
					var memoJson: JSONObject? = null
					try {
						memoJson = item.getJSONObject(memo)
					} catch (e: Exception) {
					}
					var memoObj: Memo? = null
					if (memoJson != null) {
						val content: String = JsonFields.optString(memoJson, NativeStrings.get(20149), DEFAULT)
						val theme: String = JsonFields.optString(memoJson, NativeStrings.get(20150), MemoTheme.GREEN.name)
						// unknown theme names fall back to GREEN
						val memoTheme = try {
							// Uppercasing with Locale.ROOT lets a lowercase theme name match its
							// upper-case constant whatever the device locale.
							MemoTheme.valueOf(theme.uppercase(Locale.ROOT))
						} catch (e: Exception) {
							MemoTheme.GREEN
						}
						memoObj = Memo(content, memoTheme)
					}
					// A non-empty hash takes priority. An entry with both a hash and messages
					// keeps only the hash, and an entry with an empty hash and no messages adds
					// nothing.
					if (hashContent != null && hashContent.isNotEmpty()) {
						dataList.add(
							SignData(
								SignType.fromValue(tType),
								HashData.Hash(hashContent),
								memoObj
							)
						)
					} else if (msg != null && msg.length() > 0) {
						val msgList = ArrayList<MessageData>()
						var j = 0
						val max = msg.length()
						while (j < max) {
							// Each message must be a JSON object, otherwise getJSONObject throws
							// and the whole parse fails. Missing fields default to DEFAULT.
							val msgObj = msg.getJSONObject(j)
							msgList.add(
								MessageData(
									JsonFields.optString(msgObj, TYPE, DEFAULT),
									JsonFields.optString(msgObj, value, DEFAULT),
									JsonFields.optString(msgObj, NativeStrings.get(20155), DEFAULT)
								)
							)
							++j
						}
						dataList.add(
							SignData(
								SignType.fromValue(tType),
								HashData.Message(msgList),
								memoObj
							)
						)
					}
					++i
				}
				return SignRequest(access_token, address, dataList)
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			throw Exception(NativeStrings.get(20158))
		}
	}


}
