/*
 * Immutable holder pairing one recognizer session with its adapter; the constructor takes the
 * session first.
 */
package unnamed;

public final class ServicePair {
    public final RecognizerAdapter recognizerAdapter;
    public final RecognizerSession recognizerSession;

    public ServicePair(RecognizerSession session, RecognizerAdapter adapter) {
        this.recognizerSession = session;
        this.recognizerAdapter = adapter;
    }

}
