package com.mivaro.mobile.components.media;

/**
 * 渲染表面的创建、变化和销毁
 */
public interface RenderCallback {

    void onSurfaceCreated(RenderSurface surface, int width, int height);

    void onSurfaceChanged(RenderSurface surface, int format, int width, int height);

    void onSurfaceDestroyed(RenderSurface surface);
}
