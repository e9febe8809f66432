package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of Wemix: each call is printed and kept. */
@Implements(className = "com.fenvilia.Wemix")
public class ShadowWemix {
    @Implementation
    protected void OnWemixSignSuccess(int signStep, String signature, String contract, String nonce, String amount, String column, String tokenId) {
        Engine.call("Wemix.OnWemixSignSuccess", signStep, signature, contract, nonce, amount, column, tokenId);
    }

    @Implementation
    protected void OnWemixLoginSuccess(int loginStep, String adress, String sub, String usrId) {
        Engine.call("Wemix.OnWemixLoginSuccess", loginStep, adress, sub, usrId);
    }

    @Implementation
    protected void OnLoginFail(int loginStep) {
        Engine.call("Wemix.OnLoginFail", loginStep);
    }

    @Implementation
    protected void OnSignFail() {
        Engine.call("Wemix.OnSignFail");
    }

    @Implementation
    protected void OnMintGetNonceFail() {
        Engine.call("Wemix.OnMintGetNonceFail");
    }

    @Implementation
    protected void OnMintGetNonceSuccess(String nonce) {
        Engine.call("Wemix.OnMintGetNonceSuccess", nonce);
    }
}
