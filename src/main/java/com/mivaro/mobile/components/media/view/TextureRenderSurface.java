package com.mivaro.mobile.components.media.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.mivaro.mobile.components.media.RenderSurface;

/**
 * TextureView的渲染表面：把SurfaceTexture交给播放器
 */
final class TextureRenderSurface implements RenderSurface {
    final TextureRenderView renderView;
    private final SurfaceTexture surfaceTexture;
    private final SurfaceTextureCallback callback;

    TextureRenderSurface(TextureRenderView renderView, SurfaceTexture surfaceTexture, SurfaceTextureCallback callback) {
        this.renderView = renderView;
        this.surfaceTexture = surfaceTexture;
        this.callback = callback;
    }

    @Override
    public final void bindToMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
    }
}
