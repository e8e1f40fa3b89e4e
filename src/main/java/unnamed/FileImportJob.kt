/*
 * Imports a document's text into the fragment's editor. The import task runs on the IO dispatcher,
 * its text replaces the editor content, and analytics record the detected file type. Failures
 * other than cancellation are logged, shown as a toast and tracked with a reason.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.bravinia.spell.R
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileImportJob(
    private val activity: TextFragment,
    private val context: Context,
    private val uri: Uri
) {

    suspend fun run() {
        // The task writes the detected type into this reference, so the catch block still sees it.
        // It stays unknown if the task fails before setting it.
        val type = Ref.ObjectRef<String>()
        type.element = "unknown"
        try {
            val text = withContext(Dispatchers.IO) { DocumentImportTask(context, uri, type).invoke() } as String
            activity.clearResultState()
            activity.editText.setText(text)
            activity.trackAction("import_file", type.element)
            if (type.element == "pdf") activity.trackFileImport("success", "")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled job is not reported as a failed import.
            throw e
        } catch (t: Exception) {
            Log.e(activity.logTag, "File import failed", t)
            val isNoText = t is DocumentParseException
            Toast.makeText(
                context,
                if (isNoText) R.string.pdf_import_no_text
                else if (t is SizeLimitException) R.string.file_import_too_large
                else R.string.file_import_error,
                Toast.LENGTH_LONG
            ).show()
            activity.trackAction("import_file_error", type.element)
            if (type.element == "pdf") {
                activity.trackFileImport(
                    "error",
                    if (isNoText) "no_text" else if (t is SizeLimitException) "limit_exceeded" else "read_failed"
                )
            }
        }
    }

}
