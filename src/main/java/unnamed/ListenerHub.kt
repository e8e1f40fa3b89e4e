/*
 * One class implements many unrelated callback, factory and reader interfaces, and kind records
 * which role an instance plays. target and extra hold that role's two values. Each constructor
 * fills those fields for one role, and each method casts them to the types its role needs, so the
 * casts only hold on an instance built for that method's role. The roles include a reader of
 * program-number and PID tables, a preference click handler, an emoji span collector, a billing
 * parameter builder, network response callbacks, a wake-lock switch and enum lookups.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.PowerManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.work.impl.WorkDatabase_Impl
import com.bravinia.spell.R
import com.bravinia.spell.ResultGrammar
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

open class ListenerHub : PreferenceClickHandler, SectionPayloadHandler, BuilderStep, EmojiCallback, InstanceFactory, StatusHolder, CollectSource, ResultCallback, ApiCallback, PageListener {
	val kind: Byte
	var target: Any? = null
	var extra: Any? = null

	constructor(context: Context, kind: Byte) {
		this.kind = kind
		// Kind 24 keeps the context itself. Every other kind keeps its Resources plus the package
		// name that owns a known string resource, and stringNamed later searches that package.
		when (kind.toInt()) {
			24 -> target = context
			else -> {
				Preconditions.checkNotNull(context)
				val resources = context.resources
				target = resources
				extra = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
			}
		}
	}

	constructor(value: Any?, kind: Byte) {
		this.kind = kind
		extra = value
	}

	constructor(first: Any?, second: Any?, kind: Byte) {
		this.kind = kind
		target = first
		extra = second
	}

	// same as the three-argument form, with the two values swapped
	constructor(first: Any?, second: Any?, kind: Byte, swapped: Boolean) {
		this.kind = kind
		extra = first
		target = second
	}

	/**
	 * outer is accepted but not stored.
	 */
	constructor(outer: Any?, first: Any?, second: Any?, kind: Byte) {
		this.kind = kind
		target = first
		extra = second
	}

	constructor(kind: Byte) {
		this.kind = kind
	}

	/**
	 * Kind 14: a single 4-byte BitReader is reused for every entry read in consume.
	 */
	constructor(extractor: StreamExtractor) {
		kind = 14
		extra = extractor
		target = BitReader(4, ByteArray(4))
	}

	/**
	 * Kind 29 starts with an empty key map and the empty snapshot, and source is not kept.
	 */
	constructor(source: ConfigSource) {
		kind = 29
		target = HashMap<Any?, Any?>()
		extra = KeyValueSnapshot.EMPTY
	}

	constructor(database: WorkDatabase_Impl) {
		kind = 11
		target = database
		extra = WorkCallbacks(database, 3)
	}

	override fun onClick(preference: Preference) {
		(target as PreferenceGroup).U = Int.MAX_VALUE
		val adapter = extra as PreferenceAdapter
		val handler = adapter.handler
		val task = adapter.syncTask
		handler.removeCallbacks(task)
		handler.post(task)
	}

	// this reader needs no setup
	override fun setUp(adjuster: TimeOffsetAdjuster, output: TrackOutputFactory, idAllocator: TrackIdAllocator) {}

	override fun apply(entry: BuilderEntry): ApiBuilder {
		val builder = target as ApiBuilder
		builder.register(extra as String?, entry)
		return builder
	}

	override fun consume(data: PacketData) {
		val extractor = extra as StreamExtractor
		val readers = extractor.readers
		// The section is handled only when its first byte is 0 and the top bit of the next byte is
		// set, and the next byte is read only when the first is 0. The 6 bytes that follow are
		// skipped to reach the 4-byte entries.
		if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() and 0x80) != 0) {
			data.skipBytes(6)
			// Example: 14 bytes left gives three entries, and the 2 trailing bytes are ignored.
			val count = data.bytesLeft() / 4
			for (index in 0 until count) {
				val bits = target as BitReader
				data.readBytes(bits.data, 0, 4)
				bits.setPosition(0)
				// Each entry holds 16 bits of program number, 3 skipped bits and 13 bits of PID.
				val programNumber = bits.readBits(16)
				bits.skipBits(3)
				// For program 0 the 13 bits are skipped and no reader is registered.
				if (programNumber == 0) {
					bits.skipBits(13)
				} else {
					val pid = bits.readBits(13)
					// A PID that already has a reader keeps it, so a repeated table does not
					// replace readers.
					if (readers.get(pid) == null) {
						readers.put(pid, SectionBuffer(ProgramMapReader(extractor, pid)))
					}
				}
			}
			// Once the table has been read, the reader stored under key 0 is dropped.
			readers.remove(0)
		}
	}

	override fun getResult(): Any? {
		return target as SpanBuffer?
	}

	override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, glyph: GlyphInfo): Boolean {
		// Glyphs whose state has bit value 4 set get no span, but the method still returns true.
		if ((glyph.state and 4) > 0) {
			return true
		}
		// The SpanBuffer is created on the first glyph that gets a span. An already Spannable
		// sequence is wrapped directly, and any other sequence is copied into a SpannableString.
		// getResult returns null until this has happened.
		if ((target as SpanBuffer?) == null) {
			target = SpanBuffer(if (sequence is Spannable) sequence else SpannableString(sequence))
		}
		val span = GlyphSpan(glyph)
		(target as SpanBuffer).setSpan(span, start, end, 33)
		return true
	}

	fun buildParams(): BillingParams? {
		// Requires a non-empty product list with no null entries, and otherwise reports the
		// problem and returns null.
		val list = target as ArrayList<*>?
		if (list != null && !list.isEmpty()) {
			val items = target as ArrayList<*>?
			if (items != null) {
				for (item in items) {
					if ((item as ProductParams?) == null) {
						ErrorReporter.report("ProductDetailsParams cannot be null.")
						return null
					}
				}
			}
			val params = BillingParams()
			// hasPackageName is taken only from the first product's details JSON.
			params.hasPackageName = !((target as ArrayList<*>)[0] as ProductParams).details.json.optString("packageName").isEmpty()
			val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
			val noExternalId = TextUtils.isEmpty(null)
			if (hasOldPurchase && !noExternalId) {
				ErrorReporter.report("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
				return null
			}
			params.updateParams = SharedFactory()
			params.extras = ArrayList<Any?>()
			val products = target as ArrayList<*>?
			params.products = if (products != null) ImmutableItems.copyOf(products) else EmptyItems.INSTANCE
			return params
		}
		ErrorReporter.report("Details of the products must be provided.")
		return null
	}

	override fun get(): Any? {
		// Builds a new ServiceClient on each call from the held context and the options the
		// provider returns at that moment.
		val context = (target as ContextHolder).context as Context
		val options = (extra as InstanceProvider).get()
		return ServiceClient(context, options as ClientOptions)
	}

	fun stringNamed(name: String?): String? {
		val packageName = extra as String?
		val resources = target as Resources
		val identifier = resources.getIdentifier(name, "string", packageName)
		// getIdentifier returns 0 when the package has no string with that name, and this method
		// turns that into null.
		if (identifier == 0) {
			return null
		}
		return resources.getString(identifier)
	}

	override fun status(): StatusSource {
		return extra as StatusSource
	}

	override fun collect(collector: Collector?, completion: Continuation?): Any? {
		val frame: CollectFrame
		// A CollectFrame with the sign bit of label set is being resumed, so the bit is cleared
		// and the frame is reused. Any other continuation gets a new frame.
		if (completion is CollectFrame && (completion.label and Int.MIN_VALUE) != 0) {
			frame = completion
			frame.label = frame.label - Int.MIN_VALUE
		} else {
			frame = CollectFrame(this, completion as ContinuationFrame?)
		}
		val result = frame.result
		when (frame.label) {
			0 -> {
				ResultKt.throwOnFailure(result)
				val source = target as SourceFlow
				// The downstream collector is wrapped with the context element from extra and kept
				// in the frame, so a resumed call can still recognise its own abort.
				val checking = CheckingCollector(extra as ContextElement?, collector, 0)
				try {
					frame.collector = checking
					frame.label = 1
					val outcome = source.collect(checking, frame)
					if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) {
						return outcome
					}
				} catch (e: FlowAbortException) {
					// An abort raised by another collector is rethrown. This collector's own abort
					// ends collection normally once the coroutine is confirmed active.
					if (e.owner !== checking) {
						throw e
					}
					ContextChecks.ensureActive(frame.context)
				}
			}
			1 -> {
				val checking = frame.collector
				try {
					ResultKt.throwOnFailure(result)
				} catch (e: FlowAbortException) {
					if (e.owner !== checking) {
						throw e
					}
					ContextChecks.ensureActive(frame.context)
				}
			}
			else -> {
				Logger2.error("call to 'resume' before 'invoke' with coroutine")
				return null
			}
		}
		return Unit.INSTANCE
	}

	fun request(listener: ResultListener) {
		val source = target as TaskSource
		val task = CallableTask(source, 7)
		val executor = extra as TaskExecutor
		// The task runs on the executor, and the future's outcome reaches listener through a
		// ResultHandler whose callback also runs on that executor.
		val future = executor.submit(task)
		val handler = ResultHandler(this, listener, 28)
		future.addListener(FutureCallbackRunner(future, handler, 0), executor)
	}

	override fun onSuccess(value: Any?) {
		when (kind.toInt()) {
			// Kind 16 completes the pending result. Other kinds first schedule a TaskRunnable for
			// the task state on the shared executor and then forward the result to the callback.
			16 -> (target as PendingResult).complete(value)
			else -> {
				val state = extra as TaskState
				val taskResult = value as TaskResult?
				ExecutorHolder.executor.execute(TaskRunnable(state, 6))
				(target as TaskCallback).onSuccess(taskResult)
			}
		}
	}

	override fun onResponse(call: ApiCall, response: ApiResult) {
		val text = extra as String?
		val fragment = target as MainFragment
		val raw = response.raw
		// Only successful responses are shown, and a null body is ignored. An unsuccessful
		// response logs its status code and error body text under the fragment's tag.
		if (raw.successful) {
			val grammar = response.body as ResultGrammar?
			if (grammar != null) {
				var title = grammar.text()
				if (title == null) {
					title = ""
				}
				// Example: a title of "" with request text "abc" in extra gives the label "abc". A
				// null title is treated as "".
				val label = if (title.length == 0) text else title
				val previous = fragment.pendingTexts.get(MainFragment.keyOf("grammar", text)) as String?
				fragment.recordResult(grammar.status(), "grammar", label, previous)
				if (!fragment.isAttached()) {
					fragment.setLoading("grammar", false)
					return
				}
				if (fragment.isEnabled("grammar")) {
					// Status 2 clears previous results and shows the grammar view. Any other
					// status shows errors and suggestions, and only when grammar checking is
					// enabled.
					if (grammar.status() == 2) {
						fragment.setLoading("grammar", false)
						fragment.clearResults()
						fragment.showGrammar(grammar)
						return
					}
					fragment.showFindings("grammar", grammar.errors(), grammar.suggestions())
				}
			}
			return
		}
		Log.d(fragment.logTag, "Ошибка Status: " + raw.code)
		val tag = fragment.logTag
		val errorBody = response.errorBody
		Log.d(tag, "Ошибка  Status body: " + errorBody.text())
	}

	override fun onPageLoaded(index: Int, url: String?, title: String?, loaded: Boolean) {
		val bridge = target as WebBridge
		val message = extra as Map<*, *>
		val map = HashMap<String, String?>()
		// Replies with a validatorHtmlLoaded message carrying the id of the message held in extra.
		// None of the page arguments are used.
		map["messageType"] = "validatorHtmlLoaded"
		map["id"] = message["id"] as String?
		bridge.channel.send(map)
	}

	fun update(snapshot: KeyValueSnapshot) {
		// Iterates over a copy of the key map. An entry with a null key holds a key list, and the
		// new and old snapshots are compared only on those keys. A non-null key calls
		// Failures.fail() and leaves extra unchanged.
		for (entry in HashMap(target as Map<Any?, Any?>).entries) {
			if (entry.key == null) {
				val keys = entry.value as List<*>
				if (retainKeys(snapshot, keys) != retainKeys(extra as KeyValueSnapshot, keys)) {
					throw NullPointerException()
				}
				continue
			}
			Failures.fail()
			return
		}
		// The new snapshot replaces the old one only after every entry has passed.
		extra = snapshot
	}

	override fun onFailure(error: Throwable) {
		when (kind.toInt()) {
			// Kind 16 aborts the pending request. Other kinds schedule the TaskRunnable and then
			// pass the error on, matching onSuccess.
			16 -> (extra as PendingRequest).abort()
			else -> {
				val state = extra as TaskState
				ExecutorHolder.executor.execute(TaskRunnable(state, 6))
				(target as TaskCallback).onFailure(error)
			}
		}
	}

	override fun onFailure(call: ApiCall, error: Throwable) {
		Log.d((target as MainFragment).logTag, "Ошибка Status onFailure: " + error.message)
	}

	@Throws(AdapterException::class)
	override fun initialize(enabled: Boolean, context: Context, callback: InitCallback) {
		// Any Throwable from the remote initialize call is wrapped in RemoteCallException and
		// rethrown as an AdapterException carrying the wrapped throwable.
		try {
			val adapter = (target as AdapterHolder).adapter as RemoteAdapter
			adapter.setEnabled(enabled)
			try {
				adapter.remote.initialize(ContextWrapperRef(context))
				return
			} catch (e: Throwable) {
				throw RemoteCallException(e)
			}
		} catch (e: RemoteCallException) {
			throw AdapterException(e.cause)
		}
	}

	@Throws(GeneralSecurityException::class)
	fun enumFor(value: Any?): Enum<*> {
		// A value with no mapped enum throws GeneralSecurityException with the value in its
		// message.
		val result = (extra as Map<*, *>)[value] as Enum<*>?
		if (result == null) {
			throw GeneralSecurityException("Unable to convert object enum: " + value.toString())
		}
		return result
	}

	override fun toString(): String {
		return when (kind.toInt()) {
			6 -> Texts.concat("ScriptRecord[scriptTag=", target as String?, "]")
			else -> super.toString()
		}
	}

	@Throws(GeneralSecurityException::class)
	fun valueFor(key: ProtoEnum): Any {
		// A key with no mapped value throws GeneralSecurityException naming the key's number.
		val result = (target as Map<*, *>)[key]
		if (result == null) {
			throw GeneralSecurityException("Unable to convert proto enum: " + key.number.toString())
		}
		return result
	}

	@Synchronized
	fun setWakeLock(enabled: Boolean, stayAwake: Boolean) {
		// The lock is created once, on the first enabling call. It is made non-reference-counted,
		// so one release undoes any number of acquires.
		if (enabled && (extra as PowerManager.WakeLock?) == null) {
			val context = target as Context
			// checkSelfPermission returns 0 only when the permission is granted.
			if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
				PlayerLog.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
				return
			}
			val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
			if (powerManager == null) {
				PlayerLog.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
				return
			}
			val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager")
			extra = lock
			lock.setReferenceCounted(false)
		}
		// If no lock was ever created, because it was never enabled or creation stopped early,
		// there is nothing to acquire or release.
		val lock = extra as PowerManager.WakeLock? ?: return
		// The lock is held only while both flags are true, and any other combination releases it.
		if (enabled && stayAwake) {
			lock.acquire()
			return
		}
		lock.release()
	}

	fun listeners(source: EventSource): Set<*> {
		// listeners and callbacks return the same thing: a one-element set wrapping source with
		// the shared task executor.
		val executor = ExecutorHolder.taskExecutor
		return Collections.singleton(ExecutorListener(source, executor))
	}

	fun callbacks(source: EventSource): Set<*> {
		val executor = ExecutorHolder.taskExecutor
		return Collections.singleton(ExecutorListener(source, executor))
	}

	companion object {
		// copy of the snapshot that keeps only the given keys
		@JvmStatic
		fun retainKeys(snapshot: KeyValueSnapshot, keys: List<*>): KeyValueSnapshot {
			// Works on a copy, so the input snapshot's map is untouched. Example: values {a=1,
			// b=2} with keys [a] gives {a=1}, and keys absent from the snapshot are ignored.
			val map = HashMap(snapshot.values)
			val keySet = HashSet(keys)
			for (key in snapshot.values.keys) {
				if (!keySet.contains(key)) {
					map.remove(key)
				}
			}
			return KeyValueSnapshot(map)
		}
	}
}
