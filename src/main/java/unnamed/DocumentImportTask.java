/*
 * Runs one of several deferred jobs chosen by kind, each casting the three stored objects to the
 * types its job needs and returning the job's result from invoke. The main job, kind 2, imports a
 * document from a Uri. An acquisition service handles the source and reports the document type, an
 * import service converts the source temp file into a result temp file, and the result is read
 * back as text. Imports go through a shared lock and share one 20-second deadline, and the
 * detected type is handed back through a ValueRef. Any Throwable, checked or not, leaves invoke
 * through rethrowUnchecked.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.bravinia.spell.DocumentAcquisitionService;
import com.bravinia.spell.DocumentImportService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class DocumentImportTask implements Invokable {

    public final byte kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public DocumentImportTask(Object first, Object second, Object third, byte b) {
        this.kind = b;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        try {
            switch(this.kind) {
                case 0: {
                    QueryOwner owner = (QueryOwner)this.first;
                    ItemProvider provider = (ItemProvider)this.second;
                    QueryConfig config = (QueryConfig)this.third;
                    QueryEngine engine = owner.engine;
                    engine.getClass();
                    List items = provider.getItems();
                    // The provider's items are fetched when the task runs, so the query sees the
                    // list as it is at that moment.
                    return engine.run(config.target.id, items);
                }
                case 1: {
                    TextFragment fragment = (TextFragment)this.first;
                    String message = (String)this.second;
                    ErrorCode errorCode = (ErrorCode)this.third;
                    // The top-up dialog appears only if the fragment is still added and the
                    // fallback product's details are found; otherwise nothing is shown.
                    if(fragment.isAdded() && fragment.findProductDetails(fragment.proProductFallbackId) != null) {
                        fragment.showTopUpDialog(message, errorCode);
                    }
                    // Returns the unit singleton whether or not the dialog was shown.
                    return UnitResult.INSTANCE;
                }
                case 2: {
                    String text = null;
                    Context context = (Context)this.first;
                    Uri uri = (Uri)this.second;
                    ValueRef typeRef = (ValueRef)this.third;
                    ReentrantLock unusedLock = DocumentServiceRunner.lock;
                    context.getClass();
                    // The lock is static on DocumentServiceRunner, so imports from all callers
                    // share it and run one at a time.
                    ReentrantLock lock = DocumentServiceRunner.lock;
                    // Imports run off the main thread, one at a time, with a shared deadline
                    if(!CoreChecks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        // The deadline is fixed before waiting for the lock, so lock waiting
                        // counts against the same 20 seconds given to both services; waiting 5 s
                        // leaves them 15 s.
                        long deadline = SystemClock.elapsedRealtime() + 20000L;
                        if(lock.tryLock(20000L, TimeUnit.MILLISECONDS)) {
                            try {
                                // Temp files go in the app cache directory and are deleted in the
                                // finally blocks below whether the import succeeds or fails.
                                File sourceFile = File.createTempFile("import-source-", ".tmp", context.getCacheDir());
                                try {
                                    sourceFile.getClass();
                                    // The acquisition service is given the Uri and the source file
                                    // in "auto" mode, and the "kind" entry of its result names the
                                    // document type.
                                    String documentType = DocumentServiceRunner.runService(context, DocumentAcquisitionService.class, null, sourceFile, uri, "auto", deadline).getString("kind");
                                    if(documentType == null) {
                                        throw new IOException("Missing document type");
                                    }
                                    // The type is stored before conversion, so the caller sees it
                                    // even if a later step throws.
                                    typeRef.element = documentType;
                                    File resultFile = File.createTempFile("import-result-", ".tmp", context.getCacheDir());
                                    try {
                                        resultFile.getClass();
                                        // The import service reads sourceFile and writes
                                        // resultFile for the detected type, under the same
                                        // deadline.
                                        DocumentServiceRunner.runService(context, DocumentImportService.class, sourceFile, resultFile, null, documentType, deadline);
                                        // Oversized results are rejected before being read into
                                        // memory; a result of 800001 bytes throws
                                        // SizeLimitException.
                                        if(resultFile.length() > 800000L) {
                                            throw new SizeLimitException();
                                        }
                                        FileInputStream stream = new FileInputStream(resultFile);
                                        try {
                                            StringWriter stringWriter = new StringWriter();
                                            DocumentWriter documentWriter = new DocumentWriter(stringWriter);
                                            try {
                                                InputStreamReader reader = new InputStreamReader(new WrappedInputStream(stream), TextCharsets.DEFAULT);
                                                try {
                                                    // On failure each resource is closed with the error
                                                    // attached and the error rethrown, from the reader
                                                    // out to the stream; on success they close in that
                                                    // same order.
                                                    TextReader.copy(reader, documentWriter);
                                                }
                                                catch(Throwable error) {
                                                    CloseUtils.closeFinally(reader, error);
                                                    throw error;
                                                }
                                                reader.close();
                                            }
                                            catch(Throwable error) {
                                                CloseUtils.closeFinally(documentWriter, error);
                                                throw error;
                                            }
                                            documentWriter.close();
                                            text = stringWriter.toString();
                                        }
                                        catch(Throwable error) {
                                            CloseUtils.closeFinally(stream, error);
                                            throw error;
                                        }
                                        stream.close();
                                        text.getClass();
                                        // Plain text is returned unchanged, whitespace included;
                                        // other types are trimmed and must not be blank.
                                        if(!documentType.equals("text")) {
                                            text = StringOps.trim(text).toString();
                                            if(StringOps.isBlank(text)) {
                                                // A blank PDF raises DocumentParseException, while a
                                                // blank document of any other type raises
                                                // IOException.
                                                if(documentType.equals("pdf")) {
                                                    throw new DocumentParseException();
                                                }
                                                throw new IOException("Document has no text");
                                            }
                                        }
                                    }
                                    finally {
                                        resultFile.delete();
                                    }
                                }
                                finally {
                                    sourceFile.delete();
                                }
                            }
                            finally {
                                // The unlock runs after both temp files are deleted, so the next
                                // import starts only once cleanup has finished.
                                lock.unlock();
                            }
                            return text;
                        }
                        // Reached when the lock was not acquired within 20 seconds.
                        ErrorRaiser.raise("Import busy");
                    }
                    else {
                        StateCheck.fail("Check failed.");
                    }
                    // Only reached if the raise or fail call returns, in which case text is still
                    // null.
                    return text;
                }
                case 3: {
                    // Cases 3 to 6 and the default only cast the stored objects, pass them to a
                    // static method and return its result.
                    return yads.hs3.b(((Context)this.first), ((yads.ux2)this.second), ((yads.wa0)this.third));
                }
                case 4: {
                    return yads.q52.a(((ResultCallback)this.first), ((yads.q52)this.second), ((yads.w52)this.third));
                }
                case 5: {
                    return yads.ux2.a(((Context)this.first), ((yads.jz4)this.second), ((AdRequestOptions)this.third));
                }
                case 6: {
                    return yads.xh.a(((yads.xe)this.first), ((yads.xh)this.second), ((String)this.third));
                }
                default: {
                    return yads.ya4.a(((yads.ya4)this.first), ((yads.ke1)this.second), ((List)this.third));
                }
            }
        }
        catch(Throwable thrown) {
            // Passing through rethrowUnchecked lets checked exceptions such as IOException escape
            // invoke, which declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
