/*
 * Immutable value that holds an event payload with its id and transport context, and compares,
 * hashes and prints by those three fields.
 */
package unnamed;

public final class PersistedEvent {
   public final EventPayload event;
   public final long eventId;
   public final TransportContext transportContext;

   public PersistedEvent(long eventId, TransportContext transportContext, EventPayload event) {
      this.eventId = eventId;
      this.transportContext = transportContext;
      this.event = event;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else {
         if(other instanceof PersistedEvent) {
            PersistedEvent that = (PersistedEvent)other;
            // All three fields must match; transportContext and event are dereferenced directly,
            // so a null in either throws NullPointerException.
            if(this.eventId == that.eventId && this.transportContext.equals(that.transportContext) && this.event.equals(that.event)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      long id = this.eventId;
      byte shift = 32;
      // Folds the 64-bit id into an int by XORing its high and low halves, then XORs in the
      // constant 1000003.
      int hash = (int)(id ^ id >>> shift ^ 1000003L);
      int fieldHash = this.transportContext.hashCode();
      // Each further field is mixed in by multiplying the running hash by 1000003 and XORing that
      // field's hash, so field order changes the result.
      hash = hash * 1000003 ^ fieldHash;
      hash = hash * 1000003;
      fieldHash = this.event.hashCode();
      return hash ^ fieldHash;
   }

   @Override
   public final String toString() {
      // String.valueOf prints a null context or event as "null" instead of throwing.
      String id = String.valueOf(this.eventId);
      String context = String.valueOf(this.transportContext);
      String payload = String.valueOf(this.event);
      StringBuilder builder = new StringBuilder();
      builder.append("PersistedEvent{id=");
      builder.append(id);
      builder.append(", transportContext=");
      builder.append(context);
      builder.append(", event=");
      builder.append(payload);
      builder.append("}");
      return builder.toString();
   }
}
