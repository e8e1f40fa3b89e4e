/*
 * Encodes network-connection event info into an encoder context as two named fields, network type
 * and then mobile subtype, through one shared instance.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements Encoder {
   public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
   public static final FieldDescriptor NETWORK_TYPE_KEY = FieldDescriptor.of("networkType");
   public static final FieldDescriptor MOBILE_SUBTYPE_KEY = FieldDescriptor.of("mobileSubtype");

   @Override
   public final void encode(Object value, Object context) throws IOException {
      // The value must be a NetworkConnectionData and the context an EncoderContext, or these
      // casts throw ClassCastException.
      EventInfo info = (EventInfo)value;
      EncoderContext encoderContext = (EncoderContext)context;
      NetworkType networkType = ((NetworkConnectionData)info).networkType;
      encoderContext.add(NETWORK_TYPE_KEY, networkType);
      MobileSubtype mobileSubtype = ((NetworkConnectionData)info).mobileSubtype;
      encoderContext.add(MOBILE_SUBTYPE_KEY, mobileSubtype);
   }
}
