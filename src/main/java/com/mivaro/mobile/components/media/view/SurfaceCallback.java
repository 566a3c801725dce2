package com.mivaro.mobile.components.media.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.mivaro.mobile.components.media.RenderCallback;
import com.mivaro.mobile.components.media.RenderSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * SurfaceHolder回调，转发给注册的RenderCallback
 */
final class SurfaceCallback implements SurfaceHolder.Callback, RenderSurface {
    final SurfaceRenderView renderView;
    private final List<RenderCallback> callbacks = new ArrayList<RenderCallback>();
    private SurfaceHolder surfaceHolder;
    private int width;
    private int height;

    SurfaceCallback(SurfaceRenderView renderView) {
        this.renderView = renderView;
    }

    /**
     * 表面已存在时，新注册的回调立即收到创建通知
     */
    final void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (surfaceHolder != null) {
            callback.onSurfaceCreated(this, width, height);
        }
    }

    final void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public final void bindToMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceCreated(this, 0, 0);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        this.width = width;
        this.height = height;
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceChanged(this, format, width, height);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        width = 0;
        height = 0;
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceDestroyed(this);
        }
    }
}
