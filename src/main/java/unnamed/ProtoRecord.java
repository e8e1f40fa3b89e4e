/*
 * Message record whose shared default instance is registered when the class loads; dynamicMethod
 * answers by request code with an initialized flag, layout info, a new instance, a builder or the
 * default instance.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessageLite2 {
   private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
   private int status;
   private int retryCount;
   private boolean enabled;
   private boolean metered;
   private int flags;
   private int limit;
   private int version;

   static {
      // Runs once, after DEFAULT_INSTANCE exists, so the base class can look the instance up by
      // class.
      GeneratedMessageLite2.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Only method codes 1, 3, 4, 5 and 6 are handled; any other code throws
      switch(method - 1) {
      case 0:
         // Code 1 reports the message as initialized by returning 1.
         byte initialized = 1;
         return initialized;
      case 2:
         // Layout table of field descriptors and empty strings, passed with the default instance
         // to RawMessageInfo.
         Object[] objects = new Object[]{"", "", BaseSignatureFetcher.status, "", "", "", FieldInfoString.flags, "", FieldInfoBool.enabled, "", ProtoFactory.variant13};
         ProtoRecord defaultInstance = DEFAULT_INSTANCE;
         return new RawMessageInfo(defaultInstance, "", objects);
      case 3:
         return new ProtoRecord();
      case 4:
         return new MessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }
}
