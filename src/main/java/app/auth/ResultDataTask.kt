/*
 * Looks up the outcome of an earlier request with a GET. The request sends the RequestId and
 * client id as parameters, plus the signature-hash and package-name headers. ResultParser turns
 * the reply into ApiResult<ResultData>, which is handed to the callback on the main thread. Like
 * the other tasks, invoke does blocking I/O, so it must run off the main thread.
 */
package app.auth

import app.strings.NativeStrings
import a.a.a.a.network.HttpClient
import a.a.a.a.signing.ApiResult
import com.talvevik.wemixauth.a2a.data.RequestId
import com.talvevik.wemixauth.a2a.data.ResultData

/**
 * RequestId 로 요청 결과를 조회하는 Task
 */
class ResultDataTask(
    private val options: ClientConfig,
    private val requestId: RequestId,
    private val callback: (ApiResult<ResultData>) -> Unit
) : () -> Unit {

    override fun invoke() {
        fetchResult()
    }

    private fun fetchResult() {
        val url = options.appendPath(options.baseUrl, NativeStrings.decode(37682))
        val headers = mapOf(
            NativeStrings.decode(37683) to options.getSignatureHash(),
            NativeStrings.decode(37684) to options.packageName
        )

        // These go through params because the call is a GET; UserInfoTask passes null here.
        val params = mapOf(
            NativeStrings.decode(37685) to requestId.requestId,
            NativeStrings.decode(37686) to options.clientId
        )

        val result = HttpClient.get(
            url = url,
            params = params,
            headers = headers,
            parser = ResultData.ResultParser()
        )

        // Same main-thread hand-off as the other tasks, through the shared handler.
        RequestExecutor.mainHandler.post {
            deliver(callback, result)
        }
    }

    companion object {

        private fun deliver(
            callback: (ApiResult<ResultData>) -> Unit,
            result: ApiResult<ResultData>
        ) {
            callback(result)
        }
    }
}
