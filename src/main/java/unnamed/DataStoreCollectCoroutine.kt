/*
 * Streams a store's values to a collector and queues updates on its write actor. collectDataStore
 * reads the current state within the store's scope and emits it. It then follows the state cache's
 * flow until a final state arrives, with start and finish hooks around that collection.
 * enqueueUpdate sends a message carrying the transform and a deferred, then suspends on that
 * deferred for the result.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Emits the store's current value, then every later value until the store is closed. */
internal suspend fun FlowCollector<Any?>.collectDataStore(store: ChannelHolder) {
    val startState = withContext(store.scope.coroutineContext) { store.readCurrentState() }
    when (startState) {
        is DataState -> emit(startState.value)
        is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        is AccessError -> throw startState.error
        is FinalState -> return
    }

    // Cached data with a version at or below the start state's is skipped, so a value already
    // emitted is not repeated: start version 3 skips version 3 and emits version 4.
    emitAll(
        store.stateCache.flow
            .onStart { store.onCollectorStarted() }
            .takeWhile { it !is FinalState }
            .dropWhile { it is DataState && it.version <= startState.version }
            .map {
                when (it) {
                    is AccessError -> throw it.error
                    else -> (it as DataState).value
                }
            }
            .onCompletion { store.onCollectorFinished() }
    )
}

/** Queues [transform] on the store's write actor and waits for the resulting value. */
internal suspend fun CoroutineScope.enqueueUpdate(
    store: ChannelHolder,
    transform: suspend (Any?) -> Any?,
): Any? {
    val ack = CompletableDeferred<Any?>()
    val message = UpdateMessage(transform, ack, store.stateCache.currentState, coroutineContext)
    val actor = store.writeActor
    val result = actor.messageQueue.trySend(message)
    // A closed queue rethrows its close cause, or a new exception when it closed normally.
    result.onClosed { throw it ?: ClosedSendChannelException("Channel was closed normally") }
    check(result.isSuccess)
    // The first queued message starts the consumer.
    if (actor.remainingMessages.value.getAndIncrement() == 0) {
        actor.scope.launch { actor.consumeMessages() }
    }
    return ack.await()
}
