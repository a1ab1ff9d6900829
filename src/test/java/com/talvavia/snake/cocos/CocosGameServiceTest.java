/*
 * Checks the AIDL side of CocosGameService: answers that reach listeners registered through the
 * bound interface. One answer comes from a purchase started through CocosWrapperActivity, and
 * others from direct publishResult calls. Robolectric creates the service in-process, and the
 * binder from onBind is wrapped by ICocosGameService.ServiceStub.asInterface as a client would
 * wrap it.
 */
package com.talvavia.snake.cocos;

import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.talvavia.snake.CocosCallbackListener;
import com.talvavia.snake.ICocosGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The mini-game's requests to the main process and their answers to the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class CocosGameServiceTest {

    @Test
    public void purchaseForAnotherAccountAnswersChangeAccount() throws Exception {
        CocosGameService service = Robolectric.setupService(CocosGameService.class);
        // Registering through the wrapped interface rather than on the service object exercises
        // the same path a client takes.
        ICocosGameService api = ICocosGameService.ServiceStub.asInterface(service.onBind(new Intent()));
        final List<String> answers = new ArrayList<>();
        api.registerListener(new CocosCallbackListener.Stub() {
            @Override
            public void onComplete(boolean status, String action, int seq, String extra) {
                // Each answer is joined into one space-separated string, so the whole list can be
                // compared through its toString.
                answers.add(status + " " + action + " " + seq + " " + extra);
            }
        });

        Intent buy = new Intent();
        buy.putExtra("action", CocosGameService.ACTION_BUY_APPLE);
        // The purchase names a uid other than the player's. The seq value 7 must come back
        // unchanged in the answer, which carries change_account as its extra.
        buy.putExtra("cocos_data", "{\"seq\":7,\"uid\":\"not-the-player\"}");
        Robolectric.buildActivity(CocosWrapperActivity.class, buy).setup();
        // Idling the main looper runs the work the activity posted before the answers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false buy 7 change_account]", answers.toString());

        // an ad check with a malformed request answers false
        assertFalse(api.synchronousCallWithBoolean(CocosGameService.ACTION_CHECK, "{}"));
    }

    @Test
    public void aFailingListenerDoesNotCutOffLaterAnswers() throws Exception {
        CocosGameService service = Robolectric.setupService(CocosGameService.class);
        ICocosGameService api = ICocosGameService.ServiceStub.asInterface(service.onBind(new Intent()));
        final List<String> answers = new ArrayList<>();
        api.registerListener(new CocosCallbackListener.Stub() {
            @Override
            public void onComplete(boolean status, String action, int seq, String extra) throws RemoteException {
                // Throwing RemoteException imitates a listener whose process has gone away.
                throw new RemoteException("listener process died");
            }
        });
        api.registerListener(new CocosCallbackListener.Stub() {
            @Override
            public void onComplete(boolean status, String action, int seq, String extra) {
                answers.add(action + " " + seq);
            }
        });

        // Both results must reach the second listener in publish order, even though the first
        // listener throws on each call.
        service.publishResult(true, "buy", 1);
        service.publishResult(true, "buy", 2);
        assertEquals("[buy 1, buy 2]", answers.toString());
    }
}
