/*
 * Routes each invoke call to one static ProtoOwner handler, choosing the handler by the kind byte
 * fixed at construction and casting the input to the type that handler takes.
 */
package unnamed;

import yads.ProtoEvent;
import yads.ProtoMessage;
import yads.ProtoOwner;
import yads.ProtoRequest;
import yads.ProtoResponse;

public final class ArgumentInvoker implements Callback2 {
    public final byte kind;
    public final ProtoOwner owner;

    public ArgumentInvoker(ProtoOwner owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return ProtoOwner.handle(this.owner, (ProtoRequest) input);
            case 1:
                return ProtoOwner.handle(this.owner, (ProtoResponse) input);
            case 2:
                return ProtoOwner.handle(this.owner, (String) input);
            case 3:
                return ProtoOwner.handle(this.owner, (ProtoEvent) input);
            case 4:
                return ProtoOwner.handleText(this.owner, (String) input);
            default:
                // Any kind outside 0 to 4 lands here and treats the input as a ProtoMessage; an
                // input of the wrong type throws ClassCastException.
                return ProtoOwner.handle(this.owner, (ProtoMessage) input);
        }
    }
}
