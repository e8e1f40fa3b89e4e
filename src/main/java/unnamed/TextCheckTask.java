/*
 * Runs one step of the text-checking screen, chosen by an action byte: clearing state, starting a
 * punctuation, grammar or spelling check, refreshing billing data, or sending a follow-up check.
 * The three check actions share one flow. Each reads the editor text, applies a length limit,
 * resets the fragment for that service, and builds an API client. It then gathers language and
 * purchase data and enqueues the request with a callback. While the service is still marked as
 * checking, it schedules a new task of action 5, 6 or 7 one second later. All state lives on the
 * shared TextFragment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bravinia.spell.R;
import com.bravinia.spell.TextJson;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every branch returns NoResult.INSTANCE, so all the work lies in side effects on the fragment.
 */
public final class TextCheckTask implements Callable2 {
    /**
     * Action codes: 0 clears state; 1 to 3 start punctuation, grammar and spelling checks; 4
     * refreshes billing; 5 and 6 send punctuation and grammar checks; 7 or any other value sends a
     * spelling check.
     */
    public final byte action;
    public final TextFragment fragment;

    public TextCheckTask(TextFragment textFragment, byte b) {
        this.action = b;
        this.fragment = textFragment;
    }

    @Override
    public final Object invoke() {
        NoResult unit = NoResult.INSTANCE;
        TextFragment textFragment = this.fragment;
        switch (this.action) {
            case 0: {
                // Action 0 only clears the fragment's state and does no view or network work.
                textFragment.clearAllState();
                return unit;
            }
            case 1: {
                // A detached fragment is skipped silently, because requireContext and the views
                // used below need an attached fragment.
                if (textFragment.isAdded()) {
                    EditText editText = textFragment.editText;
                    // The editor is a late-initialised property, so reading it before it is set
                    // throws rather than yielding empty text.
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editText");
                        throw null;
                    }
                    String input = editText.getText().toString();
                    // Pro users may send up to 200000 characters. Others may send 1000 here and in
                    // spelling, and 2000 for grammar.
                    int limit = textFragment.hasProAccess() ? 200000 : 1000;
                    ErrorCode errorCode = ErrorCode.TEXT_TOO_LONG;
                    // Only a pro user over the limit is stopped. A free user with 1500 characters
                    // passes because hasProAccess is false, and the text goes through truncate
                    // with the 1000 limit. A pro user with 250000 characters falls to the paywall
                    // branch.
                    if (input.length() <= limit || !textFragment.hasProAccess()) {
                        TextResult truncated = StreamCopier.truncate(limit, input);
                        String text = truncated.text;
                        String overflow = truncated.message;
                        // The fragment is reset with the text returned by truncate, not the raw
                        // input, so the request and callback below see the same string.
                        textFragment.resetForService("punctuation", text);
                        textFragment.trackAction("service_select", "punctuation");
                        // Any overflow note from truncate is stored per service. An empty note
                        // removes the key, so an entry from an earlier check does not remain.
                        if (overflow.length() == 0) {
                            textFragment.pendingMessages.remove("punctuation");
                        } else {
                            textFragment.pendingMessages.put("punctuation", overflow);
                        }
                        // Empty text stops here with a toast, before the progress bar, busy flag
                        // or network request are touched.
                        if (text.length() < 1) {
                            Toast.makeText(textFragment.requireContext(), R.string.textMin, Toast.LENGTH_LONG).show();
                            return unit;
                        }
                        // getClass acts as a null check on the progress bar. Busy and pending
                        // state are set before the request is enqueued.
                        View view = textFragment.progressBar;
                        view.getClass();
                        view.setVisibility(View.VISIBLE);
                        textFragment.setBusy("punctuation", true);
                        textFragment.showCheckingPending("punctuation");
                        textFragment.trackAction("check_start", "punctuation");
                        // A new client and API object are built on every check and stored on the
                        // fragment, which the code below reads back.
                        Connection connection = new Connection((byte) 5);
                        connection.client(ApiUtils.httpClient());
                        connection.baseUrl("https://checker.example/api/punctuation/mobile/");
                        connection.addConverterFactory(ClientFactory.create());
                        // The object from create is null-checked with getClass before it is cast
                        // to the field type.
                        Object api = connection.build().create(PunctuationApi.class);
                        api.getClass();
                        textFragment.apiService = (PunctuationApi) api;
                        String language = "";
                        // The language preference defaults to an empty string, and it also stays
                        // empty if the fragment has become detached by this point.
                        if (textFragment.isAdded()) {
                            Context context = textFragment.requireContext();
                            language = String.valueOf(context.getSharedPreferences(PrefsKeys.prefsName(context), Context.MODE_PRIVATE)
                                    .getString("language", ""));
                        }
                        String primaryProduct = "";
                        String primaryValue = "";
                        String secondaryProduct = "";
                        String secondaryValue = "";
                        // The purchase strings stay empty unless activePurchase is set. When it
                        // is, the fragment's checkType becomes 1, and the first list entry and the
                        // value are read. The getClass calls throw on nulls, and get(0) needs a
                        // non-empty list. The secondary purchase is read only when a primary one
                        // exists.
                        ListHolder activePurchase = textFragment.activePurchase;
                        if (activePurchase != null) {
                            textFragment.checkType = 1;
                            Object first = activePurchase.getList().get(0);
                            first.getClass();
                            primaryProduct = (String) first;
                            ListHolder primary = textFragment.activePurchase;
                            primary.getClass();
                            primaryValue = primary.getValue();
                            primaryValue.getClass();
                            ListHolder secondaryPurchase = textFragment.secondaryPurchase;
                            if (secondaryPurchase != null) {
                                Object secondFirst = secondaryPurchase.getList().get(0);
                                secondFirst.getClass();
                                secondaryProduct = (String) secondFirst;
                                ListHolder secondary = textFragment.secondaryPurchase;
                                secondary.getClass();
                                secondaryValue = secondary.getValue();
                                secondaryValue.getClass();
                            }
                        }
                        String authToken = textFragment.getAuthToken();
                        PunctuationApi punctuationApi = textFragment.apiService;
                        if (punctuationApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("apiService");
                            throw null;
                        }
                        String requestSignature = textFragment.getRequestSignature();
                        String userId = textFragment.getUserId();
                        // A non-empty auth token forces type 1. With an empty token the fragment's
                        // stored type is used, which the purchase block above may already have set
                        // to 1.
                        int checkType = authToken.length() <= 0 ? textFragment.checkType : 1;
                        // The boolean test flag is sent as 1 or 0.
                        int testMode = textFragment.testMode ? 1 : 0;
                        TextJson textJson = new TextJson(text, requestSignature, userId, checkType, language, testMode, primaryProduct, primaryValue, secondaryProduct, secondaryValue, textFragment.packageId, "punctuation", authToken);
                        // The request runs asynchronously, and the callback receives the text that
                        // was actually sent.
                        punctuationApi.check(textJson).enqueue(new PunctuationCallback(textFragment, text, (byte) 10, false));
                        // While punctuation is still marked as checking, action 5 is scheduled one
                        // second later and sends the check through sendPunctuationCheck.
                        if (textFragment.isChecking("punctuation")) {
                            textFragment.scheduleTimeout("punctuation", 1000L, new TextCheckTask(textFragment, (byte) 5));
                        }
                    } else {
                        // On the paywall path the fragment is reset with the full input. The
                        // service and the TEXT_TOO_LONG reason are stored on the fragment, and the
                        // paywall is shown, only while the fragment is attached.
                        textFragment.resetForService("punctuation", input);
                        textFragment.trackAction("service_select", "punctuation");
                        if (textFragment.isAdded()) {
                            textFragment.currentService = "punctuation";
                            textFragment.currentReason = errorCode;
                            textFragment.showPaywall(errorCode, "punctuation", null);
                        }
                    }
                }
                return unit;
            }
            case 2: {
                // Grammar follows the same flow as punctuation but uses its own endpoint, the
                // apiGrammar field and a higher free limit.
                if (textFragment.isAdded()) {
                    EditText editText = textFragment.editText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editText");
                        throw null;
                    }
                    String input = editText.getText().toString();
                    // For free users a 1500-character text is within the limit here, unlike in
                    // punctuation and spelling.
                    int limit = textFragment.hasProAccess() ? 200000 : 2000;
                    ErrorCode errorCode = ErrorCode.TEXT_TOO_LONG;
                    if (input.length() <= limit || !textFragment.hasProAccess()) {
                        TextResult truncated = StreamCopier.truncate(limit, input);
                        String text = truncated.text;
                        String overflow = truncated.message;
                        textFragment.resetForService("grammar", text);
                        textFragment.trackAction("service_select", "grammar");
                        if (overflow.length() == 0) {
                            textFragment.pendingMessages.remove("grammar");
                        } else {
                            textFragment.pendingMessages.put("grammar", overflow);
                        }
                        if (text.length() < 1) {
                            Toast.makeText(textFragment.requireContext(), R.string.textMin, Toast.LENGTH_LONG).show();
                            return unit;
                        }
                        View view = textFragment.progressBar;
                        view.getClass();
                        view.setVisibility(View.VISIBLE);
                        textFragment.setBusy("grammar", true);
                        textFragment.showCheckingPending("grammar");
                        textFragment.trackAction("check_start", "grammar");
                        Connection connection = new Connection((byte) 5);
                        connection.client(ApiUtils.httpClient());
                        connection.baseUrl("https://checker.example/api/chat/mobile/");
                        connection.addConverterFactory(ClientFactory.create());
                        Object api = connection.build().create(GrammarApi.class);
                        api.getClass();
                        textFragment.apiGrammar = (GrammarApi) api;
                        String language = "";
                        if (textFragment.isAdded()) {
                            Context context = textFragment.requireContext();
                            language = String.valueOf(context.getSharedPreferences(PrefsKeys.prefsName(context), Context.MODE_PRIVATE)
                                    .getString("language", ""));
                        }
                        String primaryProduct = "";
                        String primaryValue = "";
                        String secondaryProduct = "";
                        String secondaryValue = "";
                        ListHolder activePurchase = textFragment.activePurchase;
                        if (activePurchase != null) {
                            textFragment.checkType = 1;
                            Object first = activePurchase.getList().get(0);
                            first.getClass();
                            primaryProduct = (String) first;
                            ListHolder primary = textFragment.activePurchase;
                            primary.getClass();
                            primaryValue = primary.getValue();
                            primaryValue.getClass();
                            ListHolder secondaryPurchase = textFragment.secondaryPurchase;
                            if (secondaryPurchase != null) {
                                Object secondFirst = secondaryPurchase.getList().get(0);
                                secondFirst.getClass();
                                secondaryProduct = (String) secondFirst;
                                ListHolder secondary = textFragment.secondaryPurchase;
                                secondary.getClass();
                                secondaryValue = secondary.getValue();
                                secondaryValue.getClass();
                            }
                        }
                        String authToken = textFragment.getAuthToken();
                        GrammarApi grammarApi = textFragment.apiGrammar;
                        if (grammarApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("apiGrammar");
                            throw null;
                        }
                        String requestSignature = textFragment.getRequestSignature();
                        String userId = textFragment.getUserId();
                        int checkType = authToken.length() <= 0 ? textFragment.checkType : 1;
                        int testMode = textFragment.testMode ? 1 : 0;
                        TextJson textJson = new TextJson(text, requestSignature, userId, checkType, language, testMode, primaryProduct, primaryValue, secondaryProduct, secondaryValue, textFragment.packageId, "grammar", authToken);
                        grammarApi.check(textJson).enqueue(new GrammarCallback(textFragment, text, (byte) 0));
                        if (textFragment.isChecking("grammar")) {
                            // The grammar follow-up is action 6, which calls sendGrammarCheck.
                            textFragment.scheduleTimeout("grammar", 1000L, new TextCheckTask(textFragment, (byte) 6));
                        }
                    } else {
                        textFragment.resetForService("grammar", input);
                        textFragment.trackAction("service_select", "grammar");
                        if (textFragment.isAdded()) {
                            textFragment.currentService = "grammar";
                            textFragment.currentReason = errorCode;
                            textFragment.showPaywall(errorCode, "grammar", null);
                        }
                    }
                }
                return unit;
            }
            case 3: {
                // Spelling follows the same flow with a 1000-character free limit and also builds
                // an id for each request.
                if (textFragment.isAdded()) {
                    EditText editText = textFragment.editText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editText");
                        throw null;
                    }
                    String input = editText.getText().toString();
                    int limit = textFragment.hasProAccess() ? 200000 : 1000;
                    ErrorCode errorCode = ErrorCode.TEXT_TOO_LONG;
                    if (input.length() <= limit || !textFragment.hasProAccess()) {
                        TextResult truncated = StreamCopier.truncate(limit, input);
                        String text = truncated.text;
                        String overflow = truncated.message;
                        textFragment.resetForService("spelling", text);
                        textFragment.trackAction("service_select", "spelling");
                        if (overflow.length() == 0) {
                            textFragment.pendingMessages.remove("spelling");
                        } else {
                            textFragment.pendingMessages.put("spelling", overflow);
                        }
                        if (text.length() < 1) {
                            Toast.makeText(textFragment.requireContext(), R.string.textMin, Toast.LENGTH_LONG).show();
                            return unit;
                        }
                        // The id is built by hashing "spelling:", the current time in
                        // milliseconds, ":" and the text. At time 1000 with the text "hi", the
                        // hashed string is spelling:1000:hi, and the hex result is prefixed with
                        // spelling_. Because of the time part, repeated checks of the same text
                        // get different hash inputs whenever the millisecond differs.
                        StringBuilder sb = new StringBuilder("spelling:");
                        sb.append(System.currentTimeMillis());
                        sb.append(':');
                        sb.append(text);
                        String message = "spelling_".concat(TextFragment.md5Hex(sb.toString()));
                        View view = textFragment.progressBar;
                        view.getClass();
                        view.setVisibility(View.VISIBLE);
                        textFragment.setBusy("spelling", true);
                        textFragment.showCheckingPending("spelling");
                        textFragment.trackAction("check_start", "spelling");
                        Connection connection = new Connection((byte) 5);
                        connection.client(ApiUtils.httpClient());
                        connection.baseUrl("https://checker.example/api/spelling/mobile/");
                        connection.addConverterFactory(ClientFactory.create());
                        Object api = connection.build().create(SpellingApi.class);
                        api.getClass();
                        textFragment.apiServiceSpelling = (SpellingApi) api;
                        String language = "";
                        if (textFragment.isAdded()) {
                            Context context = textFragment.requireContext();
                            language = String.valueOf(context.getSharedPreferences(PrefsKeys.prefsName(context), Context.MODE_PRIVATE)
                                    .getString("language", ""));
                        }
                        String primaryProduct = "";
                        String primaryValue = "";
                        String secondaryProduct = "";
                        String secondaryValue = "";
                        ListHolder activePurchase = textFragment.activePurchase;
                        if (activePurchase != null) {
                            textFragment.checkType = 1;
                            Object first = activePurchase.getList().get(0);
                            first.getClass();
                            primaryProduct = (String) first;
                            ListHolder primary = textFragment.activePurchase;
                            primary.getClass();
                            primaryValue = primary.getValue();
                            primaryValue.getClass();
                            ListHolder secondaryPurchase = textFragment.secondaryPurchase;
                            if (secondaryPurchase != null) {
                                Object secondFirst = secondaryPurchase.getList().get(0);
                                secondFirst.getClass();
                                secondaryProduct = (String) secondFirst;
                                ListHolder secondary = textFragment.secondaryPurchase;
                                secondary.getClass();
                                secondaryValue = secondary.getValue();
                                secondaryValue.getClass();
                            }
                        }
                        String authToken = textFragment.getAuthToken();
                        SpellingApi spellingApi = textFragment.apiServiceSpelling;
                        if (spellingApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("apiServiceSpelling");
                            throw null;
                        }
                        String requestSignature = textFragment.getRequestSignature();
                        String userId = textFragment.getUserId();
                        int checkType = authToken.length() <= 0 ? textFragment.checkType : 1;
                        int testMode = textFragment.testMode ? 1 : 0;
                        TextJson textJson = new TextJson(text, requestSignature, userId, checkType, language, testMode, primaryProduct, primaryValue, secondaryProduct, secondaryValue, textFragment.packageId, "spelling", authToken);
                        // SpellingCallback also receives the request id built above.
                        spellingApi.check(textJson).enqueue(new SpellingCallback(textFragment, text, message, (byte) 9));
                        if (textFragment.isChecking("spelling")) {
                            // The spelling follow-up is action 7, which the default branch
                            // handles.
                            textFragment.scheduleTimeout("spelling", 1000L, new TextCheckTask(textFragment, (byte) 7));
                        }
                    } else {
                        textFragment.resetForService("spelling", input);
                        textFragment.trackAction("service_select", "spelling");
                        if (textFragment.isAdded()) {
                            textFragment.currentService = "spelling";
                            textFragment.currentReason = errorCode;
                            textFragment.showPaywall(errorCode, "spelling", null);
                        }
                    }
                }
                return unit;
            }
            case 4: {
                // The billing refresh queries one-time products with the fallback product id and
                // subscriptions with the pro product id. It then starts an asynchronous billing
                // query with a 30000 ms timeout task.
                textFragment.queryProducts("inapp", textFragment.proProductFallbackId, false, null);
                textFragment.queryProducts("subs", textFragment.proProductId, false, null);
                // The client is cast to BillingServiceImpl, so any other implementation fails here
                // with a ClassCastException.
                BillingService billingService = textFragment.requireBillingClient();
                BillingCallbacks callbacks = new BillingCallbacks(textFragment, (byte) 6);
                BillingServiceImpl billing = (BillingServiceImpl) billingService;
                // A null task means the query could not be started; report the failure directly.
                if (BillingServiceImpl.runAsync(new BillingQueryTask(billing, callbacks, (byte) 1), 30000L, new BillingTimeoutTask(billing, callbacks, (byte) 19), billing.mainHandler(), billing.executor()) == null) {
                    BillingOutcome outcome = billing.unavailableResult();
                    // The unavailable outcome is logged and then passed to the same callbacks
                    // object the query would have used, with a null second argument.
                    billing.logResult(25, 13, outcome);
                    callbacks.onResult(outcome, null);
                }
                // These two queries run whether or not the asynchronous query started.
                textFragment.querySubscriptions();
                textFragment.queryInAppProducts();
                return unit;
            }
            case 5: {
                // This runs when the follow-up scheduled by action 1 fires.
                textFragment.sendPunctuationCheck();
                return unit;
            }
            case 6: {
                // This runs when the follow-up scheduled by action 2 fires.
                textFragment.sendGrammarCheck();
                return unit;
            }
            default: {
                // Handles 7, which action 3 schedules, as well as any byte not matched above.
                textFragment.sendSpellingCheck();
                return unit;
            }
        }
    }
}
