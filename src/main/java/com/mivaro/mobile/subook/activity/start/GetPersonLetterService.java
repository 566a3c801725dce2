/*
 * An unbound service that starts a GetPersonLetterTask, with itself as context, for each start
 * command. onCreate first looks up the user and startup managers by key from the application
 * singleton and stores them in fields. The system always calls onCreate before the first
 * onStartCommand, so the managers are set by the time the task is created.
 */
package com.mivaro.mobile.subook.activity.start;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

/**
 * File: GetPersonLetterService.java
 * 获取个人私信
 */
public class GetPersonLetterService extends Service {
    SNApplication application;
    StartupManager startupManager;
    UserManager userAccount;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by returning null, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The managers are resolved here and not in field initialisers, so they are looked up once
        // per service instance after the base class has been set up.
        application= SNApplication.getInstance();
        userAccount= (UserManager) application.getManager("user");
        startupManager= (StartupManager) application.getManager("check_update");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new GetPersonLetterTask(this).execute();
        return START_REDELIVER_INTENT;
    }
}
