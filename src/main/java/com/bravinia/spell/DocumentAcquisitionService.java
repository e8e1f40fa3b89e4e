/*
 * Bound Android service that receives messages through a Messenger whose Handler runs on the main
 * thread and passes each message to an IncomingHandler built with this service. It keeps a
 * single-thread executor and a running flag as public fields. detectFileType sorts a Uri into
 * docx, pdf or text, and unbinding or destroying the service ends its whole process.
 */
package com.bravinia.spell;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Process;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.IncomingHandler;

public final class DocumentAcquisitionService extends Service {
    public final Messenger messenger;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean running;

    public DocumentAcquisitionService() {
        Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandler(this, (byte) 0));
        this.messenger = new Messenger(handler);
    }

    // Picks the document kind from the MIME type, falling back to the file extension.
    public final String detectFileType(Uri uri) {
        // getType may return null; null becomes an empty string that matches neither MIME check,
        // which leaves the file name to decide.
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = "";
        }
        String mimeType = type.toLowerCase(Locale.ROOT);
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            lastPathSegment = "";
        }
        String fileName = lastPathSegment.toLowerCase(Locale.ROOT);
        // docx is tested first, so a pdf MIME type on a name ending in .docx gives docx. A Uri
        // with no type whose last segment is Report.PDF lowercases to report.pdf and gives pdf,
        // and anything else gives text.
        return (mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || fileName.endsWith(".docx")) ? "docx" : (mimeType.equals("application/pdf") || fileName.endsWith(".pdf")) ? "pdf" : "text";
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onDestroy() {
        // shutdownNow interrupts a running task and discards queued ones before the process is
        // killed.
        this.executor.shutdownNow();
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        Process.killProcess(Process.myPid());
        // Returning false asks the system not to call onRebind later.
        return false;
    }
}
