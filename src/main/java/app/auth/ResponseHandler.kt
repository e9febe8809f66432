/*
 * Handles the response to a request made through WemixAuthManageActivity and decides how that
 * activity ends. A confirmed response is routed by the activity's actionType. In AUTH mode the
 * payload is exchanged for an access token on a new thread, and AuthResultHandler finishes the
 * activity afterwards. In SIGN mode the payload is read as a JSON array of strings and returned at
 * once as a SignResult. Unconfirmed, failed and empty responses end the activity with an error.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import a.a.a.a.signing.ApiResult
import a.a.a.a.signing.SignMode
import a.a.a.a.signing.ResultStatus
import com.talvevik.wemixauth.a2a.ErrorCause
import com.talvevik.wemixauth.a2a.WemixAuthManageActivity
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.data.RequestId
import com.talvevik.wemixauth.a2a.data.ResultData
import com.talvevik.wemixauth.a2a.data.SignResult
import app.strings.NativeStrings
import org.json.JSONArray
import kotlin.concurrent.thread

internal class ResponseHandler(private val activity: WemixAuthManageActivity, private val config: ClientConfig, private val requestId: RequestId) : (ApiResult<ResultData>) -> Unit {

    override fun invoke(result: ApiResult<ResultData>) {
        when (result) {
            is ApiResult.Success -> {
                (result.value as ResultData).also {
                    // Any status other than CONFIRM ends in an Unknown error, and the payload is
                    // never read.
                    if (it.status == ResultStatus.CONFIRM) {
                        when (activity.actionType) {
                            SignMode.AUTH -> {
                                if (it.payload == null) {
                                    activity.finishWithError(WemixError.createError(ErrorCause.Unknown))
                                } else {
                                    // Exchange the payload for an access token off the main thread
                                    val callback = AuthResultHandler(activity, requestId.requestId)
                                    // This branch returns without finishing the activity;
                                    // AuthResultHandler, given requestId.requestId as its
                                    // clientId, finishes it on this path.
                                    thread(start = true, block = AccessTokenTask(config, it.payload, callback))
                                }
                            }
                            SignMode.SIGN -> {
                                if (it.payload == null) {
                                    activity.finishWithError(WemixError.createError(ErrorCause.Unknown))
                                } else {
                                    // Each array element becomes one list entry, in array order;
                                    // for example, a payload holding two strings gives a
                                    // SignResult list of size two.
                                    val data = JSONArray(it.payload)
                                    val list = mutableListOf<String>()

                                    for (i in 0 until data.length()) {
                                        list.add(data.getString(i))
                                    }
                                    val result = SignResult(requestId.requestId, list)
                                    val resultReceiver = activity.resultReceiver
                                    // With no receiver, the result is set on the activity instead;
                                    // both paths use the same key.
                                    if (resultReceiver == null) {
                                        val intent = Intent()
                                        intent.putExtra(NativeStrings.get(36802), result)
                                        activity.setResult(Activity.RESULT_OK, intent)
                                    } else {
                                        val bundle = Bundle()
                                        bundle.putParcelable(NativeStrings.get(36802), result)
                                        resultReceiver.send(Activity.RESULT_OK, bundle)
                                    }
                                    // The activity is finished only after the result has been
                                    // handed over.
                                    activity.finish()
                                }
                            }
                        }
                    } else {
                        activity.finishWithError(WemixError.createError(ErrorCause.Unknown))
                    }
                }
            }
            is ApiResult.Failure -> {
                // The failure's own error is carried inside the WemixError.
                activity.finishWithError(WemixError.createError(ErrorCause.Unknown, result.error))
            }
            is ApiResult.Empty -> {
                // An Empty result, which holds neither a value nor an error, is reported as a
                // network error.
                activity.finishWithError(WemixError.createError(ErrorCause.NetworkError))
            }
        }
    }
}
