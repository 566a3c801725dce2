package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player class (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no
 * registry serves. The real calls load and profile ijkplayer's native libraries; this build has no
 * such libraries, so there is nothing to load or profile.
 */
public final class IjkMediaPlayer {

    /** @param libLoader loader for the native libraries, null for the system loader */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
