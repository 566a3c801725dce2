package com.mivaro.mobile.components.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 视频控制条
 */
public interface ControllerHost {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void show();

    void hide();
}
