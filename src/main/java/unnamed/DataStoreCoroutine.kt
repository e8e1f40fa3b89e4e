/*
 * Suspendable blocks for a file-backed data store, where kind picks one of two state machines that
 * share state and pending across suspensions. Kind 0 reads the data into a ValueHolder and the
 * current version into an IntHolder, and on StoreCorruptedException it writes the holder's value
 * back and stores the number that write returns as the version. Kind 1 reads a snapshot, runs the
 * transform in the given DispatchContext and writes the result only when it differs from the
 * snapshot's value.
 */
package unnamed

class DataStoreCoroutine : SuspendLambda, Function1 {
	var state: Byte = 0
	var pending: Any? = null
	val kind: Byte
	val store: FileDataStore
	val first: Any?
	val second: Any?

	constructor(holder: ValueHolder, store: FileDataStore, version: IntHolder, completion: Continuation?) : super(1, completion) {
		// Read form: first receives the data and second receives the version.
		kind = 0
		first = holder
		this.store = store
		second = version
	}

	constructor(store: FileDataStore, context: DispatchContext, transform: Function2, completion: Continuation?) : super(1, completion) {
		// Update form: first is the context the transform runs in and second is the transform
		// itself.
		kind = 1
		this.store = store
		first = context
		second = transform
	}

	override fun invoke(completion: Any?): Any? {
		val done = Unit.INSTANCE
		return when (kind.toInt()) {
			// Every invoke builds a fresh coroutine of the same kind from the saved arguments, so
			// each call runs its own state machine from state 0.
			0 -> DataStoreCoroutine(first as ValueHolder, store, second as IntHolder, completion as Continuation?).invokeSuspend(done)
			else -> DataStoreCoroutine(store, first as DispatchContext, second as Function2, completion as Continuation?).invokeSuspend(done)
		}
	}

	override fun invokeSuspend(result: Any?): Any? {
		val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
		var outcome = result
		when (kind.toInt()) {
			0 -> {
				// reads the stored data and its version; on corruption the data is written back
				var version = second as IntHolder
				val holder = first as ValueHolder
				// States 0 to 2 share one try block, so a StoreCorruptedException thrown by the
				// read, by its resume or by the version lookup reaches the same recovery.
				when (state.toInt()) {
					0, 1, 2 -> {
						if (state.toInt() == 0) {
							ResultKt.throwOnFailure(outcome)
						}
						try {
							val versionTarget: IntHolder
							if (state.toInt() == 2) {
								versionTarget = pending as IntHolder
								ResultKt.throwOnFailure(outcome)
							} else {
								val read: ValueHolder
								if (state.toInt() == 0) {
									// The holder is parked in pending before suspending because on
									// resume (state 1) it is read back from there rather than from
									// first.
									pending = holder
									state = 1
									outcome = (store.connection.getValue() as StorageConnection).readScope(ReadAction(3, null), this)
									if (outcome === suspended) {
										return suspended
									}
									read = holder
								} else {
									read = pending as ValueHolder
									ResultKt.throwOnFailure(outcome)
								}
								read.value = outcome
								val counter = store.versionCounter()
								pending = version
								state = 2
								outcome = counter.currentVersion()
								if (outcome === suspended) {
									return suspended
								}
								versionTarget = version
							}
							versionTarget.value = (outcome as Number).toInt()
							return Unit.INSTANCE
						} catch (e: StoreCorruptedException) {
							val current = holder.value
							pending = version
							state = 3
							outcome = store.writeData(current, true, this)
							if (outcome === suspended) {
								return suspended
							}
						}
					}
					3 -> {
						version = pending as IntHolder
						ResultKt.throwOnFailure(outcome)
					}
					else -> {
						Logger2.error("call to 'resume' before 'invoke' with coroutine")
						return null
					}
				}
				// Reached only after the recovery write, either directly or by resuming in state
				// 3.
				version.value = (outcome as Number).toInt()
				return Unit.INSTANCE
			}
			else -> {
				// applies the transform to the current data and writes the result if it changed
				val snapshot: DataSnapshot
				when (state.toInt()) {
					0, 1 -> {
						if (state.toInt() == 0) {
							ResultKt.throwOnFailure(outcome)
							state = 1
							outcome = store.readState(true, this)
							if (outcome === suspended) {
								return suspended
							}
						} else {
							ResultKt.throwOnFailure(outcome)
						}
						snapshot = outcome as DataSnapshot
						val context = first as DispatchContext
						// The transform sees the snapshot and runs inside withContext, and its
						// result comes back here or through state 2.
						val transform = TransformAction(second as Function2, snapshot, null, 3)
						pending = snapshot
						state = 2
						outcome = Helpers.withContext(context, transform, this)
						if (outcome === suspended) {
							return suspended
						}
					}
					2 -> {
						snapshot = pending as DataSnapshot
						ResultKt.throwOnFailure(outcome)
					}
					// Resuming after the write, the new value parked in pending is the result.
					3 -> {
						val written = pending
						ResultKt.throwOnFailure(outcome)
						return written
					}
					else -> {
						Logger2.error("call to 'resume' before 'invoke' with coroutine")
						return null
					}
				}
				val previous = snapshot.value
				// The hash taken at read time must match the current value's hash, with null
				// hashing as 0. A mismatch means the value was changed in place, and the call
				// fails.
				if ((previous?.hashCode() ?: 0) == snapshot.valueHash) {
					// Example: snapshot value "a" and transform result "a" are equal, so nothing
					// is written and "a" is returned. A result of "b" is written first and then
					// returned.
					if (!Helpers.areEqual(snapshot.value, outcome)) {
						pending = outcome
						state = 3
						if (store.writeData(outcome, true, this) === suspended) {
							return suspended
						}
					}
					return outcome
				}
				throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
			}
		}
	}
}
