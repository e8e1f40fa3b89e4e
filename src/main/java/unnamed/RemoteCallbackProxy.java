/*
 * notifyResult obtains a request parcel from the base class, passes it and the result to ak3.c,
 * then sends it with code 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteCallbackProxy extends BinderProxyBase implements InterstitialCallback {
    public RemoteCallbackProxy(IBinder remote, String interfaceDescriptor, byte kind) {
        super(remote, interfaceDescriptor, kind);
    }

    @Override
    public final void notifyResult(RemoteResult result) {
        Parcel data = obtainRequest();
        ak3.c(data, result);
        sendRequest(data, 4);
    }
}
