/*
 * Writes an optional Integer into a Bundle under a fixed key and leaves the bundle untouched when
 * the value is null.
 */
package unnamed;

import android.os.Bundle;

public final class BundleIntSetter implements BundleSetter {
  public final byte mode;
  public final Integer value;

  /**
   * Mode 0 stores the value as is; any other mode caps it at 20.
   */
  public BundleIntSetter(Integer value, byte mode) {
    this.mode = mode;
    this.value = value;
  }

  @Override
  public void setOn(Object bundle) {
    switch (mode) {
      case 0:
        if (value != null) {
          ((Bundle) bundle).putInt("", value);
        }
        break;
      default:
        if (value != null) {
          ((Bundle) bundle).putInt("", Math.min(value, 20));
        }
        break;
    }
  }
}
