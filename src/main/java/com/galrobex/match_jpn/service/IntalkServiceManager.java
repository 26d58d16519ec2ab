/*
 * Runs a start-only Android service whose creation starts push registration through the
 * application object; its other callbacks only log.
 */
package com.galrobex.match_jpn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrobex.match_jpn.MatchGlobalVar;
import com.galrobex.match_jpn.common.debug.ViaDebug;
import com.galrobex.match_jpn.common.util.Utils;

public class IntalkServiceManager extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
    	ViaDebug.d("Intalk service onCreate");
        // The cast throws ClassCastException unless the application class is MatchGlobalVar, and
        // registration runs once per service instance.
        Utils.GCM_Reg( ((MatchGlobalVar)getApplicationContext()) );
    	super.onCreate();
    }

    @Override
    public void onDestroy() {
    	ViaDebug.d("service destroy..");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	ViaDebug.d("service start..");
        return super.onStartCommand(intent, flags, startId);
    }
}
