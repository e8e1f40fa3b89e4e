/*
 * A client-side Binder proxy for the remote service. Each call gets a Parcel from the base class,
 * writes its arguments, and sends them with a fixed transaction code. The remote side reads the
 * arguments in the order they are written, so the order of writes and each code must match that
 * side.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteServiceProxy extends BinderProxyBase implements RemoteService {
    @Override
    public final void queryByName(String str, ServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(str);
        // The callback goes over as a binder, so the service can call back into this process.
        ParcelUtils.writeBinder(data, callback);
        // Sends with code 7; updateRequest, startRequest and completeRequest use 5, 4 and 6 with
        // the same request-then-callback layout.
        transact(data, 7);
    }

    @Override
    public final void updateRequest(ServiceRequest request, ServiceCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeBinder(data, callback);
        transact(data, 5);
    }

    @Override
    public final void startRequest(ServiceRequest request, ServiceCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeBinder(data, callback);
        transact(data, 4);
    }

    @Override
    public final void completeRequest(ServiceRequest request, ServiceCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeBinder(data, callback);
        transact(data, 6);
    }

    @Override
    public final void notifyByName(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        // Sends with code 9 and only the name, with no callback binder.
        transact(data, 9);
    }

    /**
     * Passes the binder, the string and the byte unchanged to the base proxy.
     */
    public RemoteServiceProxy(IBinder iBinder, String str, byte b2) {
        super(iBinder, str, b2);
    }
}
