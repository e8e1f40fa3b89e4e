/*
 * Reads a package's signatures from the PackageManager; if the package is not found,
 * NameNotFoundException passes through to the caller.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Fetcher for getting the signatures of a package.
 */
public final class PackageSignatureFetcher extends BaseSignatureFetcher {

  @Override
  public final Signature[] getSignatures(PackageManager packageManager, String packageName)
      throws PackageManager.NameNotFoundException {
    // The GET_SIGNATURES flag is what makes PackageInfo.signatures available here.
    return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
  }

  public PackageSignatureFetcher(byte marker) {
    super(marker);
  }
}
