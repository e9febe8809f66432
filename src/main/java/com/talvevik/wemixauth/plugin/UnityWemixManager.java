/*
 * Bridges the Unity layer to the auth SDK: each public method calls WemixSdk or WemixAuthManager
 * and reports back with UnityPlayer.UnitySendMessage. That call takes a target object name, a
 * method name and a string payload, and every name here comes from NativeStrings by id. Results
 * are sent as JSON from the SDK's result or error objects. Bad arguments go through
 * callBadParamError, which sends a BadParameter error JSON to a fixed target.
 */
package com.talvevik.wemixauth.plugin;

import a.a.a.a.signing.SignRequest;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.talvevik.wemixauth.a2a.ErrorCause;
import com.talvevik.wemixauth.a2a.WemixAuthManager;
import com.talvevik.wemixauth.a2a.WemixCallback;
import com.talvevik.wemixauth.a2a.WemixError;
import com.talvevik.wemixauth.a2a.WemixSdk;
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.SignResult;
import com.talvevik.wemixauth.a2a.data.WemixUser;

import app.strings.NativeStrings;

public class UnityWemixManager {

  /**
   * Defaults to non-test mode.
   */
  public void init(Activity act, String appId, String clientId) {
    init(act, appId, clientId, false);
  }

  public void init(Activity act, String appId, String clientId, boolean isTestMode) {
    // Null and empty ids are both rejected before WemixSdk.init runs.
    if (appId == null || appId.isEmpty() || clientId == null || clientId.isEmpty()) {
      callBadParamError(NativeStrings.a(47620));
      return;
    }
    WemixSdk.init(act, appId, clientId, isTestMode);
    // Success is reported right after WemixSdk.init returns, with a fixed payload from id 47619.
    UnityPlayer.UnitySendMessage(
        NativeStrings.a(47617),
        NativeStrings.a(47618),
        NativeStrings.a(47619)
    );
  }

  public void logIn(Activity act) {
    if (act == null) {
      callBadParamError(NativeStrings.a(47621));
      return;
    }
    // Success and error go to separate target/method pairs, ids 16528/16529 and 16526/16527.
    WemixAuthManager.getInstance().logInWithUserInfo(act, new WemixCallback() {
      @Override
      public void onSuccess(Object o) {
        UnityPlayer.UnitySendMessage(
            NativeStrings.a(16528),
            NativeStrings.a(16529),
            ((AuthResultWithUserInfo) o).toJson()
        );
      }

      @Override
      public void onError(WemixError error) {
        UnityPlayer.UnitySendMessage(
            NativeStrings.a(16526),
            NativeStrings.a(16527),
            error.toJson()
        );
      }
    });
  }

  public void logOut() {
    // The logout notice is sent unconditionally once logOut returns.
    WemixAuthManager.getInstance().logOut();
    UnityPlayer.UnitySendMessage(
        NativeStrings.a(47622),
        NativeStrings.a(47623),
        NativeStrings.a(47624)
    );
  }

  public void sign(Activity act, String jsonRequest) {
    // A null activity or null JSON reuses id 47625, the same id as a parse failure below, so the
    // receiver cannot tell these cases apart.
    if (act == null || jsonRequest == null) {
      callBadParamError(NativeStrings.a(47625));
      return;
    }

    SignRequest.SignResponseParser parser = new SignRequest.SignResponseParser();
    try {
      // Any exception from parsing, from the cast to SignRequest or from the synchronous part of
      // the sign call lands in the catch below.
      SignRequest request = (SignRequest) parser.parse(jsonRequest);

      WemixAuthManager.getInstance().sign(act, request.getAddress(), request.getSignDataList(), new WemixCallback() {
        @Override
        public void onSuccess(Object result) {
          UnityPlayer.UnitySendMessage(
              NativeStrings.a(16411),
              NativeStrings.a(16412),
              ((SignResult) result).toJson()
          );
        }

        @Override
        public void onError(WemixError error) {
          UnityPlayer.UnitySendMessage(
              NativeStrings.a(16409),
              NativeStrings.a(16410),
              error.toJson()
          );
        }
      });
    } catch (Exception e) {
      callBadParamError(NativeStrings.a(47625));
    }
  }

  public void getUserInfo() {
    // Follows the same success/error split as logIn, with ids 16498/16499 and 16496/16497.
    WemixAuthManager.getInstance().getUserInfo(new WemixCallback() {
      @Override
      public void onSuccess(Object result) {
        UnityPlayer.UnitySendMessage(
            NativeStrings.a(16498),
            NativeStrings.a(16499),
            ((WemixUser) result).toJson()
        );
      }

      @Override
      public void onError(WemixError error) {
        UnityPlayer.UnitySendMessage(
            NativeStrings.a(16496),
            NativeStrings.a(16497),
            error.toJson()
        );
      }
    });
  }

  /**
   * The caller's string is sent as the target method name, while the object name always comes from
   * id 47616.
   */
  private void callBadParamError(String methodName) {
    String errorMsg = WemixError.create(ErrorCause.BadParameter, null).toJson();
    UnityPlayer.UnitySendMessage(NativeStrings.a(47616), methodName, errorMsg);
  }
}
