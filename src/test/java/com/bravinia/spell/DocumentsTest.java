/*
 * Drives the two document services the way a client app does: each test builds a service under
 * Robolectric, wraps its binder in a Messenger, sends one Bundle job and waits for the reply. The
 * helpers make fixtures in a fresh temporary folder: a minimal DOCX zip, a one-line PDF drawn with
 * PDFBox, and raw byte files. They hand these over as ParcelFileDescriptors. acquire sends "auto"
 * jobs that copy a source Uri into a descriptor, while extract sends typed jobs that read one
 * descriptor and write text to another. Replies are judged by their what code, their "kind" string
 * and the bytes written.
 */
package com.bravinia.spell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The first paragraph is split over two runs, the second of which starts with a preserved
     * space, and the second paragraph is Cyrillic. The expected "First paragraph\nВторой абзац\n"
     * therefore checks run joining, one newline per paragraph and UTF-8 decoding together.
     */
    static final String DOCUMENT_XML = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
            + "<w:p><w:r><w:t>First</w:t></w:r><w:r><w:t xml:space=\"preserve\"> paragraph</w:t></w:r></w:p>"
            + "<w:p><w:r><w:t>Второй абзац</w:t></w:r></w:p></w:body></w:document>";

    /**
     * TemporaryFolder.newFile fails if the name already exists in the folder, so each test uses
     * every file name only once.
     */
    File file(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Only [Content_Types].xml and one body entry are written; passing "word/other.xml" yields a
     * zip with no word/document.xml, which is the broken case below.
     */
    File docx(String name, String entry) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(DOCUMENT_XML.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    File pdf() throws Exception {
        File file = folder.newFile("line.pdf");
        // PDFBox for Android must be initialised with a context before fonts such as Helvetica can
        // be used.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                // Places the baseline 72 points (one inch) from the left edge and 700 points up
                // from the bottom of the default page.
                content.newLineAtOffset(72, 700);
                content.showText("A line of text");
                content.endText();
            }
            document.save(file);
        }
        return file;
    }

    /** Sends one job as a client does and waits for the reply. */
    static Message send(Messenger service, Bundle job) throws Exception {
        List<Message> replies = new ArrayList<>();
        Message message = Message.obtain();
        message.setData(job);
        // The handler's Message is recycled once the callback returns, so a copy is stored instead
        // of the original; replies are handled on the main looper.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> replies.add(Message.obtain(reply))));
        service.send(message);
        // Only the first reply is returned; any later reply to the same job is ignored.
        CheckTest.waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    static ParcelFileDescriptor write(File file) throws Exception {
        // MODE_TRUNCATE matters because copy and output are reused across jobs. Without it,
        // writing "Текст\nline two" over the earlier DOCX text would leave the tail of the longer
        // text behind.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    Message acquire(Messenger service, File source, File copy) throws Exception {
        Bundle job = new Bundle();
        // With "auto" the service decides the kind itself and names it in the reply's "kind"
        // string.
        job.putString("kind", "auto");
        job.putParcelable("uri", Uri.fromFile(source));
        job.putParcelable("descriptor", write(copy));
        return send(service, job);
    }

    Message extract(Messenger service, File source, String kind, File output) throws Exception {
        Bundle job = new Bundle();
        job.putString("kind", kind);
        // Here the source goes as a read-only descriptor rather than a Uri, and the caller names
        // the kind.
        job.putParcelable("descriptor", ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY));
        job.putParcelable("output", write(output));
        return send(service, job);
    }

    @Test
    public void acquisitionCopiesAndTellsTheKind() throws Exception {
        Messenger service = new Messenger(Robolectric.buildService(DocumentAcquisitionService.class).create().get().onBind(new Intent()));
        File docx = docx("letter.docx", "word/document.xml");
        File copy = folder.newFile("copy");
        Message reply = acquire(service, docx, copy);
        assertEquals(2, reply.what);
        assertEquals("docx", reply.getData().getString("kind"));
        assertArrayEquals(Files.readAllBytes(docx.toPath()), Files.readAllBytes(copy.toPath()));

        // Ten zero bytes carry no PDF content, yet "pdf" is expected for a file with this name.
        assertEquals("pdf", acquire(service, file("scan.pdf", new byte[10]), copy).getData().getString("kind"));
        // 10485761 bytes is one byte over 10 MiB; the reply code changes to 4 while the kind is
        // still reported.
        Message big = acquire(service, file("big.txt", new byte[10485761]), copy);
        assertEquals(4, big.what);
        assertEquals("text", big.getData().getString("kind"));
    }

    @Test
    public void importExtractsTheText() throws Exception {
        Messenger service = new Messenger(Robolectric.buildService(DocumentImportService.class).create().get().onBind(new Intent()));
        File output = folder.newFile("output.txt");
        assertEquals(2, extract(service, docx("letter.docx", "word/document.xml"), "docx", output).what);
        assertEquals("First paragraph\nВторой абзац\n", Files.readString(output.toPath()));

        assertEquals(2, extract(service, file("note.txt", "Текст\nline two".getBytes(StandardCharsets.UTF_8)), "text", output).what);
        assertEquals("Текст\nline two", Files.readString(output.toPath()));

        // The same oversized input as in the acquisition test, now sent through the import side.
        assertEquals(4, extract(service, file("big.txt", new byte[10485761]), "text", output).what);
        // A zip lacking word/document.xml and a file that is not a zip at all both get reply 3.
        assertEquals(3, extract(service, docx("broken.docx", "word/other.xml"), "docx", output).what);
        assertEquals(3, extract(service, file("plain.docx", "just text".getBytes(StandardCharsets.UTF_8)), "docx", output).what);
        // Text that is only whitespace gets its own reply code, 5, instead of an empty output
        // file.
        assertEquals(5, extract(service, file("blank.txt", " \n ".getBytes(StandardCharsets.UTF_8)), "text", output).what);
    }

    @Test
    public void importReadsPdfWithPdfBoxBelowSdk35() throws Exception {
        File pdf = pdf();
        // This is set before the service is built, so the service sees SDK 34 when it handles the
        // job.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
        Messenger service = new Messenger(Robolectric.buildService(DocumentImportService.class).create().get().onBind(new Intent()));
        File output = folder.newFile("output.txt");
        assertEquals(2, extract(service, pdf, "pdf", output).what);
        // trim() ignores any whitespace around the extracted line.
        assertEquals("A line of text", Files.readString(output.toPath()).trim());
    }
}
