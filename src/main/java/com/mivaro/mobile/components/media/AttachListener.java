package com.mivaro.mobile.components.media;

/**
 * 控制条挂到窗口或从窗口移除
 */
public interface AttachListener {

    void onAttachChanged(boolean isAttach);
}
