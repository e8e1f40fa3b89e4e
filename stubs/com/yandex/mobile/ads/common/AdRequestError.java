// Stand-in for the Yandex Mobile Ads SDK (not served).
package com.yandex.mobile.ads.common;

/**
 * Carries no code or description here, unlike the SDK's error.
 */
public class AdRequestError {
}
