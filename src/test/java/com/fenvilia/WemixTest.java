/*
 * Drives WEMIX wallet login, signing and mint nonces, both through engine lines and through
 * UnityWemixManager, with the wallet app and its server run by the host. down resets
 * account.result and wallet.version, and up calls it before booting so that settings from an
 * interrupted test cannot leak. up then starts WalletServer and clears engine calls.
 */
package com.fenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.a.a.a.signing.SignRequest;
import app.strings.NativeStrings;
import com.fenvilia.darkeden.DarkEdenActivity;
import com.talvevik.wemixauth.a2a.data.HashData;
import com.talvevik.wemixauth.a2a.data.MessageData;
import com.talvevik.wemixauth.plugin.UnityWemixManager;
import com.unity3d.player.UnityPlayer;
import host.Engine;
import host.Settings;
import host.Start;
import host.WalletServer;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet jobs from the start; the wallet app and its server are host stand-ins, the user is the run's account (player). */
@RunWith(RobolectricTestRunner.class)
public class WemixTest {
    private String base;

    @Before
    public void up() throws Exception {
        down();
        Start.boot();
        base = WalletServer.start();
        Engine.clear();
    }

    @After
    public void down() {
        Settings.set("account.result", "ok");
        Settings.set("wallet.version", "1.2.0");
    }

    /**
     * Calls accumulate across all lines of a test, counted from the clear in up.
     */
    private List<String> run(String... lines) throws Exception {
        for (String line : lines) {
            Start.perform(line);
            Start.settle();
        }
        return Engine.calls();
    }

    @Test
    public void loginReportsTheWalletUserOfTheAccount() throws Exception {
        List<String> calls = run("JniHandlerFenvilia.wemixLogin 3");
        assertEquals(1, calls.size());
        // Argument 3 comes back first, then a 0x address of 40 hex digits, then 32 hex digits,
        // then the account name.
        assertTrue(calls.get(0), calls.get(0).matches("Wemix\\.OnWemixLoginSuccess\\(3, 0x[0-9a-f]{40}, [0-9a-f]{32}, player\\)"));
    }

    @Test
    public void signReportsTheWalletsSignatureWithTheServersNonce() throws Exception {
        // The login comes first, so the sign result is the second call.
        List<String> calls = run("JniHandlerFenvilia.wemixLogin 1", "JniHandlerFenvilia.wemixSign s5583 0xa11 7 25 chain1 sword 0");
        assertEquals(2, calls.size());
        // The sign result carries a 0x value of 64 hex digits and echoes the contract 0xa11.
        assertTrue(calls.get(1), calls.get(1).matches("Wemix\\.OnWemixSignSuccess\\(0, 0x[0-9a-f]{64}, 0xa11, 0, 25s5561, s28667, s28668\\)"));
    }

    @Test
    public void mintNonceCountsPerContract() throws Exception {
        List<String> calls = run("JniHandlerFenvilia.wemixLogin 1", "JniHandlerFenvilia.wemixMintGetNonce 0xb22 chain1",
                "JniHandlerFenvilia.wemixMintGetNonce 0xb22 chain1");
        // Two nonce requests for one contract give 0 and then 1.
        assertEquals("[Wemix.OnMintGetNonceSuccess(0), Wemix.OnMintGetNonceSuccess(1)]", calls.subList(1, 3).toString());
    }

    @Test
    public void loginCancelledInTheWalletFails() throws Exception {
        Settings.set("account.result", "cancel");
        // A cancel gives OnLoginFail carrying the line's own argument, 2.
        assertEquals("[Wemix.OnLoginFail(2)]", run("JniHandlerFenvilia.wemixLogin 2").toString());
    }

    @Test
    public void walletOfVersion118IsNotSupported() throws Exception {
        Settings.set("wallet.version", "1.1.8");
        // WalletServer is started again after the version change so that it reports 1.1.8, and
        // login then fails.
        WalletServer.start();
        assertEquals("[Wemix.OnLoginFail(1)]", run("JniHandlerFenvilia.wemixLogin 1").toString());
    }

    @Test
    public void signRequestMessagesKeepValueAndName() throws Exception {
        JSONObject message = new JSONObject().put(NativeStrings.get(20138), "t").put(NativeStrings.get(20148), "v")
                .put(NativeStrings.get(20155), "n");
        JSONObject item = new JSONObject().put(NativeStrings.get(20138), 0).put(NativeStrings.get(20146), new JSONArray().put(message));
        // A message with three fields sits inside an item, inside the list, beside a 0xabc field;
        // the parsed MessageData must keep the three values in order.
        String json = new JSONObject().put(NativeStrings.get(20140), "0xabc").put(NativeStrings.get(20143), new JSONArray().put(item)).toString();
        SignRequest request = new SignRequest.SignResponseParser().parse(json);
        assertEquals(new MessageData("t", "v", "n"), ((HashData.Message) request.getSignDataList().get(0).getData()).getMessage().get(0));
    }

    @Test
    public void unityBridgeLogsInSignsTwoItemsAndLogsOut() throws Exception {
        UnityWemixManager unity = new UnityWemixManager();
        DarkEdenActivity activity = DarkEdenActivity.GetInstance();
        // messages records what is sent to Unity, and clearing it makes the indexes below count
        // from this test.
        UnityPlayer.messages.clear();
        unity.init(activity, "local-client-id", base);
        unity.logIn(activity);
        Start.settle();
        JSONArray items = new JSONArray();
        // Builds two hash items of type 0 for a single sign request.
        for (String hash : new String[] {"0x01", "0x02"}) {
            items.put(new JSONObject().put(NativeStrings.get(20138), 0).put(NativeStrings.get(20145), hash));
        }
        unity.sign(activity, new JSONObject().put(NativeStrings.get(20140), "0xabc").put(NativeStrings.get(20143), items).toString());
        Start.settle();
        unity.logOut();
        unity.getUserInfo();
        Start.settle();
        // Messages 1, 2 and 4 answer login, sign and the user-info query after log-out; element 1
        // names the callback, and element 2 holds the payload.
        String[] login = UnityPlayer.messages.get(1), sign = UnityPlayer.messages.get(2), afterLogout = UnityPlayer.messages.get(4);
        assertEquals(NativeStrings.get(16529), login[1]);
        // The login payload holds the account name followed by an address beginning with 0x.
        assertTrue(login[2], login[2].contains(NativeStrings.get(25456) + "player" + NativeStrings.get(25457) + "0x"));
        assertEquals(NativeStrings.get(16412), sign[1]);
        // The sign payload holds two 64-hex-digit values joined by a fixed separator.
        assertTrue(sign[2], sign[2].matches(".*0x[0-9a-f]{64}" + NativeStrings.get(360) + "0x[0-9a-f]{64}.*"));
        assertEquals(NativeStrings.get(16497), afterLogout[1]);
    }
}
