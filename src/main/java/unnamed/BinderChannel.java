/*
 * Wraps a remote IBinder and a descriptor string, passing all three constructor arguments
 * unchanged to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderChannel extends BinderProxyBase {
    public BinderChannel(final IBinder remote, final String descriptor, final byte reserved) {
        super(remote, descriptor, reserved);
    }
}
