/*
 * Serves several unrelated callback interfaces through one class, with a single untyped delegate
 * whose meaning depends on which method is called and, in acceptResult and get, on kind. The
 * larger paths handle a deferred deep link network response, remap app set ID task failures, build
 * a key-to-list multimap in the delegate, and resolve and cache a model. Config settings are
 * swapped under the ConfigState lock that syncBarrier waits on.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiPurposeAdapter implements ResultConsumer, ModelLoader, NetworkResponseCallback, TaskContinuation, ConfigReceiver, LockHook, ValueProvider, ValueSupplier {
    public final byte kind;
    /**
     * Each method casts this to the type it needs, so calling a method that does not match what
     * was stored throws ClassCastException; resolveModel and putMultiEntries also replace it.
     */
    public Object delegate;

    public MultiPurposeAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind at 0 and rejects a null ConfigState up front rather than at the first lock.
     */
    public MultiPurposeAdapter(ConfigState delegate) {
        this.kind = 0;
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    public MultiPurposeAdapter(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void acceptResult(Object result) {
        switch (this.kind) {
            case 2: {
                // Kind 2 writes the pending entry's payload to its target; every other kind
                // forwards the held report to the sink.
                EntryWriter writer = (EntryWriter) result;
                PendingEntry wrapper = (PendingEntry) this.delegate;
                EntryPayload data = (EntryPayload) wrapper.payload;
                writer.write(wrapper.target, data);
                return;
            }
            default: {
                ReportSink destination = (ReportSink) result;
                // Static read; only its class initialization matters here.
                int sink = ReportConfig.initToken;
                destination.report(((ReportHolder) this.delegate).report);
            }
        }
    }

    public JSONObject buildDeviceInfo(View view) {
        JSONObject deviceInfo = PositionJson.create(0, 0, 0, 0);

        // 1 means no output device; 0 is not a valid state.
        byte outputState;
        // Any route other than 1 forces state 2, so the flag is false; with route 1 the stored
        // state decides, and state 1 gives true.
        if (AdErrorCodes.getOutputRoute() != 1) {
            outputState = 2;
        } else {
            outputState = AudioOutputState.state;
        }
        if (outputState == 0) {
            throw null;
        }
        boolean noOutputDevice = outputState == 1;
        try {
            deviceInfo.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            // On a JSON failure the error is logged and the object is returned without the flag.
            SafeParcelHelper.logError("Error with setting output device status", e);
        }
        return deviceInfo;
    }

    @Override
    public void onDeepLinkResponse(int statusCode, Throwable throwable, byte[] responseBody) {
        MeasurementContext owner = (MeasurementContext) this.delegate;
        EventLogger adRequest = owner.eventLogger;
        FeatureConfig internalAppsConfig = owner.config;
        DiagnosticLogger analyticsLogger = owner.logger;
        int status = statusCode;

        // Only 200, 204 and 304 get past this point; any other code, for example 500, is logged as
        // a warning with the throwable and nothing is stored.
        if (status != 200 && status != 204) {
            if (status != 304) {
                MeasurementContext.checkLogger(analyticsLogger);
                analyticsLogger.warning.logTwoValues(status, throwable, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
            status = 304;
        }
        // A throwable fails the request even with an accepted code, and the checked flag is left
        // unset.
        if (throwable != null) {
            MeasurementContext.checkLogger(analyticsLogger);
            analyticsLogger.warning.logTwoValues(status, throwable, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }
        StoredPreferences prefs = owner.preferences;
        MeasurementContext.checkReady(prefs);
        // Marked before the body is read, so an empty or unparsable response still counts as
        // checked.
        prefs.deferredDeepLinkChecked.set(true);
        if (responseBody != null && responseBody.length != 0) {
            String responseBodyString = new String(responseBody);
            try {
                JSONObject response = new JSONObject(responseBodyString);
                // optString falls back to an empty string, so a missing deeplink key ends here
                // with a debug message.
                String deepLink = response.optString("deeplink", "");
                if (TextUtils.isEmpty(deepLink)) {
                    MeasurementContext.checkLogger(analyticsLogger);
                    analyticsLogger.debug.log("Deferred Deep Link is empty.");
                    return;
                }
                String clickTimestamp = response.optString("gclid", "");
                String gbraid = response.optString("gbraid", "");
                String restoreAttributionResults = response.optString("gad_source", "");
                double timestamp = response.optDouble("timestamp", 0.0D);
                Bundle deepLinkParams = new Bundle();
                DeepLinkUtils deepLinkUtils = owner.deepLinkUtils;
                MeasurementContext.checkReady(deepLinkUtils);
                // For a valid link, gbraid and gad_source are added only when non-empty, while
                // gclid is always put, possibly empty. Campaign parameters from the link are
                // merged only when the flag is on and the app id is supported. Then the _cmp event
                // is logged and the link is stored with its timestamp, which defaults to 0.0.
                if (deepLinkUtils.isValidDeepLink(deepLink)) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        deepLinkParams.putString("gbraid", gbraid);
                    }
                    if (!TextUtils.isEmpty(restoreAttributionResults)) {
                        deepLinkParams.putString("gad_source", restoreAttributionResults);
                    }
                    deepLinkParams.putString("gclid", clickTimestamp);
                    deepLinkParams.putString("_cis", "ddp");
                    FlagLoader.ensureLoaded();
                    if (internalAppsConfig.isEnabled(null, FeatureFlags.deepLinkParamsFlag)) {
                        String host = owner.appInfo().getAppId();
                        if (DeepLinkUtils.isSupportedApp(host)) {
                            deepLinkUtils.addCampaignParams(deepLinkParams, Uri.parse(deepLink), true);
                        }
                    }
                    adRequest.logEvent("auto", deepLinkParams, "_cmp");
                    deepLinkUtils.storeDeepLink(deepLink, timestamp);
                } else {
                    // An invalid link is never stored. When the flag is on and the app id is
                    // supported, the campaign parameters are still merged with false and a _cmp
                    // event is logged with _cis set to ddp.
                    MeasurementContext.checkLogger(analyticsLogger);
                    analyticsLogger.warning.logThreeValues("Deferred Deep Link validation failed. gclid, gbraid, deep link", clickTimestamp, gbraid, deepLink);
                    FlagLoader.ensureLoaded();
                    if (internalAppsConfig.isEnabled(null, FeatureFlags.deepLinkParamsFlag) && DeepLinkUtils.isSupportedApp(owner.appInfo().getAppId())) {
                        deepLinkUtils.addCampaignParams(deepLinkParams, Uri.parse(deepLink), false);
                        deepLinkParams.putString("_cis", "ddp");
                        adRequest.logEvent("auto", deepLinkParams, "_cmp");
                    }
                }
            } catch (JSONException exception) {
                MeasurementContext.checkLogger(analyticsLogger);
                analyticsLogger.error.logValue(exception, "Failed to parse the Deferred Deep Link response. exception");
            }
        } else {
            MeasurementContext.checkLogger(analyticsLogger);
            analyticsLogger.debug.log("Deferred Deep Link response empty.");
        }
    }

    /**
     * A non-null model wins over the resolver; otherwise the resolver's result is read with get.
     * Either way the model is kept in delegate, under this object's lock, for getCurrentValue.
     */
    public synchronized Result resolveModel(LoadRequest registry, ComponentResolver componentResolver, Model model) {
        Model resolvedModel;
        if (model != null) {
            this.delegate = model;
            resolvedModel = model;
        } else {
            var resolved = componentResolver.resolve((ComponentKey) registry.key);
            Model cached = (Model) resolved.get();
            this.delegate = cached;
            resolvedModel = cached;
        }

        // The result is the model's current value passed through its own wrap.
        ModelInternals modelInternal = resolvedModel.internals();
        var comments = modelInternal.current();
        var wrappedComments = modelInternal.wrap(comments);

        return wrappedComments;
    }

    @Override
    public Object getCurrentValue() {
        // Takes the same lock as resolveModel, so it sees the model most recently stored there.
        synchronized (this) {
            return (Model) this.delegate;
        }
    }

    /**
     * A null key throws NullPointerException whose message lists the values; for example, values 1
     * and 2 give "null key in entry: null=[1, 2]".
     */
    public void putMultiEntries(Object typeOrKey, Object... extraValues) {
        Iterable<Object> values = Arrays.asList(extraValues);
        if (typeOrKey == null) {
            StringBuilder sb = new StringBuilder("null key in entry: null=");
            boolean first = true;
            sb.append('[');
            Iterator<Object> iterator = values.iterator();
            while (iterator.hasNext()) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(iterator.next());
                first = false;
            }
            sb.append(']');
            throw new NullPointerException(sb.toString());
        }
        Iterator<Object> iterator = values.iterator();
        // With no values nothing is created, so this call adds no empty list under the key.
        if (iterator.hasNext()) {
            SizedHashMap map = (SizedHashMap) this.delegate;
            if (map == null) {
                map = new SizedHashMap();
                // Math.min(Math.max(3, 1), 1073741823) evaluates to 3, so a new map gets an
                // expected size of 3.
                map.expectedSize = Math.min(Math.max(3, 1), 1073741823);
                this.delegate = map;
            }

            EntryListBuilder existingList = (EntryListBuilder) map.get(typeOrKey);

            if (existingList == null) {
                // values comes from Arrays.asList and is a List, not a Set, so the capacity here
                // is 4.
                int capacity = values instanceof Set
                        ? Math.max(4, ((Set<?>) values).size())
                        : 4;
                existingList = EntryLists.newBuilder(capacity);

                map = (SizedHashMap) this.delegate;
                if (map == null) {
                    map = new SizedHashMap();
                    int hashCapacity = Math.min(Math.max(3, 1), 1073741823);
                    map.expectedSize = hashCapacity;
                    this.delegate = map;
                }

                map.put(typeOrKey, existingList);
            }

            while (iterator.hasNext()) {
                Object entryValue = iterator.next();
                // Each value is checked against the key one at a time, so if a check fails, the
                // values before it stay in the list.
                EntryChecks.checkEntryNotNull(typeOrKey, entryValue);
                existingList.add(entryValue);
            }
        }
    }

    @Override
    public Object handleAppSetIdTask(Task task) {
        AppSetIdClient adapter = (AppSetIdClient) this.delegate;
        // The failure is remapped only when task.f() is false, the task is not canceled and its
        // exception is a StatusException; every other task is returned unchanged.
        if (!task.f() && !((TaskImpl) task).canceled) {
            Exception ex = task.c();
            if (ex instanceof StatusException) {
                int errorCode = ((StatusException) ex).status.code;
                // Codes 43001, 43002, 43003 and 17 fall back to the fallback source's getAppSetId;
                // 43000 and 15 become a new failed task with a retry message; any other code
                // returns the original task.
                if (errorCode != 43001
                        && errorCode != 43002
                        && errorCode != 43003
                        && errorCode != 17) {
                    if (errorCode == 43000) {
                        Exception retryException = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        TaskImpl source = new TaskImpl();
                        source.setException(retryException);
                        return source;
                    } else if (errorCode == 15) {
                        Exception retryException = new Exception("The operation to get app set ID timed out. Please try again later.");
                        TaskImpl source = new TaskImpl();
                        source.setException(retryException);
                        return source;
                    } else {
                        return task;
                    }
                } else {
                    return ((AppSetIdSource) adapter.fallback).getAppSetId();
                }
            } else {
                return task;
            }
        } else {
            return task;
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 9: {
                ProviderModule provider = (ProviderModule) this.delegate;
                ValueProvider executorSupplier = (ValueProvider) provider.provider;
                // Kind 9 wraps the module's provider in a ProviderAdapter inside a LazyProvider.
                ProviderAdapter adapter2 = new ProviderAdapter(executorSupplier);
                return new LazyProvider(adapter2);
            }
            default: {
                SchedulerHolder factory = (SchedulerHolder) ((ValueProvider) this.delegate).get();
                TimeoutTask timeoutTask = new TimeoutTask(TimeoutMarker.INSTANCE);
                // Every other kind schedules the timeout task 10000 ms, or 10 seconds, ahead and
                // returns it paired with its future.
                ScheduledFuture timeoutFuture = factory.scheduler.schedule(timeoutTask, 10000L, TimeUnit.MILLISECONDS);
                return new ScheduledTimeout(timeoutTask, timeoutFuture);
            }
        }
    }

    @Override
    public void syncBarrier() {
        // The empty block only waits for any thread currently holding the ConfigState monitor,
        // such as one in applyConfig, and gives the caller the memory view that thread left on
        // release.
        synchronized ((ConfigState) this.delegate) {
        }
    }

    @Override
    public void applyConfig(ConfigUpdate config) {
        ConfigState target = (ConfigState) this.delegate;
        synchronized (target) {
            // The settings swap and markApplied happen under the same lock, so syncBarrier cannot
            // return between them.
            target.settings = config.settings;
            config.markApplied();
        }
    }

    @Override
    public Result resolve(LoadRequest request, ComponentResolver resolver) {
        // Passes no model, so resolveModel always goes through the resolver.
        return resolveModel(request, resolver, null);
    }

    @Override
    public Object getDelegate() {
        // Static read; only its class initialization matters here.
        int initToken = ServiceState.initToken;
        ServiceAdapter adapterServiceAdapter = (ServiceAdapter) this.delegate;
        return adapterServiceAdapter;
    }
}
