/*
 * Ad listener passed to the ad SDK; it keeps a reference back to the runnable that created it.
 */
package com.mz.racing.view2d.game;

import com.mz.advertisement.AdListener;

class AdCallbackListener implements AdListener
{

    final AdShowRunnable parent;
    AdCallbackListener(AdShowRunnable runnable)
    {
        parent = runnable;
    }
}
