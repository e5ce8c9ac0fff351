/*
 * Pays on a game logged in with QQ through Tencent_ChannelManager1 and follows the money path. A
 * loading dialog shows and an order is made at the server's /pay/order. Then either YSDK
 * recharges, or, when the server reports enough balance, an offer dialog lets the player pay from
 * it. Outcomes are confirmed against /pay/check and reported to a Recorder. YSDKApi's preset next
 * pay result selects the recharge outcome, and server.markPaid decides whether the check succeeds.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_PayParams;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Pay through YSDK and from the balance; pay refused or unreachable.
 */
public class PayTest extends ChannelTestBase {

    /**
     * nanoTime keeps game order ids distinct within a run; the params are returned because the
     * channel writes the server's order id back into them.
     */
    private static DJ_PayParams pay(ExampleGameActivity game, int amount, Recorder recorder) {
        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(amount);
        params.setOrderId("G" + System.nanoTime());
        Tencent_ChannelManager1.getInstance().doStartPay(game, params, recorder);
        return params;
    }

    @Test
    public void payGoesThroughTheServerOrderAndYsdkRecharge() throws Exception {
        ExampleGameActivity game = loggedInGame();
        Recorder recorder = new Recorder();
        DJ_PayParams params = pay(game, 600, recorder);
        // Taken right after doStartPay, the latest dialog is the pay loading dialog, which must be
        // gone once the result arrives.
        Dialog loading = latestDialog();
        assertTrue(loading.isShowing());

        waitFor(() -> !recorder.events.isEmpty());
        // With no preset pay result the recharge ends cancelled.
        assertEquals(Collections.singletonList("onPayCallback:2:取消支付"), recorder.events);
        assertFalse(loading.isShowing());
        // The game's order id was replaced by the server's, starting with "DJ", and sent to YSDK
        // as the recharge ext.
        assertTrue(params.getOrderId().startsWith("DJ"));
        assertEquals(params.getOrderId(), YSDKApi.rechargeExt);
        // 600 becomes "60" by default, and zone "1" is sent while zoneOff is unset.
        assertEquals("60", YSDKApi.rechargeSaveValue);
        assertEquals("1", YSDKApi.rechargeZoneId);
        // The recharge gets image data; its first four bytes are the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(YSDKApi.rechargeResData, 4));
        String ext = server.lastRequest("/pay/order").get("Ext");
        assertTrue(ext.contains("\"loginType\":\"QQ\"") && ext.contains("\"debug\":true")
                && ext.contains("\"open_id\":\"ysdk_qq_player\""));
        assertEquals("600", server.lastRequest("/pay/order").get("Amount"));
    }

    @Test
    public void paidRechargeIsConfirmedByThePayCheck() throws Exception {
        // zoneOff sends the role's zone id 7; exchange 20 turns 1200 into 240, as 1200 / 100 × 20.
        config("zoneOff", "true");
        config("exchange", "20");
        DJ_GameRoleInfo.zoneId = "7";
        ExampleGameActivity game = loggedInGame();
        Recorder recorder = new Recorder();
        YSDKApi.setNextPayResult(0, 0, 0);
        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(1200);
        params.setOrderId("G-paid");
        // Marking the game order paid up front makes the pay check after a successful recharge
        // report success.
        server.markPaid("G-paid");
        Tencent_ChannelManager1.getInstance().doStartPay(game, params, recorder);

        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("onPayCallback:0:支付成功"), recorder.events);
        assertEquals("240", YSDKApi.rechargeSaveValue);
        assertEquals("7", YSDKApi.rechargeZoneId);
        // The check data carries the order id, the YSDK amount 240, the game amount 1200 and the
        // zone.
        String data = server.lastRequest("/pay/check").get("data");
        assertTrue(data.contains("\"billno\":\"" + params.getOrderId() + "\"") && data.contains("\"amt\":\"240\"")
                && data.contains("\"payAmount\":\"1200\"") && data.contains("\"zoneid\":\"7\""));
    }

    @Test
    public void eachRechargeOutcomeEndsAsWritten() throws Exception {
        ExampleGameActivity game = loggedInGame();
        // An exchange of "abc" still gives "60" for 600, the same as with exchange unset.
        config("exchange", "abc");
        // ret, payState, flag, then what the game hears
        Object[][] outcomes = {
                {0, 2, 0, Arrays.asList("onPayCallback:1:支付失败")},
                {0, -1, 0, Collections.emptyList()},
                {1, 0, 4001, Arrays.asList("onPayCallback:2:支付取消")},
                {1, 0, 3100, Arrays.asList("onPayCallback:1:支付失败:token失效")},
                {1, 0, 4002, Collections.emptyList()},
        };
        for (Object[] outcome : outcomes) {
            Recorder recorder = new Recorder();
            YSDKApi.setNextPayResult((Integer) outcome[0], (Integer) outcome[1], (Integer) outcome[2]);
            int toasts = ShadowToast.shownToastCount();
            pay(game, 600, recorder);
            Dialog loading = latestDialog();
            waitFor(() -> !loading.isShowing());
            // Outcomes with ret 0 go through the pay check, which fails since no order is marked
            // paid, and toast that any charge becomes balance.
            boolean checked = (Integer) outcome[0] == 0;
            if (checked) {
                waitFor(() -> ShadowToast.shownToastCount() > toasts);
                assertEquals("充值失败:如果扣费成功,转为可用余额", ShadowToast.getTextOfLatestToast());
            }
            // Per the table, ret 0 with payState -1 and ret 1 with flag 4002 report nothing to the
            // game.
            assertEquals(outcome[3], recorder.events);
            assertEquals("60", YSDKApi.rechargeSaveValue);
        }
    }

    @Test
    public void balanceCoveringTheChargeIsOfferedFirst() throws Exception {
        ExampleGameActivity game = loggedInGame();
        // A balance of 100 covers a charge of 600, so the offer comes first; its message shows 600
        // as 6 and the balance as 10.0.
        server.setBalance(game.user.getUserId(), 100);
        Recorder recorder = new Recorder();
        pay(game, 600, recorder);
        AlertDialog offer = balanceOffer(null);
        assertEquals("充值金额:6元\n可用余额:10.0元", shadowOf(offer).getMessage().toString());
        // The positive button declines the offer, reported as a cancelled pay.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onPayCallback:2:取消支付"), recorder.events);

        Recorder second = new Recorder();
        DJ_PayParams params = pay(game, 600, second);
        // Passing the previous offer makes the wait skip it; the negative button pays from
        // balance, succeeds, and YSDK is never asked to recharge.
        AlertDialog nextOffer = balanceOffer(offer);
        server.markPaid(params.getOrderId());
        nextOffer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !second.events.isEmpty());
        assertEquals(Collections.singletonList("onPayCallback:0:支付成功"), second.events);
        assertFalse(YSDKApi.CALLS.contains("recharge"));
    }

    @Test
    public void payIsRefusedLoggedOutOrByTheServer() throws Exception {
        // Logged out, a pay sends no order request and reports nothing to the listener.
        ExampleGameActivity game = startGame();
        Recorder recorder = new Recorder();
        pay(game, 600, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("/pay/order"));
        assertTrue(recorder.events.isEmpty());

        game = loggedInGame();
        // The same recorder is reused, so the amount error is its first event and the network
        // error below its second.
        pay(game, 0, recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("onPayCallback:1:金额错误"), recorder.events);
        assertFalse("pay loading left over the game", latestDialog().isShowing());

        // With the server down, the pay reports the network error, not a login failure, and the
        // loading dialog is closed.
        server.stop();
        pay(game, 600, recorder);
        waitFor(() -> recorder.events.size() == 2);
        assertEquals("onPayCallback:1:网络异常,请稍后再试", recorder.events.get(1));
        assertFalse(game.events.contains("onLoginFailed:1:网络异常,请稍后再试"));
        assertFalse("pay loading left over the game", latestDialog().isShowing());
    }

    @Test
    public void payAfterTheLoginProgressWasCancelled() throws Exception {
        // Cancelling the login progress dialog does not stop the login, and a pay afterwards still
        // reaches YSDK and ends cancelled.
        ExampleGameActivity game = startGame();
        clickInDialog("dj_tencent_login_qq");
        waitFor(() -> latestDialog() instanceof ProgressDialog);
        latestDialog().cancel();
        waitFor(() -> game.user != null);
        Recorder recorder = new Recorder();
        pay(game, 600, recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("onPayCallback:2:取消支付"), recorder.events);
    }
}
