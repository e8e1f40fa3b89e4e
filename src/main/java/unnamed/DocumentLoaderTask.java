/*
 * Runnable that moves one document between file descriptors and reports an outcome code through a
 * Messenger. Mode 0 resolves an "auto" type from the Uri and copies the Uri's content into the
 * given descriptor through WrappedInputStream. Mode 1 reads the given descriptor and writes its
 * text as UTF-8 to an output descriptor, choosing a "pdf", "docx" or "text" extractor. Codes are 2
 * for success, 3 for other errors, 4 for a size limit and 5 for a parse error in mode 1. The
 * static helpers extract text from PDFs, DOCX zips and WordprocessingML XML, capping pages,
 * entries, bytes, tokens or depth.
 */
package unnamed;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.bravinia.spell.DocumentAcquisitionService;
import com.bravinia.spell.DocumentImportService;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DocumentLoaderTask implements Runnable
{
    /**
     * 0 or 1, set by the constructor; it decides how target and argument are cast in run.
     */
    public final byte mode;
    public final Object target;
    public final String documentType;
    public final Object argument;
    public final Messenger messenger;
    public final ParcelFileDescriptor fileDescriptor;

    public final void run()
    {
        try
        {
            // Starts at 4 so a caught SizeLimitException needs no assignment.
            int result = 4;
            String kind = this.documentType;
            switch (this.mode)
            {
                default:
                {
                    ParcelFileDescriptor output = (ParcelFileDescriptor) this.target;
                    DocumentImportService service = (DocumentImportService) this.argument;
                    try
                    {
                        try (ParcelFileDescriptor descriptor = fileDescriptor)
                        {
                            // Only documents of at most 10 MiB are imported
                            long statSize = descriptor.getStatSize();
                            // A negative stat size also fails here. A file of exactly 10 MiB
                            // passes.
                            if (0L > statSize || statSize > WrappedInputStream.LIMIT)
                            {
                                throw new SizeLimitException();
                            }

                            // The output is always UTF-8, whatever the source type.
                            Charset charset = StandardCharsets.UTF_8;
                            try (OutputStreamWriter writer = new OutputStreamWriter(new ParcelFileDescriptor.AutoCloseOutputStream(output), charset);
                                 DocumentWriter documentWriter = new DocumentWriter(writer))
                            {
                                // A null or unrecognised kind reaches the IOException below and
                                // ends as result 3.
                                if (kind != null && kind.equals("pdf"))
                                {
                                    extractPdfText(service, descriptor, documentWriter);
                                }
                                else if (kind != null && (kind.equals("docx") || kind.equals("text")))
                                {
                                    try (ParcelFileDescriptor.AutoCloseInputStream input = new ParcelFileDescriptor.AutoCloseInputStream(descriptor))
                                    {
                                        if (kind.equals("docx"))
                                        {
                                            extractDocxText(input, documentWriter);
                                        }
                                        else
                                        {
                                            // Plain text goes through WrappedInputStream before
                                            // being decoded as UTF-8 and copied; docx is wrapped
                                            // inside extractDocxText.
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

                        // Reached only when extraction and all closes finished without throwing.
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
                        // Both descriptors are closed on every path, including failures caught
                        // above.
                        fileDescriptor.close();
                        output.close();
                    }
                    break;
                }
                case 0:
                {
                    DocumentAcquisitionService service = (DocumentAcquisitionService) this.target;
                    Uri uri = (Uri) this.argument;
                    try
                    {
                        try (ParcelFileDescriptor descriptor = fileDescriptor)
                        {
                            // In this mode a null kind throws NullPointerException here, which the
                            // catch below turns into result 3.
                            if (kind.equals("auto"))
                            {
                                // The detected type replaces kind and is the value sent back in
                                // the reply.
                                kind = service.detectFileType(uri);
                            }

                            try (InputStream unwrappedInput = service.getContentResolver().openInputStream(uri))
                            {
                                // openInputStream may return null; that is turned into an
                                // IOException, giving result 3.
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

            // Without a messenger the task ends silently and the result is discarded.
            if (messenger != null)
            {
                try
                {
                    Message message = Message.obtain(null, result);
                    // Only mode 0 attaches the resolved kind, under the key "kind".
                    if (this.mode == 0)
                    {
                        Bundle data = new Bundle();
                        data.putString("kind", kind);
                        message.setData(data);
                    }
                    messenger.send(message);
                }
                catch (RemoteException e)
                {
                    // A failed send ends this whole process, not just the task.
                    Process.killProcess(Process.myPid());
                }

            }
        }
        catch (Throwable thrown)
        {
            // Rethrows unchecked anything escaping the catches, such as an IOException from the
            // close calls in the finally block.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mode 0: copy the content at uri into fileDescriptor.
     */
    public DocumentLoaderTask(String kind, ParcelFileDescriptor fileDescriptor, Messenger messenger, DocumentAcquisitionService service, Uri uri)
    {
        this.mode = 0;
        this.documentType = kind;
        this.fileDescriptor = fileDescriptor;
        this.messenger = messenger;
        this.target = service;
        this.argument = uri;
    }

    /**
     * Mode 1: extract text from fileDescriptor into output.
     */
    public DocumentLoaderTask(ParcelFileDescriptor output, ParcelFileDescriptor fileDescriptor, Messenger messenger, String kind, DocumentImportService service)
    {
        this.mode = 1;
        this.target = output;
        this.fileDescriptor = fileDescriptor;
        this.messenger = messenger;
        this.documentType = kind;
        this.argument = service;
    }

   public static void extractPdfText(Context context, ParcelFileDescriptor descriptor, DocumentWriter writer) throws Exception {
      // Page text extraction through PdfRenderer needs API 35. Older versions parse the file with
      // PdfBox-Android's PDDocument.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         // Over 200 pages throws SizeLimitException before any text is written; otherwise each
         // page's text pieces are written in order followed by one newline.
         PdfRenderer renderer = new PdfRenderer(descriptor);
         try {
            if (renderer.getPageCount() > 200) {
               throw new SizeLimitException();
            }

            int pageCount = renderer.getPageCount();

            for (int i = 0; i < pageCount; ++i) {
               // Checked between pages; the resulting InterruptedIOException ends as result 3 in
               // run.
               if (Thread.currentThread().isInterrupted()) {
                  throw new InterruptedIOException();
               }

               PdfRenderer.Page page = renderer.openPage(i);

               try {
                  List<PdfPageTextContent> textContents = page.getTextContents();
                  for (PdfPageTextContent content : textContents) {
                     writer.write(content.getText());
                  }

                  writer.write("\n");
               } catch (Throwable cause) {
                  // Closes the page while rethrowing; an exception from close is added to cause as
                  // suppressed.
                  try {
                     throw cause;
                  } finally {
                     AutoCloseableKt.closeFinally(page, cause);
                  }
               }

               // Normal path: the page is closed before the next one is opened.
               AutoCloseableKt.closeFinally(page, null);
            }
         } catch (Throwable cause) {
            try {
               throw cause;
            } finally {
               AutoCloseableKt.closeFinally(renderer, cause);
            }
         }

         AutoCloseableKt.closeFinally(renderer, null);
         return;
      }

      // The asset manager is set before the document is opened.
      PDFBoxResourceLoader.init(context.getApplicationContext());
      // 33554432 bytes is 32 MiB, used both as the main-memory and the storage limit for parsing.
      MemoryUsageSetting limits = MemoryUsageSetting.setupMixed(33554432L, 33554432L);
      ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
      try {
         PDDocument document = PDDocument.load(stream, limits);
         try {
            // The page count is read from the catalog's Pages entry directly, so the size check
            // runs before any text is extracted.
            COSDictionary pageTree = (COSDictionary) document.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.PAGES);
            if (pageTree == null) {
               throw new IllegalArgumentException("page tree root cannot be null");
            }

            // a single page as root is wrapped into a one-page tree
            if (COSName.PAGE.equals(pageTree.getCOSName(COSName.TYPE))) {
               COSArray kids = new COSArray();
               kids.add(pageTree);
               pageTree = new COSDictionary();
               pageTree.setItem(COSName.KIDS, kids);
               pageTree.setInt(COSName.COUNT, 1);
            }

            // A missing Count reads as 0 and passes; more than 200 throws SizeLimitException.
            if (pageTree.getInt(COSName.COUNT, null, 0) > 200) {
               throw new SizeLimitException();
            }

            // Writes the text of every page to writer.
            new PDFTextStripper().writeText(document, writer);
         } catch (Throwable cause) {
            try {
               throw cause;
            } finally {
               CloseableKt.closeFinally(document, cause);
            }
         }

         document.close();
      } catch (Throwable cause) {
         try {
            throw cause;
         } finally {
            CloseableKt.closeFinally(stream, cause);
         }
      }

      stream.close();
   }

   public static void extractXmlText(byte[] xml, DocumentWriter writer) throws IOException, XmlPullParserException {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      int tokenCount = 0;
      // DOCTYPE processing is off, and a DOCDECL token ends parsing early with no error.
      parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
      parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
      // depth of the open "t" element, or -1 outside of one
      int textDepth = -1;

      while (!Thread.currentThread().isInterrupted()) {
         int type = parser.nextToken();
         // Counted on every token before its type is looked at; more than 200000 tokens or nesting
         // deeper than 100 throws SizeLimitException.
         if (++tokenCount > 200000 || parser.getDepth() > 100) {
            throw new SizeLimitException();
         }

         if (type == XmlPullParser.DOCDECL) {
            Log.e("DocumentLoaderTask", "Document declarations are unsupported");
            return;
         }

         switch(type) {
            case XmlPullParser.END_DOCUMENT:
               return;
            case XmlPullParser.START_TAG:
               // Any element named t opens a text run; its depth is recorded so the matching end
               // tag, which reports the same depth, can close it.
               if (Intrinsics.areEqual(parser.getName(), "t")) {
                  textDepth = parser.getDepth();
               }
               break;
            case XmlPullParser.END_TAG:
               if (parser.getDepth() == textDepth) {
                  textDepth = -1;
               }

               // Every closing p emits a newline, so each paragraph becomes one line.
               if (Intrinsics.areEqual(parser.getName(), "p")) {
                  writer.write("\n");
               }
               break;
            case XmlPullParser.TEXT:
            case XmlPullParser.CDSECT:
            case XmlPullParser.ENTITY_REF:
               // Text, CDATA and entity tokens count only inside a t element, e.g. a&amp;b inside
               // t arrives as "a", "&" and "b" and is written as a&b.
               if (textDepth >= 0) {
                  String text = parser.getText();
                  // An unresolved entity ends extraction quietly, keeping the text already
                  // written.
                  if (text == null) {
                     Log.e("DocumentLoaderTask", "Unresolved entity");
                     return;
                  }

                  writer.write(text);
               }
               break;
            default:
               break;
         }
      }

      // The loop only exits here when the thread is interrupted.
      throw new InterruptedIOException();
   }

   public static void extractDocxText(ParcelFileDescriptor.AutoCloseInputStream stream, DocumentWriter writer) throws IOException, XmlPullParserException {
      // The archive is read through WrappedInputStream, so its limit applies to the compressed
      // bytes as well.
      ZipInputStream zipStream = new ZipInputStream(new WrappedInputStream(stream));

      readEntries: {
         try {
            byte[] buffer = new byte[8192];
            long totalBytes = 0L;
            byte[] documentXml = null;
            int entryCount = 0;

            // Every entry is read in full so its bytes count toward the total, but only
            // word/document.xml is buffered.
            entries:
            while (!Thread.currentThread().isInterrupted()) {
               ZipEntry entry = zipStream.getNextEntry();
               if (entry == null) {
                  // At the end of the archive a missing document XML is an IOException; otherwise
                  // the buffered XML is parsed once.
                  if (documentXml == null) {
                     throw new IOException("Missing document XML");
                  }

                  extractXmlText(documentXml, writer);
                  break readEntries;
               }

               // More than 1000 entries throws SizeLimitException.
               if (++entryCount > 1000) {
                  throw new SizeLimitException();
               }

               ByteArrayOutputStream documentStream;
               if (Intrinsics.areEqual(entry.getName(), "word/document.xml")) {
                  documentStream = new ByteArrayOutputStream();
               } else {
                  documentStream = null;
               }

               // A second word/document.xml entry after the first was fully read throws
               // IOException.
               if (documentStream != null && documentXml != null) {
                  throw new IOException("Duplicate document XML");
               }

               while (!Thread.currentThread().isInterrupted()) {
                  int read = zipStream.read(buffer);
                  if (read < 0) {
                     if (documentStream != null) {
                        documentXml = documentStream.toByteArray();
                     }

                     zipStream.closeEntry();
                     continue entries;
                  }

                  long readCount = read;
                  // limits: 20 MiB uncompressed in total, 4 MiB for the document XML
                  totalBytes += readCount;
                  // 20971520 bytes is 20 MiB of uncompressed data across all entries; 4194304
                  // bytes is 4 MiB for the document XML, e.g. 4194000 buffered plus a read of 8192
                  // gives 4202192 and throws.
                  if (totalBytes > 20971520L) {
                     throw new SizeLimitException();
                  }

                  if (documentStream != null) {
                     if (documentStream.size() + readCount > 4194304L) {
                        throw new SizeLimitException();
                     }

                     documentStream.write(buffer, 0, read);
                  }
               }

               // Interrupted while reading an entry.
               throw new InterruptedIOException();
            }

            // Interrupted between entries.
            throw new InterruptedIOException();
         } catch (Throwable cause) {
            try {
               throw cause;
            } finally {
               // Closes the zip stream while rethrowing, attaching any close failure to cause.
               CloseableKt.closeFinally(zipStream, cause);
            }
         }
      }

      // Normal path after the XML was parsed.
      zipStream.close();
   }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
