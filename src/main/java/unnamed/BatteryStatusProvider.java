/*
 * Supplies one of several device signals, chosen by the kind byte fixed at construction. getJobId
 * maps each kind to a fixed id. fetchBatteryState either hands a call tagged for that kind to the
 * shared dispatcher, or returns an already completed result when a flag turns the signal off.
 * getBatteryIntent reads the current battery broadcast, using the compat path only on newer
 * platform levels when the config flag allows it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class BatteryStatusProvider implements SignalCollector {
    public final byte kind;

    public final Context context;

    public final TaskDispatcher dispatcher;

    public BatteryStatusProvider(Context context, TaskDispatcher dispatcher, byte kind) {
        this.kind = kind;
        this.context = context;
        this.dispatcher = dispatcher;
    }

    /**
     * Same as the other constructor with the first two parameters swapped; both leave the object
     * in the same state.
     */
    public BatteryStatusProvider(TaskDispatcher dispatcher, Context context, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.context = context;
    }

    public Intent getBatteryIntent() {
        var filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // The flag value is unboxed, so the registry must hold a Boolean for this key or this line
        // throws NullPointerException.
        boolean useCachedIntent = (Boolean) ConfigRegistry.instance.flags.get(ConfigFlags.batteryReceiverCompat);
        Context context = this.context;
        Intent result;
        if (!useCachedIntent || Build.VERSION.SDK_INT < 33) {
            // With a null receiver nothing is registered; the call just returns the last sticky
            // battery intent, or null if none has been sent.
            result = context.registerReceiver(null, filter);
        } else {
            result = ReceiverCompat.registerReceiver(context, filter);
        }
        return result;
    }

    @Override
    public final int getJobId() {
        // Any kind other than 0 to 6, including negative bytes, falls to 39.
        switch (this.kind) {
            default:
                return 39;
            case 1: {
                return 13;
            }
            case 2: {
                return 14;
            }
            case 3: {
                return 18;
            }
            case 4: {
                return 57;
            }
            case 5: {
                return 37;
            }
            case 6: {
                return 59;
            }
            case 0: {
                return 61;
            }
        }
    }

    @Override
    public final Result fetchBatteryState() {
        Result out;
        switch (this.kind) {
            default: {
                // Kinds outside 0 to 6 submit a DeferredCall; kinds 1 to 6 submit a
                // BackgroundCall, each carrying this provider and its own tag byte.
                out = this.dispatcher.submit(new DeferredCall(this, (byte) 1));
                break;
            }
            case 1: {
                out = this.dispatcher.submit(new BackgroundCall(this, (byte) 15));
                break;
            }
            case 2: {
                out = this.dispatcher.submit(new BackgroundCall(this, (byte) 16));
                break;
            }
            case 3: {
                out = this.dispatcher.submit(new BackgroundCall(this, (byte) 18));
                break;
            }
            case 4: {
                out = this.dispatcher.submit(new BackgroundCall(this, (byte) 19));
                break;
            }
            case 5: {
                out = this.dispatcher.submit(new BackgroundCall(this, (byte) 28));
                break;
            }
            case 6: {
                // When the remote flag is off, no work is scheduled and the caller gets an
                // immediate DimensionSignal of -1 by -1.
                if ((Boolean)RemoteFlags.signalEnabled.get()) {
                    out = this.dispatcher.submit(new BackgroundCall(this, (byte) 29));
                } else {
                    out = AdErrorCodes.immediate(new DimensionSignal(-1, -1));
                }
                break;
            }
            case 0: {
                // Kind 0 returns the same empty ContentSignal whether the config flag is off or
                // the context has no ContentResolver. A call is submitted only when both are
                // present, and it carries the resolver rather than this provider.
                boolean readConfig = (Boolean)ConfigRegistry.instance.flags.get(ConfigFlags.contentResolverSignal);
                if (!readConfig) {
                    out = AdErrorCodes.immediate(new ContentSignal(null, false, (byte) 0));
                } else {
                    Context context = this.context;
                    ContentResolver cr = context.getContentResolver();
                    if (cr == null) {
                        out = AdErrorCodes.immediate(new ContentSignal(null, false, (byte) 0));
                    } else {
                        Result brightness = this.dispatcher.submit(new BackgroundCall(cr, (byte) 12));
                        out = brightness;
                    }
                }
            }
        }
        return out;
    }
}
