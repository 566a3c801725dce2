package com.mivaro.mobile.components.media;

import android.media.MediaPlayer;

/**
 * 可以绑定到播放器的渲染表面
 */
public interface RenderSurface {

    void bindToMediaPlayer(MediaPlayer mediaPlayer);
}
