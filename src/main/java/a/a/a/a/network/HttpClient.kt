/*
 * Sends HTTP requests with HttpURLConnection and turns each reply into an ApiResult. post writes a
 * body and get appends query pairs to the URL. Both then follow one flow: set the request method
 * and headers, read the status code, then read the reply. On 2xx the input stream's text goes to
 * the caller's JsonParser and becomes Success. Otherwise the error stream's text is read and a
 * message is pulled from one JSON field to make a Failure. Inside the try, an IOException becomes
 * ApiResult.Empty.EMPTY and any other exception becomes Failure.
 */
package a.a.a.a.network

import android.util.Log

import com.talvevik.wemixauth.a2a.WemixSdk
import com.talvevik.wemixauth.a2a.data.ResultError

import app.auth.parser.JsonParser
import a.a.a.a.signing.ApiResult
import app.strings.NativeStrings

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

object HttpClient {
	/**
	 * Blocks the calling thread while the connection writes the body and reads the reply, then
	 * sorts the reply by status code.
	 */
	@Throws(IOException::class)
	fun <T : Any?> post(
		url: String,
		headers: Map<String?, String?>?,
		body: String,
		parser: JsonParser<T>
	): ApiResult<T> {
		// Key of the field in an error body whose string value is wrapped in ResultError to make
		// the failure message.
		val ERROR = NativeStrings.get(42542)
		val url = URL(url)
		val connection = url.openConnection()
		// A connection of any other type skips all of this and reaches the Failure at the end of
		// the method.
		if (connection is HttpURLConnection) {
			connection.requestMethod = NativeStrings.get(42547)
			// Output must be enabled before getOutputStream below, otherwise that call throws
			// ProtocolException.
			connection.setDoOutput(true)
			if (WemixSdk.logEnabled) Log.d(
				NativeStrings.get(42550),
				NativeStrings.get(42548) + url
			)
			// A null map sends no extra headers, and each entry is passed to setRequestProperty as
			// it stands.
			if (headers != null) {
				for (key in headers.keys) {
					val value = headers[key]
					connection.setRequestProperty(key, value)
					if (WemixSdk.logEnabled) Log.d(
						NativeStrings.get(42550),
						NativeStrings.get(42551) + key + NativeStrings.get(42552) + value
					)
				}
			}
			// Writes the body through an OutputStreamWriter with its default charset and flushes
			// it, so the whole body is sent before the status code is requested.
			val stream = connection.getOutputStream()
			val writer = OutputStreamWriter(stream)
			writer.write(body)
			writer.flush()
			if (WemixSdk.logEnabled) Log.d(
				NativeStrings.get(42550),
				NativeStrings.get(42553) + body
			)
			if (WemixSdk.logEnabled) Log.d(
				NativeStrings.get(42550),
				NativeStrings.get(42554) + connection.getResponseCode()
			)
			// reading the status code may throw; that is not turned into a result
			val isSuccess = connection.getResponseCode() >= 200 && connection.getResponseCode() < 300
			// Only exceptions thrown from here on are turned into results; anything thrown above
			// goes to the caller.
			try {
				if (isSuccess) {
					// The whole body is read as text in 1024-char chunks, then the caller's parser
					// builds the Success value; a parser exception that is not an IOException
					// becomes Failure.
					val stream2 = connection.getInputStream()
					if (stream2 != null) {
						val br = BufferedReader(InputStreamReader(stream2))
						var buf = CharArray(1024)
						var count: Int
						val sb = StringBuilder()
						while ((br.read(buf).also { count = it }) != -1) {
							sb.append(buf, 0, count)
						}
						val result = sb.toString()
						if (WemixSdk.logEnabled) Log.d(
							NativeStrings.get(42550),
							NativeStrings.get(42555) + result
						)
						val t = parser.parse(result)
						return ApiResult.Success(t)
					} else {
						// Thrown so that the catch below turns a missing body stream into
						// ApiResult.Empty.EMPTY.
						throw IOException(NativeStrings.get(42557))
					}
				} else {
					// For a non-2xx code such as 404, the error stream is read the same way, and a
					// missing error stream also ends in Empty.
					val stream3 = connection.getErrorStream()
					if (stream3 != null) {
						val br = BufferedReader(InputStreamReader(stream3))
						var buf = CharArray(1024)
						var count: Int
						val sb = StringBuilder()
						while ((br.read(buf).also { count = it }) != -1) {
							sb.append(buf, 0, count)
						}
						val errorResult = sb.toString()
						if (WemixSdk.logEnabled) Log.d(
							NativeStrings.get(42550),
							NativeStrings.get(42555) + errorResult
						)
						val errorMsg: String
						// The error body must be a JSON object with a string under ERROR. Anything
						// else, such as plain text, throws here, and the new generic Exception
						// reaches the outer catch as a Failure with a fixed message.
						errorMsg = try {
							val err = JSONObject(errorResult)
							val errorJson: String = err.getString(ERROR)
							val obj: ResultError = ResultError(errorJson)
							obj.error
						} catch (e: Exception) {
							throw Exception(NativeStrings.get(42559))
						}
						// A well-formed error body gives a Failure that carries ResultError's
						// error text.
						return ApiResult.Failure(Exception(errorMsg))
					} else {
						throw IOException(NativeStrings.get(42557))
					}
				}
			} catch (e: Exception) {
				// IOException covers a null stream and read errors. Empty extends
				// ApiResult<Nothing>, which with the covariant out T already fits ApiResult<T>.
				if (e is IOException) {
					return ApiResult.Empty.EMPTY as ApiResult<T>
				}
				return ApiResult.Failure(e)
			}
		}
		// Reached only when openConnection returns something other than an HttpURLConnection.
		return ApiResult.Failure(Exception(NativeStrings.get(42546)))
	}


	/**
	 * Follows the same flow as post but sends no request body. Because it is declared operator, it
	 * can also be called as HttpClient[url, params, headers, parser].
	 */
	operator fun <T : Any?> get(
		url: String,
		params: Map<String?, String?>?,
		headers: Map<String?, String?>?,
		parser: JsonParser<T>
	): ApiResult<T> {
		var requestUrl = url
		val ERROR = NativeStrings.get(42560)
		// With params {a=1, b=2}, requestUrl becomes url + the separator string + "a=1&b=2&". Each
		// pair is appended as written, and a null value appears as the text null.
		if (params != null) {
			requestUrl += NativeStrings.get(42563)
			for (key in params.keys) {
				val value = params[key]
				requestUrl += "$key=$value&"
			}
		}
		val uri = URL(requestUrl)
		val connection = uri.openConnection()
		if (connection is HttpURLConnection) {
			connection.requestMethod = NativeStrings.get(42565)
			if (WemixSdk.logEnabled) Log.d(
				NativeStrings.get(42568),
				NativeStrings.get(42566) + url
			)
			if (headers != null) {
				for (key in headers.keys) {
					val value = headers[key]
					connection.setRequestProperty(key, value)
					if (WemixSdk.logEnabled) Log.d(
						NativeStrings.get(42568),
						NativeStrings.get(42569) + key + NativeStrings.get(42570) + value
					)
				}
			}
			// With output disabled no body is sent, and getResponseCode below is what connects and
			// sends the request.
			connection.setDoOutput(false)
			if (WemixSdk.logEnabled) Log.d(
				NativeStrings.get(42568),
				NativeStrings.get(42571) + connection.getResponseCode()
			)
			// reading the status code may throw; that is not turned into a result
			val isSuccess = connection.getResponseCode() >= 200 && connection.getResponseCode() < 300
			// From here the reply is handled as in post: a 2xx body goes to the parser, otherwise
			// the ERROR field is used, IOException gives Empty and other exceptions give Failure.
			try {
				if (isSuccess) {
					val stream2 = connection.getInputStream()
					if (stream2 != null) {
						val br = BufferedReader(InputStreamReader(stream2))
						var buf = CharArray(1024)
						var count: Int
						val sb = StringBuilder()
						while ((br.read(buf).also { count = it }) != -1) {
							sb.append(buf, 0, count)
						}
						val result = sb.toString()
						if (WemixSdk.logEnabled) Log.d(
							NativeStrings.get(42568),
							NativeStrings.get(42572) + result
						)
						val t = parser.parse(result)
						return ApiResult.Success(t)
					} else {
						throw IOException(NativeStrings.get(42574))
					}
				} else {
					val stream3 = connection.getErrorStream()
					if (stream3 != null) {
						val br = BufferedReader(InputStreamReader(stream3))
						var buf = CharArray(1024)
						var count: Int
						val sb = StringBuilder()
						while ((br.read(buf).also { count = it }) != -1) {
							sb.append(buf, 0, count)
						}
						val errorResult = sb.toString()
						if (WemixSdk.logEnabled) Log.d(
							NativeStrings.get(42568),
							NativeStrings.get(42572) + errorResult
						)
						val errorMsg: String
						errorMsg = try {
							val err = JSONObject(errorResult)
							val errorJson: String = err.getString(ERROR)
							val obj = ResultError(errorJson)
							obj.error
						} catch (e: Exception) {
							throw Exception(NativeStrings.get(42576))
						}
						return ApiResult.Failure(Exception(errorMsg))
					} else {
						throw IOException(NativeStrings.get(42574))
					}
				}
			} catch (e: Exception) {
				if (e is IOException) {
					return ApiResult.Empty.EMPTY as ApiResult<T>
				}
				return ApiResult.Failure(e)
			}
		}
		// Reached only when the connection is not an HttpURLConnection, as in post.
		return ApiResult.Failure(Exception(NativeStrings.get(42564)))
	}
}
