/*
 * Binds NetManagerService in onCreate and unbinds it in onDestroy, so the service stays bound
 * while the screen exists. When the binder arrives, it is cast to LocalBinder, its service is
 * stored in mService, and onServiceBound is called. Subclasses should use mService only from that
 * hook on, because the field is null until the connection completes.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;

/**
 * Base of the function screens: binds NetManagerService while the screen exists and calls
 * onServiceBound() once the service is available in mService.
 */
public class BaseActivity extends BaseFragmentActivity {

    protected NetManagerService mService;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
            mService = binder.getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, NetManagerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务绑定成功后调用，子类在此使用mService
     */
    protected void onServiceBound() {

    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the binding made in onCreate. With
        // BIND_AUTO_CREATE, the system may stop the service once no client is bound, unless it was
        // also started.
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
