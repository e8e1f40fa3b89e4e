/*
 * Builder bound to a LiteMessage instance, passed straight to LiteMessageBuilder.
 */
package unnamed;

public final class ProtoBuilder2 extends LiteMessageBuilder {
    public ProtoBuilder2(final LiteMessage instance) {
        super(instance);
    }
}
