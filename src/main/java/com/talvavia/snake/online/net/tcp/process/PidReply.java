/*
 * Resolves the callback registered under a reply's pid. Lookup removes it, so a repeated pid or an
 * unknown pid is dropped. Otherwise the callback runs on the main looper: value for code 200, a
 * TCPError from code and desc for any other code.
 */
package com.talvavia.snake.online.net.tcp.process;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.api.TCPError;

/**
 * Answers the callback waiting on a pid, on the main thread: onSuccess(value) for code 200,
 * onFail(TCPError(code, desc)) otherwise.
 */
class PidReply {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread read the
     * packet.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    static void answer(int pid, final int code, final String desc, final Object value) {
        final PidCallbackManager.Callback callback = PidCallbackManager.getInstance().getCallback(pid);
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(value);
                } else {
                    callback.onFail(new TCPError(code, desc));
                }
            }
        });
    }
}
