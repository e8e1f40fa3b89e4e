package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;

import com.bravinia.spell.DocumentAcquisitionService;
import com.bravinia.spell.DocumentImportService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Runs one document job and reports a status code to the messenger: mode 0 copies a content URI
 * into a descriptor, any other mode extracts text from a descriptor into an output descriptor.
 */
public final class DocumentLoaderTask implements Runnable
{
    public final byte kind;
    public final Object target;
    public final String documentType;
    public final Object argument;
    public final Messenger messenger;
    public final ParcelFileDescriptor fileDescriptor;

    public final void run()
    {
        try
        {
            // Status codes: 2 success, 3 general failure, 4 size limit, 5 parse failure. Starts at
            // 4 so a SizeLimitException only has to leave it unchanged.
            int result = 4;
            String kind = this.documentType;
            Messenger messenger = this.messenger;
            switch (this.kind)
            {
                default:
                {
                    // In this mode target is the output descriptor and argument is the import
                    // service; the constructor at the bottom sets them up this way.
                    ParcelFileDescriptor output = (ParcelFileDescriptor) this.target;
                    DocumentImportService service = (DocumentImportService) this.argument;
                    int flags = DocumentImportService.NO_FLAGS;
                    try
                    {
                        try (ParcelFileDescriptor descriptor = fileDescriptor)
                        {
                            // Only documents of at most 10 MiB are imported
                            long statSize = descriptor.getStatSize();
                            // A negative stat size also fails here. The bound is 10 × 1024 × 1024
                            // + 1, so a file of exactly 10485760 bytes passes.
                            if (0L > statSize || statSize >= 10485761L)
                            {
                                throw new SizeLimitException();
                            }

                            Charset charset = DocumentCharset.DEFAULT;
                            try (OutputStreamWriter writer = new OutputStreamWriter(new ParcelFileDescriptor.AutoCloseOutputStream(output), charset);
                                 DocumentWriter documentWriter = new DocumentWriter(writer))
                            {
                                // Type names are matched case-sensitively. Null or any other value
                                // reaches the IOException below and ends as status 3.
                                if (kind != null && kind.equals("pdf"))
                                {
                                    // PDF extraction reads the descriptor itself, so only the docx
                                    // and text branches wrap it in a stream.
                                    DocumentParseUtils.extractPdfText(service, descriptor, documentWriter);
                                }
                                else if (kind != null && (kind.equals("docx") || kind.equals("text")))
                                {
                                    try (ParcelFileDescriptor.AutoCloseInputStream input = new ParcelFileDescriptor.AutoCloseInputStream(descriptor))
                                    {
                                        if (kind.equals("docx"))
                                        {
                                            DocumentParseUtils.extractDocxText(input, documentWriter);
                                        }
                                        else
                                        {
                                            // Plain text is decoded with the same charset the
                                            // output is written in.
                                            try (InputStreamReader reader = new InputStreamReader(new WrappedInputStream(input), charset))
                                            {
                                                TextReader.copy(reader, documentWriter);
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    throw new IOException("Unsupported document type");
                                }
                            }
                        }

                        result = 2;
                    }
                    catch (SizeLimitException e)
                    {
                        // result stays 4
                    }
                    catch (DocumentParseException e)
                    {
                        result = 5;
                    }
                    catch (Exception e)
                    {
                        result = 3;
                    }
                    finally
                    {
                        // Both descriptors are closed on every outcome, including when an
                        // exception occurs before the writer takes over output.
                        fileDescriptor.close();
                        output.close();
                    }
                    break;
                }
                case 0:
                {
                    DocumentAcquisitionService service = (DocumentAcquisitionService) this.target;
                    Uri uri = (Uri) this.argument;
                    int flags = DocumentAcquisitionService.NO_FLAGS;
                    try
                    {
                        try (ParcelFileDescriptor descriptor = fileDescriptor)
                        {
                            // A null type in this mode throws here and ends as status 3.
                            if (kind.equals("auto"))
                            {
                                // The detected type replaces kind and is the value sent back in
                                // the reply bundle. If detection throws, the type stays "auto".
                                kind = service.detectFileType(uri);
                            }

                            try (InputStream unwrappedInput = service.getContentResolver().openInputStream(uri))
                            {
                                // ContentResolver.openInputStream can return null, for example
                                // when the provider crashed.
                                if (unwrappedInput == null)
                                {
                                    throw new IOException("Cannot open document");
                                }

                                try (WrappedInputStream input = new WrappedInputStream(unwrappedInput);
                                     ParcelFileDescriptor.AutoCloseOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor))
                                {
                                    StreamCopier.copy(input, output);
                                }
                            }
                        }

                        // A SizeLimitException thrown anywhere during the copy skips this line and
                        // leaves the status at 4.
                        result = 2;
                    }
                    catch (SizeLimitException e)
                    {
                        // result stays 4
                    }
                    catch (Exception e)
                    {
                        result = 3;
                    }
                }
            }

            if (messenger != null)
            {
                try
                {
                    Message message = Message.obtain(null, result);
                    // Only mode 0 attaches the resolved type, under the key "kind".
                    if (this.kind == 0)
                    {
                        Bundle data = new Bundle();
                        data.putString("kind", kind);
                        message.setData(data);
                    }
                    messenger.send(message);
                }
                catch (RemoteException e)
                {
                    // If the reply cannot be delivered, the whole current process is terminated,
                    // not just this task.
                    Process.killProcess(Process.myPid());
                }

            }
        }
        catch (Throwable thrown)
        {
            // run() cannot declare checked exceptions, such as the IOException from close() in the
            // finally block, so they are rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mode 0: the service goes in target and the URI in argument.
     */
    public DocumentLoaderTask(String kind, ParcelFileDescriptor fileDescriptor, Messenger messenger, DocumentAcquisitionService service, Uri uri)
    {
        this.kind = 0;
        this.documentType = kind;
        this.fileDescriptor = fileDescriptor;
        this.messenger = messenger;
        this.target = service;
        this.argument = uri;
    }

    /**
     * Mode 1: the output descriptor goes in target and the service in argument.
     */
    public DocumentLoaderTask(ParcelFileDescriptor output, ParcelFileDescriptor fileDescriptor, Messenger messenger, String kind, DocumentImportService service)
    {
        this.kind = 1;
        this.target = output;
        this.fileDescriptor = fileDescriptor;
        this.messenger = messenger;
        this.documentType = kind;
        this.argument = service;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
