/*
 * Passes a message's default instance up to MetricsBuilderHolder without adding any behavior.
 */
package unnamed;

public final class ListViewAdapter extends MetricsBuilderHolder {

  public ListViewAdapter(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
