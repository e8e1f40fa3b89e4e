/*
 * Makes one binder call to a remote service. The ad request and config are packed into a parcel
 * and transaction 1 is sent. The returned binder becomes an OfflineUtils, using the object in the
 * same process when queryLocalInterface finds one, or otherwise a new stub.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OfflineUtilsProxy extends BinderProxyBase implements OfflineUtilsInterface {
    public OfflineUtilsProxy(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }

    @Override
    public final OfflineUtils createOfflineUtils(AdRequestData adRequest, AdConfig adConfig) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, adRequest);
        ParcelUtils.writeParcelable(data, adConfig);
        // This int is written after both parcelables, so the receiving side must read the fields
        // in this order.
        data.writeInt(263305000);
        Parcel reply = transactAndRead(data, 1);
        OfflineUtils offlineUtils = null;
        IBinder strongBinder = reply.readStrongBinder();
        // If the reply holds a null binder, the method returns null.
        if (strongBinder != null) {
            IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtils");
            if (localInterface instanceof OfflineUtils) {
                offlineUtils = (OfflineUtils) localInterface;
            } else {
                offlineUtils = new OfflineUtilsStub(strongBinder);
            }
        }
        reply.recycle();
        return offlineUtils;
    }
}
