/*
 * An unbound background service that starts a GetMessageCenterTask, with the service itself as
 * context, each time it receives a start command. It runs nothing on its own thread and keeps no
 * state of its own between commands.
 */
package com.mivaro.mobile.subook.activity.start;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.utils.Logger;

/**
 * 后台获取消息中心数据的service
 */
public class GetMessageCenterService extends Service {
    /**
     * Looked up by key from the application singleton when the service object is built, before
     * onCreate runs.
     */
    StartupManager startupManager= (StartupManager) SNApplication.getInstance().getManager("check_update");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("GetMessageCenterService", "onStartCommand");
        new GetMessageCenterTask(this).execute();
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed after this command.
        return START_REDELIVER_INTENT;
    }
}
