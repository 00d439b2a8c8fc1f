package com.mz.advertisement;

/**
 * Given along with an ad that is shown on its own, by SDKs that report back on it.
 */
public interface AdListener {
}
