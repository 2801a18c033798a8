package com.eltator.gamesdk.onelogin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier's one-tap sign-in. There is no carrier here, so fetching the token
 * always fails, and the failure reaches the listener on the main thread.
 */
public class TwOneLoginHelper {
    private AbstractTwOneLoginListener listener;

    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
        this.listener = listener;
    }

    public boolean isPreGetTokenSuccess() {
        return false;
    }

    public void preGetToken() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read when it runs: a listener cleared in the meantime gets nothing.
                if (listener != null) {
                    listener.onPreGetTokenFail(-1, "no carrier network for one-tap sign-in");
                }
            }
        });
    }
}
