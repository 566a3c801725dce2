package com.mivaro.mobile.components.media;

/**
 * 后台播放的播放器持有者。本应用不在后台保留播放器，页面销毁时没有需要释放的
 */
public class MediaPlayerService {

    public static void releaseMediaPlayer() {
    }
}
