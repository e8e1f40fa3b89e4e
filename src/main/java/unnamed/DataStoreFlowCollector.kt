/*
 * Routes each emission by kind: kind 0 unwraps a store state and forwards its data to the delegate
 * collector, kind 1 refreshes the delegate channel holder, and any other kind keeps the value in a
 * reference and aborts collection.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DataStoreFlowCollector(
    val delegate: Any?,
    private val kind: Byte
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val result = value as StoreState
                // A failed state rethrows its stored error and ends collection, so only data
                // states reach the delegate.
                if (result is FailedState) throw result.error
                if (result is DataState) {
                    delegate as FlowCollector<Any?>
                    return delegate.emit(result.value)
                }

                // Terminal and unset states are not expected at this point and are reported as an
                // internal failure.
                if (result is TerminalState || result is UnsetState) {
                    StateFailures.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else {
                    Failures.noMatchingBranch()
                }
            }
            1 -> {
                if ((delegate as ChannelHolder).cache.currentState() !is TerminalState) {
                    delegate.refresh(true)
                }
            }
            else -> {
                // Keeps the value and stops the collection.
                delegate as Ref.ObjectRef<Any?>
                delegate.element = value
                throw CollectionAbort(this)
            }
        }
    }

}
