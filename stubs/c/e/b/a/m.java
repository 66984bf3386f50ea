// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: ExoPlayerImplInternal.
// There is no playback thread: its messages are taken at once on the sender's thread, so a release
// (message 7) is confirmed before Player2 starts waiting for it.
package c.e.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import c.e.b.a.o0.o;

public class m {

    /** The handler wrapper that takes the player's messages. */
    public HandlerWrapper h;
    /** released. */
    public boolean x;

    public final f0 owner;

    public m(f0 owner, Looper looper) {
        this.owner = owner;
        this.h = new HandlerWrapper(new Handler(looper) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                handle(msg);
                return true;
            }
        });
    }

    /** 0 is prepare (obj: the media source), 7 is release. */
    public synchronized void handle(Message msg) {
        if (msg.what == 0) {
            if (msg.obj instanceof o) {
                owner.uri = ((o) msg.obj).uri;
            }
        } else if (msg.what == 7) {
            x = true;
            owner.released = true;
            notifyAll();
        }
    }

    /** Stand-in for ExoPlayer's SystemHandlerWrapper. */
    public static class HandlerWrapper {

        public final Handler a;

        public HandlerWrapper(Handler handler) {
            this.a = handler;
        }

        /** sendEmptyMessage. */
        public boolean c(int what) {
            return a.sendEmptyMessageAtTime(what, SystemClock.uptimeMillis());
        }
    }
}
