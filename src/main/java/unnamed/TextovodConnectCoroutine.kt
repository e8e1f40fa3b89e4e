package unnamed

import android.content.Context
import android.net.Uri
import android.view.InputEvent
import android.widget.Toast
import com.bravinia.spell.R
import com.bravinia.spell.TextovodAccount.TokenRequest
import com.bravinia.spell.TextovodAccount.TokenResponse
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Exchanges [request] for a Textovod token, stores it and reports the outcome.
 * Any failure, including one while storing or reporting, is logged as "connect_failed".
 */
internal suspend fun Context.connectTextovod(
    request: TokenRequest,
    fragment: TextFragment,
) {
    // Storing the token comes before logging and the toast, so a failed save skips "connect_ok"
    // and is reported as "connect_failed".
    try {
        val response: TokenResponse = AuthPrefs.tokenService.value.requestToken(request)
        AuthPrefs.saveToken(this, response)
        // "active" is false both when the account has no pro data and when it is inactive.
        val details: Map<String, Any> = Collections.singletonMap(
            "active",
            response.pro?.active == true
        )
        fragment.logEvent("textovod", "connect_ok", details)
        Toast.makeText(
            this,
            R.string.textovod_connected,
            Toast.LENGTH_LONG
        ).show()
        // Called only after the token is saved and the success toast is shown.
        fragment.onTextovodConnected()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it stops the caller and is never reported as a failed
        // connect.
        throw e
    } catch (e: Exception) {
        reportConnectFailure(fragment, e)
    }
}

/** Reports a failed token exchange and shows an error toast. */
private fun Context.reportConnectFailure(fragment: TextFragment, e: Exception) {
    // Only the exception's class name is logged, never its message.
    val details: Map<String, Any> = Collections.singletonMap(
        "reason",
        e.javaClass.simpleName
    )
    fragment.logEvent("textovod", "connect_failed", details)
    Toast.makeText(
        this,
        R.string.textovod_connect_failed,
        Toast.LENGTH_LONG
    ).show()
}

/** Registers an attribution source for [uri] triggered by [event]. */
internal suspend fun MeasurementClient.registerSource(
    uri: Uri,
    event: InputEvent,
) {
    manager.registerSource(uri, event)
}

/** Sends everything [source] produces in this scope to [collector]. */
internal suspend fun CoroutineScope.emitProduced(
    collector: FlowCollector<Any?>,
    source: ProducingFlow,
) {
    collector.emitAll(source.produce(this))
}
