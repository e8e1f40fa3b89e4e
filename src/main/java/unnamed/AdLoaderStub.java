/*
 * Decodes incoming binder transactions by code and forwards them to the abstract ad-loading
 * methods, writing each result into the reply parcel. Subclasses implement loadAd, loadAds,
 * getAdapterClassName, isLoading and getResponseDescription, while this class only handles how
 * arguments and results are laid out in the parcels.
 */
package unnamed;

import android.os.Parcel;

public abstract class AdLoaderStub extends BinderStub implements AdLoaderApi {
    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch(code) {
            case 1: {
                AdRequestParcel request = (AdRequestParcel)ParcelHelper.readParcelable(data, AdRequestParcel.CREATOR);
                // Rejects leftover bytes after the request, so a parcel with extra data fails
                // before loadAd runs.
                ParcelHelper.enforceNoDataAvail(data);
                this.loadAd(request);
                // writeNoException precedes any result in every reply, so the caller reads the
                // exception header first.
                reply.writeNoException();
                return true;
            }
            case 2: {
                String name = this.getAdapterClassName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            case 3: {
                boolean loading = this.isLoading();
                reply.writeNoException();
                ClassLoader classLoader = ParcelHelper.classLoader;
                // The boolean goes over the wire as an int: 1 when loading, 0 otherwise.
                reply.writeInt(loading ? 1 : 0);
                return true;
            }
            case 4: {
                String description = this.getResponseDescription();
                reply.writeNoException();
                reply.writeString(description);
                return true;
            }
            case 5: {
                AdRequestParcel request = (AdRequestParcel)ParcelHelper.readParcelable(data, AdRequestParcel.CREATOR);
                // The count is read after the request, matching the order in which the caller
                // wrote them.
                int count = data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
                this.loadAds(request, count);
                reply.writeNoException();
                return true;
            }
            default: {
                // Returning false reports the code as unhandled.
                return false;
            }
        }
    }
}
