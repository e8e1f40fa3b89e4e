/*
 * Bound Android service built like the acquisition service: a main-thread Handler feeds an
 * IncomingHandler given this service and a different byte argument. It also has a single-thread
 * executor and a running flag, and it ends its process on unbind or destroy.
 */
package com.bravinia.spell;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.IncomingHandler;

public final class DocumentImportService extends Service {
    public final Messenger messenger;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean running;

    public DocumentImportService() {
        Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandler(this, (byte) 1));
        this.messenger = new Messenger(handler);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onDestroy() {
        // Queued tasks are discarded and a running one is interrupted before the process ends.
        this.executor.shutdownNow();
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Process.killProcess(Process.myPid());
        return false;
    }
}
