package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for ijkplayer's player class (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no
 * registry serves. The real calls load and profile ijkplayer's native libraries; this build has no
 * such libraries, so there is nothing to load or profile. As a player it takes the video's path,
 * and preparing it reports the error "no native player" to the error listener, on the looper it
 * was made on, as the real player reports a failed preparation.
 */
public final class IjkMediaPlayer extends MediaPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private OnErrorListener onErrorListener;
    private String path;

    /** @param libLoader loader for the native libraries, null for the system loader */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener(listener);
        onErrorListener = listener;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.w("IjkMediaPlayer", "no native player to play " + path);
                if (onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                }
            }
        });
    }
}
