/*
 * Defines a lite protocol-buffer message holding two optional sub-messages, a header and a body. A
 * single default instance is built and registered in the static block, and parsing, builders and
 * fresh instances all come from it through dynamicMethod. The getters fall back to each
 * sub-message's default instance when the field is unset, instead of returning null.
 */
package unnamed;

public final class AdRequestProto extends GeneratedMessageLite {
  private static final AdRequestProto DEFAULT_INSTANCE;
  private int bitField0;
  private Header header;
  private Body body;

  static {
    AdRequestProto m = new AdRequestProto();
    DEFAULT_INSTANCE = m;
    GeneratedMessageLite.registerDefaultInstance(AdRequestProto.class, m);
  }

  public static AdRequestProto parseFrom(
      ByteData data, ExtensionRegistry registry) {
    return (AdRequestProto) GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, data, registry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public final void setHeader(Header value) {
    this.header = value;
    // Bit 1 of bitField0 records that the header is set, and bit 2 records that the body is set.
    this.bitField0 |= 1;
  }

  public final void setBody(Body value) {
    this.body = value;
    this.bitField0 |= 2;
  }

  @Override
  public final Object dynamicMethod(
      int method,
      GeneratedMessageLite other) {
    // Ordinal 2 yields the schema info, 3 a fresh message and 4 a builder over the default
    // instance; any other ordinal yields null.
    return switch (EnumUtil.ordinalOf(method)) {
      case 2 -> {
        Object[] objects = new Object[]{
          "",
          "",
          "",
        };
        yield new ProtoInfo(
            DEFAULT_INSTANCE,
            "",
            objects);
      }
      case 3 -> new AdRequestProto();
      case 4 -> new Builder(DEFAULT_INSTANCE);
      default -> null;
    };
  }

  public Header getHeader() {
    return this.header == null ? Header.getDefaultInstance() : this.header;
  }

  public Body getBody() {
    return this.body == null ? Body.getDefaultInstance() : this.body;
  }
}
