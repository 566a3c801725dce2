/*
 * Service that builds one AccountAuthenticator in onCreate and returns its binder from onBind to
 * each client that binds; Android calls onCreate before onBind, so the field is set by then.
 */
package com.mivaro.mobile.subook.utils.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class SNAuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public final IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

}
