package com.mivaro.mobile.components.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频视图：渲染视图、播放器和控制条。setVideoPath打开视频；准备好之前的播放请求在准备好时执行，出错时进入错误状态
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private MediaPlayer mediaPlayer;

    private RenderView renderView;

    private RenderSurface renderSurface;

    private ControllerHost mediaController;

    private MediaPlayer.OnCompletionListener onCompletionListener;

    private MediaPlayer.OnInfoListener onInfoListener;

    private MediaPlayer.OnErrorListener onErrorListener;

    /** -1 error, 0 idle, 1 preparing, 2 prepared */
    private int currentState;

    private boolean startWhenPrepared;

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = 2;
            if (renderView != null) {
                renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
            if (startWhenPrepared) {
                start();
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = -1;
            startWhenPrepared = false;
            if (mediaController != null) {
                mediaController.hide();
            }
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final RenderCallback renderCallback = new RenderCallback() {
        @Override
        public void onSurfaceCreated(RenderSurface surface, int width, int height) {
            renderSurface = surface;
            if (mediaPlayer != null) {
                surface.bindToMediaPlayer(mediaPlayer);
            }
        }

        @Override
        public void onSurfaceChanged(RenderSurface surface, int format, int width, int height) {
        }

        @Override
        public void onSurfaceDestroyed(RenderSurface surface) {
            renderSurface = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderView(RenderView view) {
        if (renderView != null) {
            renderView.removeRenderCallback(renderCallback);
            removeView(renderView.getView());
        }
        renderView = view;
        if (view != null) {
            addView(view.getView(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.addRenderCallback(renderCallback);
        }
    }

    public void setMediaController(ControllerHost controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * 打开本地视频：新建播放器，交给它视频路径并异步准备
     */
    public void setVideoPath(String path) {
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnErrorListener(errorListener);
        if (renderSurface != null) {
            renderSurface.bindToMediaPlayer(mediaPlayer);
        }
        try {
            mediaPlayer.setDataSource(path);
            currentState = 1;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    @Override
    public void start() {
        startWhenPrepared = currentState != -1;
        if (mediaPlayer != null && currentState == 2) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            currentState = 0;
        }
    }

    /**
     * 释放播放器；clearTargetState为true时同时隐藏控制条
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
        }
        if (clearTargetState && mediaController != null) {
            mediaController.hide();
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
    }
}
