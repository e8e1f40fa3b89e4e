/*
 * Builds one of two objects from a shared set of provider fields, chosen by which constructor ran.
 * The first constructor sets mode 0, and get then assembles a RequestPipeline from eighteen
 * resolved or wrapped values; the second sets mode 1, and get delegates to createLoaderComponent,
 * which builds a LoaderComponent from twenty. Both constructors fill the same fields, but with
 * different parameter types, so each branch casts fields back to the module types its constructor
 * takes. Nothing is cached here: each get call asks the providers again and builds a new object.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactoryProvider implements ProviderFactory {
    /**
     * Set to 0 by the first constructor and 1 by the second; get sends any nonzero value to
     * createLoaderComponent.
     */
    public final byte mode;
    public final CachingProvider contextProvider;
    /**
     * Field names fit the two modes only loosely: in mode 0 this yields an Executor and in mode 1
     * a LoaderConfig, so read the branch before relying on a name.
     */
    public final InstanceProvider executorProvider;
    public final InstanceProvider settingsProvider;
    public final InstanceProvider serviceProvider;
    public final InstanceProvider sessionProvider;
    public final CachingProvider configProvider;
    public final ProviderFactory parentProvider;
    public final CachingProvider clientProvider;
    public final CachingProvider storageProvider;
    public final InstanceProvider schedulerProvider;
    public final InstanceProvider accountProvider;
    public final InstanceProvider loggerProvider;
    public final InstanceProvider authProvider;
    public final CachingProvider cacheProvider;
    public final InstanceProvider networkProvider;
    public final InstanceProvider clockProvider;
    public final CachingProvider keyProvider;
    public final InstanceProvider tokenProvider;
    public final InstanceProvider serverProvider;

    /**
     * Mode 0 constructor. Several parameters arrive as concrete modules, such as TaskQueueModule,
     * RequestSettingsModule and ContextModule, and get casts those fields back to call their
     * methods directly rather than get.
     */
    public ServiceFactoryProvider(TaskQueueModule parentProvider, CachingProvider executorProvider, RequestSettingsModule authProvider,
            ProviderFactory networkProvider, RequestMonitorModule clockProvider, InstanceProvider settingsProvider,
            DefaultsModule serviceProvider, CachingProvider contextProvider, CachingProvider configProvider,
            CachingProvider clientProvider, CachingProvider storageProvider, CachingProvider cacheProvider,
            ClientInfoModule serverProvider, CachingProvider sessionProvider, VersionInfoModule schedulerProvider,
            ContextModule accountProvider, CachingProvider keyProvider, CachingProvider tokenProvider,
            CachingProvider loggerProvider) {
        this.mode = 0;
        this.parentProvider = parentProvider;
        this.executorProvider = executorProvider;
        this.authProvider = authProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.serverProvider = serverProvider;
        this.sessionProvider = sessionProvider;
        this.schedulerProvider = schedulerProvider;
        this.accountProvider = accountProvider;
        this.keyProvider = keyProvider;
        this.tokenProvider = tokenProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Uses the fields as the mode 1 constructor supplies them; parentProvider, serviceProvider and
     * sessionProvider are cast to module types, so callers must supply those types.
     */
    public LoaderComponent createLoaderComponent() {
        Context context = (Context) contextProvider.get();
        LoaderConfig loaderConfig = (LoaderConfig) executorProvider.get();
        SdkSettings sdkSettings = (SdkSettings) settingsProvider.get();
        VersionInfo versionInfo = ((VersionInfoModule) serviceProvider).versionInfo();
        ModuleState state = ((SettingsModule) sessionProvider).state;
        // Loader settings come from the static SettingsModule.createSettings(), not from the
        // injected module.
        LoaderSettings loaderSettings = SettingsModule.createSettings();
        LoaderCache loaderCache = (LoaderCache) this.configProvider.get();
        // The time source is a fixed default, not taken from any provider field.
        TimeSource timeSource = TimeSources.DEFAULT;
        ProvisionChecks.requireProvided(timeSource);
        ExecutorConfig executorConfig = ((ExecutorConfigModule) parentProvider).executorConfig();
        LoaderRegistry loaderRegistry = (LoaderRegistry) this.clientProvider.get();
        LoaderStorage loaderStorage = (LoaderStorage) storageProvider.get();
        ScheduledExecutorService service = (ScheduledExecutorService) this.schedulerProvider.get();
        LoaderTracker loaderTracker = (LoaderTracker) accountProvider.get();
        LoaderPolicy loaderPolicy = (LoaderPolicy) loggerProvider.get();
        ResponseParser responseParser = (ResponseParser) this.authProvider.get();
        ResponseHandler responseHandler = (ResponseHandler) cacheProvider.get();
        ResponseCache responseCache = (ResponseCache) networkProvider.get();
        ResponseExecutor responseExecutor = (ResponseExecutor) clockProvider.get();
        InstanceManager instanceManager = (InstanceManager) keyProvider.get();
        InstanceStore instanceStore = (InstanceStore) tokenProvider.get();
        InstanceLoader instanceLoader = (InstanceLoader) serverProvider.get();
        // Twenty values, passed to LoaderComponent in the order they were fetched above.
        return new LoaderComponent(context, loaderConfig, sdkSettings, versionInfo, loaderSettings, loaderCache, timeSource,
                executorConfig, loaderRegistry, loaderStorage, service, loaderTracker, loaderPolicy, responseParser,
                responseHandler, responseCache, responseExecutor, instanceManager, instanceStore, instanceLoader);
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                {
                    // Mode 0: fields holding concrete modules are called directly, while plain
                    // providers are resolved through get.
                    TaskQueue taskQueue = ((TaskQueueModule) parentProvider).taskQueue();
                    Executor executor = (Executor) executorProvider.get();
                    RequestSettings requestSettings = ((RequestSettingsModule) authProvider).settings();
                    RequestCache requestCache = (RequestCache) ((ProviderFactory) networkProvider).get();
                    RequestMonitor requestMonitor = ((RequestMonitorModule) clockProvider).monitor();
                    RequestStore requestStore = (RequestStore) this.settingsProvider.get();
                    // Defaults are read straight from the module's holder and passed through
                    // ProvisionChecks.requireProvided before use.
                    RequestDefaults defaults = (RequestDefaults) ((DefaultsModule) serviceProvider).holder.value;
                    ProvisionChecks.requireProvided(defaults);
                    // These five providers are wrapped by CachingProvider.lazy instead of being
                    // resolved now, so RequestPipeline receives handles rather than values.
                    LazyHandle lazyContext = CachingProvider.lazy(contextProvider);
                    LazyHandle lazyConfig = CachingProvider.lazy(this.configProvider);
                    LazyHandle lazyClient = CachingProvider.lazy(clientProvider);
                    LazyHandle lazyStorage = CachingProvider.lazy(storageProvider);
                    LazyHandle lazyCache = CachingProvider.lazy(cacheProvider);
                    // ClientInfo is built on each call from the module's context and the
                    // identifier of appInfo.current(), not obtained from a provider.
                    ClientInfoModule clientInfoModule = (ClientInfoModule) this.serverProvider;
                    Context context = ((ContextModule) clientInfoModule.contextModule).context();
                    String identifier = clientInfoModule.appInfo.current().identifier;
                    ClientInfo clientInfo = new ClientInfo(context, identifier);
                    SdkSettings sdkSettings = (SdkSettings) sessionProvider.get();
                    VersionInfo versionInfo = ((VersionInfoModule) this.schedulerProvider).versionInfo();
                    // accountProvider was passed in as a ContextModule, so its context() is used
                    // directly.
                    Context accountContext = ((ContextModule) accountProvider).context();
                    RequestListener requestListener = (RequestListener) keyProvider.get();
                    // tokenProvider is declared as InstanceProvider but cast back to
                    // CachingProvider, the type the mode 0 constructor passed.
                    EventReporter eventReporter = (EventReporter) ((CachingProvider) tokenProvider).get();
                    ErrorReporter errorReporter = (ErrorReporter) loggerProvider.get();
                    return new RequestPipeline(taskQueue, executor, requestSettings, requestCache, requestMonitor, requestStore,
                            defaults, lazyContext, lazyConfig, lazyClient, lazyStorage, lazyCache, clientInfo, sdkSettings,
                            versionInfo, accountContext, requestListener, eventReporter);
                }
            default:
                return createLoaderComponent();
        }
    }

    /**
     * Mode 1 constructor. parentProvider arrives typed as ExecutorConfigModule, but
     * serviceProvider and sessionProvider arrive as plain InstanceProvider even though
     * createLoaderComponent casts them to VersionInfoModule and SettingsModule, so callers must
     * pass those types or get throws ClassCastException.
     */
    public ServiceFactoryProvider(CachingProvider contextProvider, InstanceProvider executorProvider,
            InstanceProvider settingsProvider, InstanceProvider serviceProvider, InstanceProvider sessionProvider,
            CachingProvider configProvider, ExecutorConfigModule parentProvider, CachingProvider clientProvider,
            CachingProvider storageProvider, InstanceProvider schedulerProvider, InstanceProvider accountProvider,
            InstanceProvider loggerProvider, InstanceProvider authProvider, CachingProvider cacheProvider,
            InstanceProvider networkProvider, InstanceProvider clockProvider, CachingProvider keyProvider,
            InstanceProvider tokenProvider, InstanceProvider serverProvider) {
        this.mode = 1;
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.parentProvider = parentProvider;
        this.clientProvider = clientProvider;
        this.storageProvider = storageProvider;
        this.schedulerProvider = schedulerProvider;
        this.accountProvider = accountProvider;
        this.loggerProvider = loggerProvider;
        this.authProvider = authProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.keyProvider = keyProvider;
        this.tokenProvider = tokenProvider;
        this.serverProvider = serverProvider;
    }
}
