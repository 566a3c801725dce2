package com.mivaro.mobile.components.media.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.mivaro.mobile.components.media.RenderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * TextureView的SurfaceTexture监听，转发给注册的RenderCallback
 */
final class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    final TextureRenderView renderView;
    SurfaceTexture surfaceTexture;
    private final List<RenderCallback> callbacks = new ArrayList<RenderCallback>();
    private int width;
    private int height;
    /** 视图正在离开窗口：此时销毁的纹理由TextureView释放，不再通知变化 */
    private boolean detachingFromWindow;

    SurfaceTextureCallback(TextureRenderView renderView) {
        this.renderView = renderView;
    }

    final void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(renderView.createRenderSurface(), width, height);
        }
    }

    final void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    final void willDetachFromWindow() {
        detachingFromWindow = true;
    }

    final void didDetachFromWindow() {
        detachingFromWindow = false;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceCreated(renderView.createRenderSurface(), width, height);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        if (detachingFromWindow) {
            return;
        }
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceChanged(renderView.createRenderSurface(), 0, width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        for (RenderCallback callback : new ArrayList<RenderCallback>(callbacks)) {
            callback.onSurfaceDestroyed(renderView.createRenderSurface());
        }
        surfaceTexture = null;
        width = 0;
        height = 0;
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
