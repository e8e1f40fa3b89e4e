/*
 * Handler callback that turns each incoming message into background work for one of two services.
 * kind decides which service type the constructor's Object is cast to.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.bravinia.spell.DocumentAcquisitionService;
import com.bravinia.spell.DocumentImportService;

/**
 * Takes a document job from a Message and queues a DocumentLoaderTask on the service's executor;
 * the task replies to the message's replyTo. The job is in the message's data: "kind" ("auto",
 * "docx", "pdf" or "text"), "descriptor" (the acquisition's output, the import's source) and
 * "uri" (acquisition, kind 0) or "output" (import, kind 1). The service's running flag is set
 * while a job runs.
 */
public final class IncomingHandler implements Handler.Callback {
    public final Object service;
    public final byte kind;

    public IncomingHandler(Object service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle data = message.getData();
        // The descriptor is read before branching because both jobs need it. getParcelable returns
        // null when the key is absent, and that null is passed to the task unchanged.
        ParcelFileDescriptor descriptor = data.getParcelable("descriptor");
        if (kind == 0) {
            DocumentAcquisitionService acquisition = (DocumentAcquisitionService) service;
            // The two DocumentLoaderTask constructors take their arguments in different orders:
            // here the kind string comes first and the uri last.
            DocumentLoaderTask task = new DocumentLoaderTask(data.getString("kind"), descriptor, message.replyTo, acquisition, data.getParcelable("uri"));
            // running is set only when the executor starts the job, so it stays false while a job
            // waits in the queue.
            acquisition.executor.execute(() -> {
                acquisition.running = true;
                try {
                    task.run();
                } finally {
                    // Cleared in finally, so the flag drops even when the task throws.
                    acquisition.running = false;
                }
            });
        } else {
            DocumentImportService documentImport = (DocumentImportService) service;
            DocumentLoaderTask task = new DocumentLoaderTask(data.getParcelable("output"), descriptor, message.replyTo, data.getString("kind"), documentImport);
            documentImport.executor.execute(() -> {
                documentImport.running = true;
                try {
                    task.run();
                } finally {
                    documentImport.running = false;
                }
            });
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage does not
        // run after this callback.
        return true;
    }
}
