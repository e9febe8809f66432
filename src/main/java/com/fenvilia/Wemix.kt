/*
 * Bridges a native game layer to a wallet SDK for logging in and signing contract messages. Init
 * picks a base URL and starts the SDK. wemixLogin then stores an access token, and getUserInfo
 * stores the wallet user; each outcome is reported through the external On* functions. wemixSign
 * saves the request into the m_ fields, fetches a nonce over HTTP in getNonce, then builds and
 * signs a message in sendSignHashData. Because the later async callbacks read those shared fields
 * back, each sign request must finish before the next starts.
 */
package com.fenvilia

import android.content.Context
import android.widget.Toast

import com.fenvilia.darkeden.DarkEdenActivity
import com.talvevik.wemixauth.a2a.WemixAuthManager
import com.talvevik.wemixauth.a2a.WemixCallback
import com.talvevik.wemixauth.a2a.WemixError
import com.talvevik.wemixauth.a2a.WemixSdk
import com.talvevik.wemixauth.a2a.data.AccessToken
import com.talvevik.wemixauth.a2a.data.AuthResult
import com.talvevik.wemixauth.a2a.data.HashData
import com.talvevik.wemixauth.a2a.data.Memo
import com.talvevik.wemixauth.a2a.data.MemoTheme
import com.talvevik.wemixauth.a2a.data.MessageData
import com.talvevik.wemixauth.a2a.data.SignData
import com.talvevik.wemixauth.a2a.data.SignResult
import com.talvevik.wemixauth.a2a.data.SignType
import com.talvevik.wemixauth.a2a.data.WemixUser

import app.strings.NativeStrings

import java.io.IOException
import java.math.BigDecimal
import java.math.MathContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps one login session (token and user) plus the fields of the sign request in progress, so one
 * instance should drive the whole login-then-sign chain.
 */
class Wemix {

    /**
     * Set by wemixLogin on success and cleared on its failure; getNonce dereferences it with !!,
     * so a login must have succeeded before any sign request.
     */
    var accessToken: AccessToken? = null
    /**
     * Non-null only after the full login chain (token, then user info) succeeds; wemixSign checks
     * this field alone to decide whether signing may start.
     */
    var wemixUser: WemixUser? = null
    /**
     * Replaced by Init according to the environment resource, and prefixed to every nonce request
     * URL built in getNonce.
     */
    var baseUrl = NativeStrings.getString(5557)

    /**
     * The m_ fields hold the current sign request: preWemixLoginSaveData writes them, and the
     * getNonce and sign callbacks read them later on other threads.
     */
    var m_chainName = NativeStrings.getString(5557)
    var m_contract_address = NativeStrings.getString(5557)
    var m_NFTTokenId = NativeStrings.getString(5557)
    var m_amount =NativeStrings.getString(5557)
    var m_method = NativeStrings.getString(5557)
    /**
     * Filled from the nonce response in getNonce, then reported back to native code in most
     * sign-success branches.
     */
    var m_nonce = NativeStrings.getString(5557)
    /**
     * Chooses which OnWemixSignSuccess branch runs once the wallet returns a signature.
     */
    var m_signStep = 0
    /**
     * Its bytes are zero-padded into the 32-byte dataHash for some methods, so its encoded length
     * must not exceed 32 bytes.
     */
    var m_column = NativeStrings.getString(5557)

    /**
     * The LOGIN_ codes are never branched on in this class; wemixLogin and getUserInfo pass
     * loginStep through unchanged to the native callbacks.
     */
    var LOGIN_WALLET_LINK = 0
        private set
    val LOGIN_ITEM_TO_FT = 1
    val LOGIN_FT_TO_ITEM = 2
    val LOGIN_CREDIT_TO_FT = 3
    val LOGIN_FT_TO_CREDIT = 4
    val LOGIN_NFT_LOCK = 5
    val LOGIN_NFT_UNLOCK = 6
    val LOGIN_NFT_MINT = 7
    val LOGIN_NFT_BURN = 8
    val LOGIN_NFT_MINT2 = 9
    val LOGIN_FT_TO_ITEM_SHOP = 10

    /**
     * Each SIGN_ code is one lower than its LOGIN_ counterpart; for example LOGIN_FT_TO_ITEM is 2
     * while SIGN_FT_TO_ITEM is 1. They are compared against signStep and m_signStep.
     */
    var SIGN_ITEM_TO_FT = 0
        private set
    val SIGN_FT_TO_ITEM = 1
    val SIGN_CREDIT_TO_FT = 2
    val SIGN_FT_TO_CREDIT = 3
    val SIGN_NFT_LOCK=4
    val SIGN_NFT_UNLOCK=5

    /**
     * In getNonce this step stops after the nonce fetch and reports through OnMintGetNonceSuccess
     * or OnMintGetNonceFail, so it never reaches the wallet signing step.
     */
    val SIGN_NFT_MINT=6
    val SIGN_NFT_BURN=7
    val SIGN_NFT_MINT2=8

    val SIGN_FT_TO_ITEM_SHOP=9


    /**
     * Builds the text from a fixed prefix, followed by each byte formatted with the same pattern
     * and joined by a fixed separator. A 32-byte buffer therefore yields 32 formatted pieces after
     * the prefix.
     */
    fun toHex(bytes: ByteArray): String {
        return NativeStrings.getString(5615) + bytes.joinToString(NativeStrings.getString(5616)) { NativeStrings.getString(11406).format(it) }
    }

    fun BigIntegerSample() {
        var b0 = BigDecimal(NativeStrings.getString(5558))
        var b1 = BigDecimal(NativeStrings.getString(5559)).divide(BigDecimal(NativeStrings.getString(5560)), MathContext.DECIMAL128)
        val b2 = b1.multiply(b0, MathContext.DECIMAL128)
    }

    /**
     * Performs no numeric conversion: it only appends a fixed suffix to the given text. For
     * example, an input of "1.5" comes back as "1.5" followed by that suffix, and the amount is
     * never parsed or validated.
     */
    fun Ether2Wei(ether:String?):String {
        return ether + NativeStrings.getString(5561)
    }

    /**
     * These are implemented in native code. They are invoked from SDK and OkHttp callbacks, so
     * native handlers may run off the main thread.
     */
    external fun OnWemixSignSuccess(signStep:Int, signature: String, contract:String, nonce:String, amount:String, column:String, tokenId:String)
    external fun OnWemixLoginSuccess(loginStep:Int, adress:String, sub:String, usrId:String)
    external fun OnLoginFail(loginStep:Int)
    external fun OnSignFail()
    external fun OnMintGetNonceFail()
    external fun OnMintGetNonceSuccess(nonce:String)

    /**
     * Must run before wemixLogin or wemixSign, because it sets the baseUrl that getNonce uses and
     * initialises the SDK that the auth manager relies on.
     */
    fun Init() {
        val clientId = DarkEdenActivity.getContext().resources.getString(R.string.clientId)
        val environment = DarkEdenActivity.getContext().resources.getInteger(R.integer.environment)
        // Environment 0, 1 and 2 each select their own URL. Any other integer falls back to the
        // same URL as 0, so a bad resource value still yields a usable baseUrl.
        if (environment == 0) {
            baseUrl = NativeStrings.getString(5563)
        }
        else if (environment == 1){
            baseUrl = NativeStrings.getString(5564)
        }
        else if (environment == 2){
            baseUrl = NativeStrings.getString(5565)
        }
        else {
            baseUrl = NativeStrings.getString(5563)
        }
        // The SDK receives the same baseUrl kept in the field, so the login SDK and the HTTP nonce
        // requests point at the same server.
        WemixSdk.init((DarkEdenActivity.GetInstance() as Context) , clientId, baseUrl)
        Dlog.d(NativeStrings.getString(5568), NativeStrings.getString(5567) + WemixSdk)
    }

    /**
     * Step one of the login chain. On success it hands off to getUserInfo, and only that step
     * reports OnWemixLoginSuccess, so a valid token alone is not reported as a login.
     */
    fun wemixLogin(loginStep:Int){//################################################################################### 로그인 => access token , user info (지갑)
        Dlog.d(NativeStrings.getString(5618), NativeStrings.getString(5617) + loginStep)
        WemixAuthManager.instance.logIn(DarkEdenActivity.GetInstance() as Context, object: WemixCallback<AuthResult> {
            override fun onSuccess(result: AuthResult) {
                // The token is stored before getUserInfo runs, because getNonce later needs it for
                // the authorization header.
                accessToken = result.accessToken
                getUserInfo(loginStep)
                Dlog.d(NativeStrings.getString(47674), NativeStrings.getString(47675))
            }
            // Clearing both fields makes a later wemixSign fail at its wemixUser null check
            // instead of signing with a stale session.
            override fun onError(error: WemixError) {
                Toast.makeText(DarkEdenActivity.GetInstance() as Context, error.message, Toast.LENGTH_SHORT).show()
                accessToken = null
                wemixUser = null
                OnLoginFail(loginStep)
            }
        })
    }

    /**
     * Step two of the login chain. It passes the user's address, sub and userId to native code
     * together with the loginStep it received.
     */
    fun getUserInfo(loginStep:Int){//################################################################################### 지갑 주소 출력
        WemixAuthManager.instance.getUserInfo(object: WemixCallback<WemixUser> {
            override fun onSuccess(result: WemixUser) {
                wemixUser = result
                // A null result is treated the same as an SDK error and reported as OnLoginFail
                // with the same loginStep.
                if(wemixUser==null){
                    OnLoginFail(loginStep)
                }
                else{
                    OnWemixLoginSuccess(loginStep, wemixUser!!.address, wemixUser!!.sub, wemixUser!!.userId)
                }
            }
            override fun onError(error: WemixError) {
                Toast.makeText(DarkEdenActivity.GetInstance() as Context, error.message, Toast.LENGTH_SHORT).show()
                OnLoginFail(loginStep)
            }
        })
    }


    /**
     * Entry point for signing. It does nothing but the null check and state saving itself; the
     * real work continues asynchronously in getNonce and then sendSignHashData.
     */
    fun wemixSign(contractAddress:String, tokenId :String, amount :String, method :String, chainName:String, signStep:Int, column:String){

        // Stops before any network call if the user is not logged in, and reports OnSignFail
        // immediately.
        if(wemixUser==null){
            Toast.makeText(DarkEdenActivity.GetInstance() as Context, NativeStrings.getString(5626), Toast.LENGTH_SHORT).show()
            OnSignFail()
        }
        else{
            // The fields must be saved before getNonce runs, since sendSignHashData and the sign
            // callback read m_column, m_method, m_amount, m_NFTTokenId and m_signStep instead of
            // parameters.
            preWemixLoginSaveData(contractAddress, tokenId, amount, method, chainName, signStep, column)
            Dlog.d(NativeStrings.getString(5629), NativeStrings.getString(5627) + m_contract_address + NativeStrings.getString(5628) + amount+ NativeStrings.getString(5628) + method+ NativeStrings.getString(5628) + column)
            getNonce(m_contract_address, signStep, chainName)
        }
    }
    /**
     * Overwrites every field of any earlier request. A second call before the first request's
     * callbacks fire replaces the data those callbacks will read.
     */
    fun preWemixLoginSaveData(contractAddress:String, tokenId :String, amount :String, method :String, chainName:String, signStep:Int, column:String){
        m_chainName= chainName //contract information
        m_contract_address =contractAddress
        m_NFTTokenId=tokenId
        // m_amount holds the suffixed text from Ether2Wei, not the raw amount, and that converted
        // value is what gets signed and reported.
        m_amount=Ether2Wei(amount)
        m_method=method
        m_signStep=signStep
        m_column=column
    }



    /**
     * Fetches a nonce for the given chain and contract with an authorised GET, then either returns
     * it to native code (mint step) or continues to signing.
     */
    fun getNonce(contAddress:String?, signStep:Int, chainName:String?){
        // The URL is the baseUrl, then fixed path pieces with the chain name and contract address
        // inserted between them. A null argument is concatenated as the text "null".
        val url = baseUrl + NativeStrings.getString(5569) + chainName + NativeStrings.getString(5570) + contAddress + NativeStrings.getString(5571)
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(url)
                .method(NativeStrings.getString(5573), null)
                .addHeader(NativeStrings.getString(5574), NativeStrings.getString(5572) + (accessToken!!.accessToken))
                .build()

        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread.
        client.newCall(request).enqueue(object : Callback {
            // A network-level failure reports OnMintGetNonceFail for the mint step and OnSignFail
            // for every other step.
            override fun onFailure(call: Call, e: IOException) {
                if(signStep==SIGN_NFT_MINT){OnMintGetNonceFail()}
                else{OnSignFail()}
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read in full before JSON parsing, so a non-JSON body surfaces as a
                // JSONException below.
                val responseBody = response.body!!.string()
                // Each getString throws JSONException when its key is missing. One absent field
                // sends the request to the failure branch even if a nonce is present.
                try {
                    val parent = JSONObject(responseBody)
                    val result = parent.getString(NativeStrings.getString(27534))
                    val message = parent.getString(NativeStrings.getString(27535))
                    val errorCode = parent.getString(NativeStrings.getString(27536))
                    val data = parent.getString(NativeStrings.getString(27537))
                    val error = parent.getString(NativeStrings.getString(27537))

                    // Used only for the debug log; building it has no effect on control flow.
                    var str = NativeStrings.getString(27538) + "$message" + NativeStrings.getString(27539) + "$errorCode" + NativeStrings.getString(27540) + "$data" + NativeStrings.getString(27541) + "$error" + NativeStrings.getString(27542)
                    Dlog.d(NativeStrings.getString(27543), "$str")
                    // Only this result value counts as success. Any other value reports failure
                    // with the same mint-or-sign split as the network error path.
                    if(result== NativeStrings.getString(27544)){
                        val keyConts = parent.getString(NativeStrings.getString(27545))
                        // Saved so that the sign callback can return it to native code with the
                        // signature.
                        m_nonce=keyConts
                        // The mint step stops here with the nonce. Other steps pass the contract
                        // argument, m_NFTTokenId, m_amount and the new nonce on to signing.
                        if(signStep==SIGN_NFT_MINT){OnMintGetNonceSuccess(keyConts)}
                        else{sendSignHashData(contAddress, m_NFTTokenId, m_amount, keyConts)//nonce
                        }

                    }
                    else{
                        if(signStep==SIGN_NFT_MINT){OnMintGetNonceFail()}
                        else{OnSignFail()}
                    }
                } catch (e: JSONException) {
                    // A malformed or incomplete response fails the same way as a rejected one.
                    if(signStep==SIGN_NFT_MINT){OnMintGetNonceFail()}
                    else{OnSignFail()}
                }
            }
        })
    }


    /**
     * Selects one of six message layouts by comparing m_method with fixed strings, wraps it in a
     * single MESSAGE sign request and asks the wallet to sign it. The outcome goes to
     * OnWemixSignSuccess or OnSignFail.
     */
    fun sendSignHashData(contAddress:String?, tokenId : String?, amount: String?, nonce:String?) {
        // Uses Kotlin's UTF-8 encoding. The byte count, not the character count, must stay at or
        // below 32 for the copies below.
        val encodeData = m_column.toByteArray() // bValue
        // column bytes are copied into this fixed 32-byte buffer by some of the methods below
        val dataHash = ByteArray(32)
        // Stays empty when m_method matches none of the branches, and that case is rejected after
        // the chain.
        var signData = listOf<SignData>()
        // This layout has contract, wallet, nonce and amount, with no hash field. It is the only
        // one shown with a green memo theme.
        if (m_method == NativeStrings.getString(5583)) {
            val addressType = NativeStrings.getString(5589)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val nonceName = NativeStrings.getString(5585)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = nonce.toString(),
                            name = nonceName
                    ),
                    MessageData(
                            type = valueType,
                            value = amount.toString(),
                            name = NativeStrings.getString(5584)
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.GREEN
                            )
                    )
            )
            signData = signData_one
        }
        else if (m_method == NativeStrings.getString(5590)) {
            // Copies the column bytes to the front of the buffer; the remaining bytes stay zero.
            // For example, a 5-byte column leaves bytes 5 to 31 as zero.
            System.arraycopy(encodeData, 0, dataHash, 0, encodeData.size)
            val addressType = NativeStrings.getString(5589)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val nonceName = NativeStrings.getString(5585)
            // Same as the first layout plus a hash entry, which carries the toHex text of the
            // padded column buffer between nonce and amount.
            val hashType = NativeStrings.getString(5591)
            val hashName = NativeStrings.getString(5592)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = nonce.toString(),
                            name = nonceName
                    ),
                    MessageData(
                            type = hashType,
                            value = toHex(dataHash),
                            name = hashName
                    ),
                    MessageData(
                            type = valueType,
                            value = amount.toString(),
                            name = NativeStrings.getString(5584)
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.YELLOW
                            )
                    )
            )
            signData = signData_one
        }
        else if (m_method ==NativeStrings.getString(5593)) {
            // This layout signs a token id and a fixed extra entry in place of an amount. dataHash
            // is filled here but is not part of the message.
            System.arraycopy(encodeData, 0, dataHash, 0, encodeData.size)
            val addressType = NativeStrings.getString(5589)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val nonceName = NativeStrings.getString(5585)
            val extraType = NativeStrings.getString(5595)
            val extraValue = NativeStrings.getString(5597)
            val extraName = NativeStrings.getString(5594)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = valueType,
                            value = tokenId.toString(),
                            name = NativeStrings.getString(5596)
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = nonce.toString(),
                            name = nonceName
                    ),
                    MessageData(
                            type = extraType,
                            value = extraValue,
                            name = extraName
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.YELLOW
                            )
                    )
            )
            signData = signData_one
        }
        else if (m_method ==NativeStrings.getString(5598)) {
            // Identical to the previous layout except for the extra entry's value.
            System.arraycopy(encodeData, 0, dataHash, 0, encodeData.size)
            val addressType = NativeStrings.getString(5589)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val nonceName = NativeStrings.getString(5585)
            val extraType = NativeStrings.getString(5595)
            val extraValue = NativeStrings.getString(5599)
            val extraName = NativeStrings.getString(5594)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = valueType,
                            value = tokenId.toString(),
                            name = NativeStrings.getString(5596)
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = nonce.toString(),
                            name = nonceName
                    ),
                    MessageData(
                            type = extraType,
                            value = extraValue,
                            name = extraName
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.YELLOW
                            )
                    )
            )
            signData = signData_one
        }
        else if (m_method ==NativeStrings.getString(5600)) {
            // The shortest layout: contract, wallet and token id, with no nonce field. The nonce
            // fetched earlier is still reported on success.
            System.arraycopy(encodeData, 0, dataHash, 0, encodeData.size)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val addressType = NativeStrings.getString(5589)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = tokenId.toString(),
                            name = NativeStrings.getString(5596)
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.YELLOW
                            )
                    )
            )
            signData = signData_one
        }
        else if (m_method ==NativeStrings.getString(5601)) {
            // Here a fixed value stands in for the token id, and dataHash is not filled from the
            // column.
            val addressType = NativeStrings.getString(5589)
            val valueType = NativeStrings.getString(5588)
            val walletName = NativeStrings.getString(5586)
            val nonceName = NativeStrings.getString(5585)
            val fixedValue = NativeStrings.getString(5602)
            val fixedName = NativeStrings.getString(5603)
            val extraType = NativeStrings.getString(5595)
            val extraValue = NativeStrings.getString(5599)
            val extraName = NativeStrings.getString(5604)
            val messageData = listOf(
                    MessageData(
                            type = addressType,
                            value = contAddress.toString(),
                            name = NativeStrings.getString(5587)
                    ),
                    MessageData(
                            type = valueType,
                            value = fixedValue,
                            name = fixedName
                    ),
                    MessageData(
                            type = addressType,
                            value = wemixUser!!.address.toString(),
                            name = walletName
                    ),
                    MessageData(
                            type = valueType,
                            value = nonce.toString(),
                            name = nonceName
                    ),
                    MessageData(
                            type = extraType,
                            value = extraValue,
                            name = extraName
                    )
            )

            val signData_one = listOf(
                    SignData(
                            type = SignType.MESSAGE,
                            data = HashData.Message(
                                    message = messageData
                            ),
                            memo = Memo(
                                    memo = m_method.toString(),
                                    theme = MemoTheme.YELLOW
                            )
                    )
            )
            signData = signData_one
        }

        // Catches an unrecognised m_method before the wallet is opened.
        if (signData.isEmpty()) {
            OnSignFail()
            return
        }

        // Signs with the logged-in wallet address. The callback reads the m_ fields, not this
        // method's parameters, when reporting back.
        WemixAuthManager.instance.sign(
                DarkEdenActivity.GetInstance() as Context,
                wemixUser!!.address,
                signData = signData,
                callback = object : WemixCallback<SignResult> {
                    override fun onSuccess(result: SignResult) {
                        Dlog.d(NativeStrings.getString(28662), NativeStrings.getString(28661) + result.toJson())

                        // drop the first and last character of the signature list text
                        var splitKey = result.signatures.toString()
                        // Kotlin's list text is bracketed and comma-separated, so one signature
                        // "[0xab]" becomes "0xab". Two signatures would keep the ", " between
                        // them.
                        splitKey = splitKey.substring(1,splitKey.length-1)

                        Dlog.d(NativeStrings.getString(28662),NativeStrings.getString(28665) + "$splitKey"+
                                NativeStrings.getString(28666)+"$m_contract_address"+
                                NativeStrings.getString(28666)+"$m_nonce"+
                                NativeStrings.getString(28666)+"$m_amount"+
                                NativeStrings.getString(28666)+"${toHex(dataHash)}"+
                                NativeStrings.getString(28666)+"$m_NFTTokenId"
                        )

                        // Dispatches on the saved step. The mint step has no branch, which matches
                        // getNonce never sending that step here, so this handler never makes a
                        // native call for it.
                        if(m_signStep==SIGN_ITEM_TO_FT){
                            OnWemixSignSuccess(SIGN_ITEM_TO_FT, splitKey, m_contract_address, m_nonce, m_amount, NativeStrings.getString(28667), NativeStrings.getString(28668))
                        }else if(m_signStep==SIGN_FT_TO_ITEM){
                            // FT_TO_ITEM, FT_TO_CREDIT and FT_TO_ITEM_SHOP pass the hex of the
                            // padded column buffer as the column argument. The other steps pass
                            // fixed text in that position.
                            OnWemixSignSuccess(SIGN_FT_TO_ITEM,  splitKey, m_contract_address, m_nonce, m_amount,  "${toHex(dataHash)}", NativeStrings.getString(28669))
                        }
                        else if(m_signStep==SIGN_CREDIT_TO_FT){
                            OnWemixSignSuccess(SIGN_CREDIT_TO_FT,  splitKey, m_contract_address, m_nonce, m_amount,  NativeStrings.getString(28670), NativeStrings.getString(28671))
                        }
                        else if(m_signStep==SIGN_FT_TO_CREDIT){
                            OnWemixSignSuccess(SIGN_FT_TO_CREDIT,  splitKey, m_contract_address, m_nonce, m_amount,  "${toHex(dataHash)}", NativeStrings.getString(28672))
                        }
                        else if(m_signStep==SIGN_NFT_LOCK){
                            // NFT steps report m_NFTTokenId as the token id, with fixed text in
                            // the amount and column positions instead of m_amount.
                            OnWemixSignSuccess(SIGN_NFT_LOCK,  splitKey, m_contract_address, m_nonce, NativeStrings.getString(28673), NativeStrings.getString(28674), m_NFTTokenId)
                        }
                        else if(m_signStep==SIGN_NFT_UNLOCK){
                            OnWemixSignSuccess(SIGN_NFT_UNLOCK,  splitKey, m_contract_address, m_nonce, NativeStrings.getString(28675), NativeStrings.getString(28676), m_NFTTokenId)
                        }
                        else if(m_signStep==SIGN_NFT_BURN){
                            // Burn is the only step that reports fixed text in place of the
                            // fetched nonce.
                            OnWemixSignSuccess(SIGN_NFT_BURN,  splitKey, m_contract_address, NativeStrings.getString(28677), NativeStrings.getString(28678), NativeStrings.getString(28679), m_NFTTokenId)
                        }
                        else if(m_signStep==SIGN_NFT_MINT2){
                            OnWemixSignSuccess(SIGN_NFT_MINT2,  splitKey, m_contract_address, m_nonce, NativeStrings.getString(28680), NativeStrings.getString(28681), m_NFTTokenId)
                        }
                        else if(m_signStep==SIGN_FT_TO_ITEM_SHOP){
                            OnWemixSignSuccess(SIGN_FT_TO_ITEM_SHOP,  splitKey, m_contract_address, m_nonce, m_amount,  "${toHex(dataHash)}", NativeStrings.getString(28682))
                        }
                    }
                    // Shows the SDK's message to the user, then reports OnSignFail. No step code
                    // is given, unlike the login failures.
                    override fun onError(error: WemixError) {
                        Toast.makeText(DarkEdenActivity.GetInstance() as Context, error.message, Toast.LENGTH_SHORT).show()
                        Dlog.d(NativeStrings.getString(28659), NativeStrings.getString(28658) + WemixAuthManager.instance)
                        OnSignFail()
                    }
                }
        )
    }
    companion object{
        @JvmStatic
        fun funcTest(clientId:String, baseUrl:String){
            WemixSdk.init((DarkEdenActivity.GetInstance() as Context) , clientId, baseUrl)
            Dlog.d(NativeStrings.getString(2972), NativeStrings.getString(2971) + WemixSdk)
        }
    }
}
