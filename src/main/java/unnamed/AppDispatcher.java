/*
 * Acts as one adapter object whose role is chosen by the byte `kind`, with `target` holding
 * whatever object that role wraps, delegates to or fills. The constructors pick `kind` and build
 * or take `target`. Each callback method casts `target` to the type its role expects and forwards
 * to it. Some methods branch on `kind` themselves: dispatchTo, create, onEvent, onError and
 * toString. The longest paths are performRequest, which makes an HTTP call with conditional cache
 * headers, merged headers on 304, pooled body reading and one retry, and reportInstallReferrer,
 * which gathers referrer details into a message and sends it as an event.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bravinia.spell.HistoryActivity;
import com.bravinia.spell.MainActivity;
import com.bravinia.spell.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDispatcher implements ListChangeCallback, ConnectionReportCallback, RequestSender, ResultCallback, MenuCallback, ScaleListener, InstanceProvider, ResultHandler, ObjectFactory, EventCallback, HttpNetwork, ErrorCallback, ListenerNotifier {
    /**
     * Fallback info factory used by the kind-1 constructor when the reflective descriptor factory
     * cannot be obtained.
     */
    public static final MultiFactory DEFAULT_INSTANCE;
    public static final LogRegistry SHARED_INSTANCE;
    /**
     * Fixed at construction; it decides which cast of `target` is valid, so calling a method meant
     * for another kind fails with a ClassCastException.
     */
    public final byte kind;

    /**
     * Its type depends on `kind`: a composite factory (1), a main-looper Handler (6), a serial
     * queue (7), a SparseIntArray (15), nothing (21), or a HashMap from keys to DictEntry for the
     * default kinds, which the getEntry family and toString read.
     */
    public Object target;

    /**
     * Builds `target` itself from `kind` alone; kinds not listed in the switch, including 0, get
     * an empty HashMap.
     */
    public AppDispatcher(byte kind){
        this.kind = kind;
        switch (kind){
            case 1:
                ProtoRuntime runtime = ProtoRuntime.INSTANCE;
                InfoFactory descriptorFactory;
                // The descriptor factory is loaded by name at run time; any failure, such as the
                // class being absent, drops to DEFAULT_INSTANCE rather than failing construction.
                try {
                    Class<?> messageInfoFactoryClass =
                            Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
                    descriptorFactory = (InfoFactory) messageInfoFactoryClass.getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    descriptorFactory = DEFAULT_INSTANCE;
                }
                // Order matters: the generated factory comes first, so the descriptor-based one is
                // only the second entry.
                InfoFactory[] factories = {MultiFactory.GENERATED, descriptorFactory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset = ProtoEncoding.CHARSET;
                target = composite;
                break;
            case 6:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 an asynchronous Handler can be created directly; older releases need
                // the three-argument constructor, which is reached by reflection.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerApi28.createAsync(mainLooper);
                } else {
                    try {
                        // The `true` argument asks for an asynchronous handler, so its messages
                        // are not held back by synchronization barriers on the main looper.
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor cannot be reached, a plain Handler on the main looper
                        // is used instead, which posts synchronously.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // The constructor's own exception is unwrapped and rethrown as itself, so
                        // callers see the real failure rather than the reflection wrapper.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        ThrowHelper.throwUnchecked(cause);
                        // Ends this path in case throwUnchecked returns, so `handler` is
                        // definitely assigned after the try.
                        throw null;
                    }
                }
                target = handler;
                break;

            case 7:
                SerialQueue ownedSerialExecutor = new SerialQueue();
                target = ownedSerialExecutor;
                break;

            case 15:
                Object tables = SparseDefaults.shared;
                // Kind 15 gets an empty SparseIntArray as its target.
                target = new SparseIntArray();
                break;

            // Kind 21 leaves `target` null, so any method that casts it would see null.
            case 21:
                break;

            // Kinds such as 0 use this map as a key-to-DictEntry dictionary for getEntry,
            // getNumber, getBoolean2 and the list getters.
            default:
                target = new HashMap();
                break;
        }
    }

    /**
     * Kind 4 wraps a non-null service client that onResult later drives.
     */
    public AppDispatcher(ServiceClient client) {
        kind = 4;
        Objects.requireNonNull(client);
        target = client;
    }

    /**
     * Kind 19 holds a new byte buffer pool, which performRequest casts `target` to when it reads
     * response bodies; the stack argument is not kept.
     */
    public AppDispatcher(UrlConnectionStack stack) {
        kind = 19;
        target = new BufferPool((byte) 0);
    }

    /**
     * Kind 29 wraps a non-null reporter, read by reportInstallReferrer.
     */
    public AppDispatcher(ReferrerReporter reporter) {
        kind = 29;
        Objects.requireNonNull(reporter);
        target = reporter;
    }

    /**
     * Kind 5 holds the system ConnectivityManager obtained from the given context.
     */
    public AppDispatcher(Context context) {
        kind = 5;
        target = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Generic constructor: the caller supplies both the role and its target, and must keep them
     * consistent.
     */
    public AppDispatcher(Object target, byte kind){
        this.kind = kind;
        this.target = target;
    }

    private void ignoreError(Throwable throwable){
        return;

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Prints a timestamped line to standard error only when the entry has a log site; without one
     * it reports the misuse through Logger2 and prints nothing.
     */
    public static void logErrorSite(String message, FailedLogEntry err) {

        StringBuilder sb = new StringBuilder();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The entry's time is in nanoseconds, and Date wants milliseconds, so it is divided by
        // 1,000,000; for example 1,500,000,000 ns becomes 1500 ms.
        Date accessDate = new Date(err.timestampNanos / 1000000);
        sb.append(format.format(accessDate)).append(": logging error [");
        SiteInfo site = err.logSite;
        if (site != null) {
            SiteFormatter.appendLogSite(1, site, sb);
            sb.append("]: ").append(message);
            System.err.println(sb);
            System.err.flush();
        } else {
            Logger2.error("cannot request log site information prior to postProcess()");
        }
    }


    /**
     * Rewrites a packet's URL onto another host, keeping the path after the base URL.
     */
    public static TrackerPacket withProxyHost(TrackerPacket resource, String proxyHostname){
        String baseUrl = "https://primary.example";
        String url = resource.url;
        // Only the API and statistics paths under the base URL are moved, and only when the target
        // host is not the base itself; a URL of base plus "/api/x" with proxy host H becomes H
        // plus "/api/x".
        if (!proxyHostname.equals(baseUrl) && (url.startsWith("https://primary.example/api/") ||
                url.startsWith("https://primary.example/stat/matomo.php") ) ){
            url = proxyHostname+url.substring(baseUrl.length());
        }
        // When nothing changed, the same packet object is returned, so no new packet is built.
        if (url.equals(resource.url)){
            return resource;
        }
        return new TrackerPacket(url,resource.body,resource.count);
    }

    //CALLBACKS

    @Override
    public void setScale(float scale) {
        ZoomView view = (ZoomView) target;
        final ZoomSettings settings = view.zoomHelper.settings;
        // The settings are written and invalidated only when the scale actually changes, but the
        // view is refreshed on every call.
        if (settings.scale != scale) {
            settings.scale = scale;
            settings.invalidate(false);
        }
        view.refresh(view.bounds);
    }

    @Override
    public void dispatchTo(Object enabledCallback) {
        // Kind 25 treats the callback as a StateObserver; every other kind treats it as an
        // UpdateObserver. In both cases `target` is the payload handed over.
        switch (kind){
            case 25:
                ((StateObserver)enabledCallback).onStateChanged((StateUpdate) target);
                break;
            default:
                ((UpdateObserver) enabledCallback).onUpdate((UpdatePayload) target);
                break;
        }



    }

    /**
     * Runs a blocking HTTP request for kind 19 and returns its result, looping so that one failed
     * attempt can be retried before an error is thrown.
     */
    @Override
    public NetworkResult performRequest(ApiRequest ubRequest) {
        try {
            // Gather headers.
            String url = ubRequest.url;

            // Case-insensitive ordering is used so that header names differing only in case count
            // as the same header, both in the 304 merge and in the error-path map.
            Comparator<String> stringComparator = String.CASE_INSENSITIVE_ORDER;
            RetryState retryPolicy = ubRequest.retryPolicy;
            // Start time for the whole request, retries included; it feeds the slow-request log
            // below.
            long requestStart = SystemClock.elapsedRealtime();
            // Each pass is one attempt; it leaves by returning a result or by throwing, and
            // continues only after a retryable failure.
            while (true) {
                byte[] responseContents = null;
                RawHttpResponse httpResponse = null;
                try {
                    CacheRecord entry = ubRequest.cacheEntry;
                    Map<String, String> responseHeaders;
                    // With no cache entry, no conditional headers are sent; otherwise the entry's
                    // ETag and last-modified time become If-None-Match and If-Modified-Since.
                    if (entry == null) {
                        responseHeaders = Collections.emptyMap();
                    } else {
                        responseHeaders = new HashMap<>();
                        if (entry.etag != null) {
                            responseHeaders.put("If-None-Match", entry.etag);
                        }
                        long serverDate = entry.lastModified;
                        // A last-modified time of 0 or less is treated as unknown and sends no
                        // If-Modified-Since header; a known one is formatted as an HTTP date in
                        // GMT with US month and day names.
                        if (serverDate > 0) {
                            SimpleDateFormat mimeFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                            mimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            responseHeaders.put("If-Modified-Since", mimeFormat.format(new Date(serverDate)));
                        }
                    }

                    // Sends the request with the conditional headers as extra headers.
                    httpResponse = UrlConnectionStack.executeRequest(ubRequest, responseHeaders);

                    int statusCode = httpResponse.statusCode;
                    List<HeaderPair> responseHeadersList = Collections.unmodifiableList((List<HeaderPair>) httpResponse.headers);
                    // Handle cache validation.
                    if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        SystemClock.elapsedRealtime();
                        // A 304 means the cached body is still valid, so the result is built from
                        // the cache rather than from the network.
                        CacheRecord responseCache = ubRequest.cacheEntry;
                        // Without a cache entry, the response carries no data.
                        if (responseCache == null) {
                            return new NetworkResult(
                                    HttpURLConnection.HTTP_NOT_MODIFIED,
                                    null,
                                    true,
                                    responseHeadersList);
                        }

                        // The names of headers the server sent are collected first, so cached
                        // headers with the same name (in any case) are left out of the merge.
                        Set<String> headerNamesFromNetworkResponse = new TreeSet<>(stringComparator);
                        if (!responseHeadersList.isEmpty()) {
                            for (HeaderPair header : responseHeadersList) {
                                headerNamesFromNetworkResponse.add(header.name);
                            }
                        }
                        // Combine cached and response headers so the response will be complete.
                        List<HeaderPair> mergedHeaders =
                                new ArrayList<>(responseHeadersList);
                        // Cached headers come from the entry's full header list when present,
                        // otherwise from its name-to-value map; for example a network
                        // "content-type" hides a cached "Content-Type".
                        List<HeaderPair> cacheEntryHeaders = responseCache.allResponseHeaders;
                        if (cacheEntryHeaders != null) {
                            if (!cacheEntryHeaders.isEmpty()) {
                                for (HeaderPair header : cacheEntryHeaders) {
                                    if (!headerNamesFromNetworkResponse.contains(header.name)) {

                                        mergedHeaders.add(header);
                                    }
                                }
                            }
                        } else if (!responseCache.responseHeaders.isEmpty()) {
                            for (Map.Entry<String, String> header : ((Map<String, String>) responseCache.responseHeaders).entrySet()) {
                                if (!headerNamesFromNetworkResponse.contains(header.getKey())) {
                                    mergedHeaders.add(
                                            new HeaderPair(header.getKey(), header.getValue()));
                                }
                            }
                        }

                        // The returned result carries the cached body, the not-modified flag set,
                        // and the merged headers.
                        return new NetworkResult(
                                HttpURLConnection.HTTP_NOT_MODIFIED,
                                responseCache.data,
                                true,
                                mergedHeaders);
                    }

                    // Buffers for reading the body come from the kind-19 pool held in `target`.
                    BufferPool responseByteBuffer = (BufferPool) target;
                    InputStream inputStream = (InputStream) httpResponse.content;
                    // A response with no content stream gives an empty body instead of null.
                    if (inputStream == null){
                        responseContents = new byte[0];
                    }else{
                        PooledByteStream bytes = new PooledByteStream(responseByteBuffer,httpResponse.contentLength);
                        byte[] contentBytes= null;
                        try {
                            int packet;
                            // A 1024-byte buffer is borrowed from the pool and copied through
                            // chunk by chunk until read returns -1.
                            contentBytes = responseByteBuffer.obtain(1024);
                            while ((packet = inputStream.read(contentBytes)) != -1) {
                                bytes.write(contentBytes, 0, packet);
                            }
                            responseContents = bytes.toByteArray();
                        } finally {
                            // The stream is closed, the buffer returned and the output stream
                            // closed even if reading fails; a failure to close is only logged.
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                RequestLog.verbose("Error occurred when closing InputStream");
                            }

                            responseByteBuffer.release(contentBytes);
                            bytes.close();
                        }
                    }

                    // if the request is slow, log it.
                    long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                    // Logs every response when debug logging is on, and otherwise only requests
                    // that took more than 3000 ms, counted from the first attempt.
                    if (RequestLog.DEBUG_ENABLED || requestLifetime > 3000) {
                        RequestLog.debug(
                                "HTTP response for request=<%s> [lifetime=%d], [size=%s], "
                                        + "[rc=%d], [retryCount=%s]",
                                ubRequest,
                                requestLifetime,
                                responseContents != null ? responseContents.length : "null",
                                statusCode,
                                retryPolicy.currentRetryCount);
                    }

                    // Any status outside 200 to 299 is turned into an IOException, so it goes
                    // through the same error handling as a network failure.
                    if (statusCode < 200 || statusCode > 299) {
                        throw new IOException();
                    }
                    long deviceCurrentTimeMillis = SystemClock.elapsedRealtime();
                    return new NetworkResult(statusCode, responseContents, false, responseHeadersList);
                } catch (IOException e) {
                    // Sorts the failure: socket timeouts retry, a malformed URL is reported and
                    // gives null, a missing response fails at once, and a received response is
                    // judged by its status code.
                    int statusCode = 0;
                    RequestError retryException;
                    String errType = "unknown";
                    if (e instanceof SocketTimeoutException) {
                        errType = "socket";
                        retryException = new TransientError();
                    } else if (e instanceof MalformedURLException) {
                        // A bad URL is not retried; the method returns null instead of throwing.
                        UrlErrorReporter.report("Bad URL " + url, e);
                        return null;
                    } else {
                        // No response at all means the failure came before any status was known,
                        // and it is thrown without a retry.
                        if (httpResponse == null) {
                            throw new NoResponseError(e);
                        }
                        statusCode = httpResponse.statusCode;

                        RequestLog.error("Unexpected response code %d for %s", statusCode, url);
                        // The body is non-null only when it was fully read, so this branch covers
                        // a completed non-2xx response, while a failure during reading falls to
                        // the network case.
                        if (responseContents != null) {
                            List<HeaderPair> responseList =
                                    Collections.unmodifiableList((List<HeaderPair>) httpResponse.headers);
                            long deviceCurrentTime = SystemClock.elapsedRealtime();
                            Map<String, String> headers = null;
                            if (responseList != null) {
                                if (responseList.isEmpty()) {
                                    headers = Collections.emptyMap();
                                } else {
                                    headers = new TreeMap<>(stringComparator);
                                    for (HeaderPair header : responseList) {
                                        headers.put(header.name, header.value);
                                    }
                                }
                            }
                            if (responseList != null) {
                                Collections.unmodifiableList(responseList);
                            }

                            // 401 and 403 are the only statuses that get a retry, as auth errors;
                            // every other 4xx is thrown at once as a client error.
                            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                                    || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                errType = "auth";
                                retryException = new AuthError();
                            } else if (statusCode >= 400 && statusCode <= 499) {
                                // Don't retry other client errors.

                                throw new ClientRequestError();

                            } else {

                                // Statuses outside 400 to 499 with a body, such as a 500, are
                                // thrown at once as transient errors, without a retry.
                                throw new TransientError();
                            }
                        } else {
                            // A response whose body could not be read is treated as a network
                            // error and may be retried.
                            errType = "network";

                            retryException = new TransientError();
                        }
                    }
                    // The timeout before this attempt is kept for the markers logged below.
                    int oldTimeout = retryPolicy.currentTimeoutMs;
                    try {
                        // Doubles the timeout and allows a single retry.
                        int retryCount = ++retryPolicy.currentRetryCount;
                        retryPolicy.currentTimeoutMs = (int) (float) oldTimeout + oldTimeout;
                        // The first failure brings the count to 1 and loops again; the second
                        // brings it to 2 and throws. For example a 2500 ms timeout becomes 5000 ms
                        // for the retry.
                        if (retryCount > 1) {
                            throw retryException;
                        }
                    } catch (RequestError e1) {
                        // The give-up marker is added before the error is rethrown, so the request
                        // records why it stopped.
                        ubRequest.addMarker(errType + "-timeout-giveup [timeout=" + oldTimeout + "]");
                        throw e1;
                    }
                    // Reaching here means one more attempt will be made in the next pass of the
                    // loop.
                    ubRequest.addMarker(errType + "-retry [timeout=" + oldTimeout + "]");
                }
            }
        } catch (Throwable th) {
            // Passes any throwable on unchanged, checked or not, even though the method declares
            // none.
            throw rethrow(th);
        }
    }

    /**
     * Passes the position straight to the wrapped sender.
     */
    @Override
    public void setPosition(long durationMs) {
        RequestSender audioSource = (RequestSender) target;
        audioSource.setPosition(durationMs);

    }

    @Override
    public void onIntentSenderResult(Object result){
        ActivityOutcome activityResult = (ActivityOutcome) result;
        FragmentRegistry fragmentManager = (FragmentRegistry) target;
        // Pending launches are taken oldest first, so results are matched to launches in the order
        // they were started.
        LaunchRecord fragmentResult = (LaunchRecord) fragmentManager.pendingLaunches.pollFirst();
        if (fragmentResult == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);

        } else{
            String who = fragmentResult.who;
            int requestCode = fragmentResult.requestCode;
            FragmentItem f = fragmentManager.store.findByWho(who);
            // The fragment is looked up by its saved identifier; if it is gone, the result is only
            // logged and dropped.
            if (f == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment "
                                + who);
            } else {
                f.deliverResult(requestCode, activityResult.resultCode, activityResult.data);
            }
        }
    }

    /**
     * Tries the request on the current host first, and on failure tries once more on a fallback
     * host, recording the outcome in preferences.
     */
    @Override
    public boolean tryProxyRequest(TrackerPacket request) {
        String proxyHostname = AppSettings.currentHost();
        RequestSender defaultDataSource = (RequestSender) target;
        // A success on the current host returns at once, with no change to preferences.
        if(defaultDataSource.tryProxyRequest(withProxyHost(request,proxyHostname))){
            return true;
        }else{
            // The fallback is the mirror when the current host is the primary base, and the
            // primary base otherwise.
            String baseUrl = "https://primary.example";
            if (proxyHostname.equals(baseUrl)){
                baseUrl = "https://mirror.example";
            }
            boolean success = defaultDataSource.tryProxyRequest(withProxyHost(request,baseUrl));
            // If the fallback also fails, false is returned and preferences are left as they are.
            if (!success){
                return success;
            }
            SharedPreferences ps = AppSettings.prefs;
            if (ps != null) {
                SharedPreferences.Editor e = ps.edit();
                if (e != null) {
                    // Success on the mirror stores an expiry 86,400,000 ms (24 hours) from now
                    // under "proxy_until"; success on the primary base removes that key instead.
                    if (baseUrl.equals("https://mirror.example")) {
                        e.putLong("proxy_until", System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                    } else {
                        e.remove("proxy_until");
                    }
                    e.apply();
                }
            }
            return success;
        }

    }

    /**
     * A status code of 0 counts as success and requests the service with the client's scopes; any
     * other code goes to the failure listener, if one is set.
     */
    @Override
    public void onResult(ConnectionStatus result) {
        boolean complete = result.statusCode == 0;

        ServiceClient plugin = (ServiceClient) target;
        if (complete) {
            plugin.requestService(null, plugin.scopes());
        } else {
            FailureListener listener = plugin.failureListener;
            if (listener != null) {
                listener.onConnectionFailed(result);
            }
        }
    }
    @Override
    public void flushPending() {
        RequestSender mediaSource = (RequestSender) target;
        mediaSource.flushPending();
    }

    /**
     * Builds the event store helper from the context supplied by the wrapped provider, using a
     * fixed database name and the helper's schema version.
     */
    @Override
    public Object get() {
        Context applicationContext = (Context) ((InstanceProvider)target).get();
        Integer moduleVersion = Integer.valueOf(EventStoreHelper.SCHEMA_VERSION);
        return new EventStoreHelper(
                applicationContext,
                "com.google.android.datatransport.events",
                moduleVersion.intValue());
    }

    /**
     * Kind 20 builds a task processor from the target's config and the shared background executor;
     * every other kind builds an app-scoped service from the target's application.
     */
    @Override
    public Object create(){
        switch (kind) {
            case 20:
                // The shared background executor must be non-null before the processor is built.
                TaskExecutor remoteObserver = SharedExecutors.background;
                SdkUtil.ensureNotNull(remoteObserver);
                return new TaskProcessor((ProcessorConfig)target,remoteObserver);
            default:
                Application application = (Application) ((AppHolder)target).application;
                return new AppScopedService(application);
        }
    }


    /**
     * Handles a bottom navigation selection. A new selection switches the tool tab and may start a
     * check; reselecting the current item re-runs the check.
     */
    @Override
    public boolean onNavigate(MenuModel cp, MenuItem item){
        NavBarView navigationBarView = (BottomNavigationView) target;
        // The first branch runs when there is no reselect listener or when a different item is
        // chosen; otherwise the tap counts as a reselection.
        if(navigationBarView.reselectListener == null || item.getItemId() != navigationBarView.getSelectedItemId()) {
            NavSelectListener listener = navigationBarView.selectListener;
            if (listener != null) {
                MainActivity act = ((MainNavListener) listener).activity;

                // While the activity is locked, selections are ignored and false is returned.
                if (!act.locked) {
                    int id = item.getItemId();
                    // The grammar, punctuation and spelling items each switch the tab, set the
                    // preferred service and update input limits, in that order, before an optional
                    // check.
                    if (id == R.id.nav_grammar) {
                        act.selectTab(item.getItemId());
                        SpellCheckFragment scf = act.spellFragment();
                        scf.preferredService = "grammar";
                        scf.updateInputLimits();
                        // A check runs only when the fragment is ready; grammar uses task mode 2
                        // and punctuation mode 1.
                        if (scf.isReady()) {
                            scf.runCheck(new TextCheckTask(scf, (byte) 2));
                        }
                    } else if (id == R.id.nav_punctuation) {
                        act.selectTab(item.getItemId());
                        SpellCheckFragment scf = act.spellFragment();
                        scf.preferredService = "punctuation";
                        scf.updateInputLimits();
                        if (scf.isReady()) {
                            scf.runCheck(new TextCheckTask(scf, (byte) 1));
                        }
                    } else if (id == R.id.nav_spelling) {
                        act.selectTab(item.getItemId());
                        SpellCheckFragment scf = act.spellFragment();
                        scf.preferredService = "spelling";
                        scf.updateInputLimits();
                        if (scf.isReady()) {
                            // The spelling action is posted to the edit text, so it runs on the UI
                            // thread after the view's pending work rather than at once.
                            View focusView = scf.editText;
                            focusView.post(new FragmentAction(scf, (byte) 1));
                        }
                    } else if (id == R.id.nav_history) {
                        // History opens its own activity through the activity's launcher and does
                        // not switch tabs.
                        Intent intent = new Intent(act, HistoryActivity.class);
                        act.historyLauncher.launch(intent, null);
                    } else {
                        // An unknown item id returns true, while the handled ids fall through to
                        // return false.
                        return true;
                    }
                }
            }
            // Also reached when no selection listener is set.
            return false;
        }
        else{
            // A reselection repeats the same per-item check without switching the tab, and returns
            // true whether or not a check ran.
            MainActivity activity = ((MainNavListener)navigationBarView.reselectListener).activity;
            int id = item.getItemId();
            if (id == R.id.nav_grammar) {
                final SpellCheckFragment fragment = activity.spellFragment();
                if (fragment.isReady()) {
                    fragment.runCheck(new TextCheckTask(fragment, (byte) 2));
                    return true;
                }
            }
            else if (id == R.id.nav_punctuation) {
                final SpellCheckFragment fragment3 = activity.spellFragment();
                if (fragment3.isReady()) {
                    fragment3.runCheck(new TextCheckTask(fragment3, (byte) 1));
                    return true;
                }
            }
            else if (id == R.id.nav_spelling) {
                final SpellCheckFragment fragment5 = activity.spellFragment();
                if (fragment5.isReady()) {
                    View focusView = fragment5.editText;
                    focusView.post(new FragmentAction(fragment5, (byte) 1));
                    return true;
                }
            }
            else if (id == R.id.nav_history) {
                Intent intent = new Intent(activity, HistoryActivity.class);
                activity.historyLauncher.launch(intent, null);
                return true;
            }
        }
        return true;
    }

    @Override
    public void onPageShown(MenuModel formSubmitObserver) {

    }

    /**
     * Returns the entry's operands, or the given default when the key is missing or its operand
     * list is empty.
     */
    public List getListOrDefault(String s, List list) {
        DictEntry v = this.getEntry(s);
        return v == null || v.operands.isEmpty() ? list : v.operands;
    }

    /**
     * The four list-change callbacks forward their positions and counts unchanged to the adapter
     * in `target`.
     */
    @Override
    public void onChanged(int position,int count,Object payload){
        ItemsAdapter ps = (ItemsAdapter) target;
        ps.notifyItemRangeChanged(position,count,payload);
    }

    @Override
    public void onInserted(int position, int count) {
        ItemsAdapter intValue = (ItemsAdapter) target;

        intValue.notifyItemRangeInserted(position, count);

    }

    @Override
    public void onMoved(int oldPosition, int newPosition) {

        ItemsAdapter position = (ItemsAdapter) target;

        position.notifyItemMoved(oldPosition, newPosition);

    }

    @Override
    public void onRemoved(int position, int count) {
        ItemsAdapter ps = (ItemsAdapter) target;

        ps.notifyItemRangeRemoved(position, count);
    }

    /**
     * Each kind gives the result a different meaning: a value posted to a channel (18), a status
     * flag (22), a refresh signal (24), or a list of display items for the default kind.
     */
    @Override
    public void onEvent(Object newResult) {
        switch (kind){
            case 18:
                ResultChannel task = (ResultChannel) target;
                ResultData result =(ResultData) newResult;
                // Posting is done while holding the channel's lock.
                synchronized (task) {
                    task.post(new TaggedValue(result,(byte)25));
                }
                break;
            case 22:
                // Kind 22 records success as status 1; onError sets the same counter to -1.
                StatusHolder counter = (StatusHolder) target;
                AtomicInteger atomicInteger = (AtomicInteger)counter.status;
                atomicInteger.set(1);
                break;
            // Kind 24 ignores the value itself and only asks the scheduler to refresh.
            case 24:
                Boolean value = (Boolean)newResult;
                HeartbeatEntry appHeartbeatEntry = (HeartbeatEntry)target;
                appHeartbeatEntry.scheduler.refresh();

                return;
            default:
                RuntimeException e;
                try {
                    // Only the first list element is used; a null element returns without doing
                    // anything.
                    final DisplayItem u = (DisplayItem) ((List) newResult).get(0);
                    if (u == null) {
                        return;
                    }
                    DisplayTask task2 = (DisplayTask) target;
                    DisplayRunnable v = new DisplayRunnable(u,(byte)5);
                    task2.executor.execute(v);

                    return;
                }catch(ClassCastException | IndexOutOfBoundsException ex) {
                    e = ex;
                }
                // A wrong type or an empty list lands here and is reported only while the
                // error-logging flag is on.
                if (((Boolean) ConfigRegistry.instance.flags.read(Flags.OMID_ERROR_LOGGING)).booleanValue()) {
                    AppContext.shared.errorReporter.logException("omid native display exp", e);
                }
        }
    }

    /**
     * Mirrors onEvent for failures: kind 18 posts the message, kind 22 sets status -1, kind 24
     * ignores it, and other kinds log it when the flag allows.
     */
    @Override
    public void onError(Throwable th) {
        switch (kind){
            case 18:
                ResultChannel task = (ResultChannel) target;
                String str = th.getMessage();
                synchronized (task) {

                    task.post(new Symbol(str,(byte) 5));
                }
                break;
            case 22:
                ((AtomicInteger) ((StatusHolder) target).status).set(-1);

                break;
            case 24:
                break;

            default:
                Flag flag = Flags.OMID_ERROR_LOGGING;

                if (((Boolean) ConfigRegistry.instance.flags.read(flag)).booleanValue()) {
                    AppContext.shared.errorReporter.logException("omid native display exp", th);
                }
        }

    }


    /**
     * Only kind 0 prints its dictionary contents; other kinds use the default object form.
     */
    @Override
    public String toString() {
        switch (kind){
            case 0:
                return new StringBuilder(AppDispatcher.class.getName())
                        .append("[entries=")
                        .append((HashMap)target)
                        .append("]")
                        .toString();
            default:
                return super.toString();
        }
    }

    /**
     * Returns null when the key is missing or has no operands, unlike getListOrDefault, which
     * returns a caller's default.
     */
    public List getCumulativeList(String s) {
        DictEntry v = this.getEntry(s);


        if(v == null || v.operands.isEmpty()) {
            return null;
        }
        // Each value becomes the running sum of the values before it.
        List<Number> f = new ArrayList(v.operands);
        // Example: operands [3, 4, 5] become [3, 7, 12]. Values are cut to int as they are read,
        // so [1.5, 2] becomes [1.5, 3].
        for(int i = 1; i < f.size(); ++i) {
            int p1 = f.get(i - 1).intValue();
            int p2 = f.get(i).intValue();
            f.set(i, p1 + p2);
        }
        return f;
    }
    /**
     * Valid only for kinds whose `target` is the dictionary map; a missing key gives null.
     */
    public DictEntry getEntry(String s) {
        return (DictEntry) ((HashMap) target).get(s);
    }

    /**
     * Returns the first operand, or the given default when the key is missing or has no operands.
     */
    public Number getNumber(String s, Number number) {
        DictEntry v = this.getEntry(s);
        return v == null || v.operands.isEmpty() ? number : v.operandAt(0);
    }

    /**
     * A missing key or empty entry gives false, as do integers other than 0 and 1 and non-integer
     * numbers, which are also logged.
     */
    public Boolean getBoolean2(String tag){
        DictEntry v = this.getEntry(tag);

        Boolean def = false;
        if (v == null || v.operands.isEmpty())
            return def;

        Number num = (Number) v.operands.get(0);
        if (num instanceof Integer) {
            switch (((Integer) num).intValue()) {
                case 0:
                    break;
                case 1:
                    def = true;
                    break;
                default:
                    Log.w("PdfBox-Android", "Expected boolean, got " + num + ", returning default " + def);
                    break;
            }
        }
        else {
            Log.w("PdfBox-Android", "Expected boolean, got " + num + ", returning default " + def);
        }
        return def;
    }

    /**
     * Builds a referrer status message from the setup result code, adds referrer details when
     * setup succeeded, closes the service connection, then sends the encoded message and signals
     * completion.
     */
    public void reportInstallReferrer(int code) {
        ReferrerReporter reporter = (ReferrerReporter) target;
        try {
            MetricsBuilderHolder builder = ReferrerInfo.newBuilder();
            int attempted;
            // Maps the result code to a status: 0 to 3, 1 to 4, 2 to 5, 3 to 6, and any other code
            // to 7.
            if (code == 0) {
                attempted = 3;
            } else if (code == 1) {
                attempted = 4;
            } else if (code != 2) {
                attempted = code != 3 ? 7 : 6;
            } else {
                attempted = 5;
            }
            builder.copyOnWrite();
            ((ReferrerInfo) builder.instance).setStatus(attempted);
            // Details are fetched only for code 0 and only while the connector reports ready; a
            // RemoteException leaves them null, so the message is sent without them.
            if (code == 0) {
                ReferrerClient client = reporter.client;
                ReferrerDetails details = null;
                try {
                    ServiceConnector connector = client.connector;
                    if (connector != null && connector.isReady()) {
                        details = connector.fetchDetails();
                    }
                } catch (RemoteException unused) {
                }
                if (details != null) {
                    long clickTimestamp = ((Bundle) details.bundle).getLong("referrer_click_timestamp_seconds");
                    builder.copyOnWrite();
                    ((ReferrerInfo) builder.instance).setReferrerClickTimestamp(clickTimestamp);
                    long installBeginTimestamp = ((Bundle) details.bundle).getLong("install_begin_timestamp_seconds");
                    builder.copyOnWrite();
                    ((ReferrerInfo) builder.instance).setInstallBeginTimestamp(installBeginTimestamp);
                    boolean instant = ((Bundle) details.bundle).getBoolean("google_play_instant");
                    builder.copyOnWrite();
                    ((ReferrerInfo) builder.instance).setGooglePlayInstant(instant);
                    long serverClickTimestamp = ((Bundle) details.bundle).getLong("referrer_click_timestamp_server_seconds");
                    builder.copyOnWrite();
                    ((ReferrerInfo) builder.instance).setReferrerClickServerTimestamp(serverClickTimestamp);
                    long serverInstallBeginTimestamp = ((Bundle) details.bundle).getLong("install_begin_timestamp_server_seconds");
                    builder.copyOnWrite();
                    ((ReferrerInfo) builder.instance).setInstallBeginServerTimestamp(serverInstallBeginTimestamp);
                    // String fields are copied only when non-empty, so an empty or absent referrer
                    // or version leaves them unset.
                    if (!TextUtils.isEmpty(((Bundle) details.bundle).getString("install_referrer"))) {
                        String string = ((Bundle) details.bundle).getString("install_referrer");
                        builder.copyOnWrite();
                        ((ReferrerInfo) builder.instance).setInstallReferrer(string);
                    }
                    if (!TextUtils.isEmpty(((Bundle) details.bundle).getString("install_version"))) {
                        String string2 = ((Bundle) details.bundle).getString("install_version");
                        builder.copyOnWrite();
                        ((ReferrerInfo) builder.instance).setInstallVersion(string2);
                    }
                }

            }
            // The connection is closed whether or not details were read: the state is set to 3,
            // the service unbound if bound, and the service reference cleared.
            ServiceConnector connector2 = reporter.client.connector;
            connector2.state = 3;
            if (connector2.connection != null) {
                SdkUtil.logDebug("Unbinding from service.");
                ((Context) connector2.context).unbindService((ReferrerConnection) connector2.connection);
                connector2.connection = null;
            }
            connector2.service = null;
            ReferrerInfo info = (ReferrerInfo) builder.build();
            EventSink eventSink = reporter.eventSink;
            // The encoded payload has no trailing '=' characters.
            String encodeToString = Base64.encodeToString(info.toByteArray(), Base64.NO_PADDING);
            // The encoded message is sent as an event only while the reporting flag is on;
            // completion is signalled either way.
            if (((Boolean) ConfigRegistry.instance.flags.read(Flags.INSTALL_REFERRER_REPORTING)).booleanValue()) {
                EventRecord event = eventSink.newEvent();
                event.put("action", "irda");
                event.put("irdd", encodeToString);
                event.send();
            }
            reporter.completion.finish();
            return;
        } catch (Exception e) {
            // Any failure skips the completion call and is logged to the unsampled error log when
            // its flag is on, or to the sampled one otherwise.
            if (((Boolean) ConfigRegistry.instance.flags.read(Flags.UNSAMPLED_REFERRER_ERRORS)).booleanValue()) {
                ErrorLog unsampled = reporter.unsampledErrorLog;
                if (unsampled == null) {
                    unsampled = ErrorLogs.unsampled(reporter.appContext);
                    reporter.unsampledErrorLog = unsampled;
                }
                unsampled.logError("InstallReferrerUnsampled.onInstallReferrerSetupFinished", e);
                return;
            }
            // Each error log is created on first use and kept on the reporter for later calls.
            ErrorLog sampled = reporter.errorLog;
            if (sampled == null) {
                sampled = ErrorLogs.sampled(reporter.appContext);
                reporter.errorLog = sampled;
            }
            sampled.logError("InstallReferrer.onInstallReferrerSetupFinished", e);
        }
    }

    static {
        // Both shared instances are built once, when the class loads.
        DEFAULT_INSTANCE = new MultiFactory((byte) 1);
        SHARED_INSTANCE = new LogRegistry();
    }

}
