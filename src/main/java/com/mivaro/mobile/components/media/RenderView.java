package com.mivaro.mobile.components.media;

import android.view.View;

/**
 * 视频渲染视图：SurfaceView或TextureView
 */
public interface RenderView {

    View getView();

    boolean isSurface();

    void setVideoSize(int width, int height);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void setVideoRotation(int degree);

    void setVideoScaleMode(int scaleMode);

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);
}
