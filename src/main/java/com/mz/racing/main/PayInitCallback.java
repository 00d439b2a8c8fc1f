/*
 * Empty pay-init listener that is registered with Fee; it adds no members to
 * Fee.onPayInitListener.
 */
package com.mz.racing.main;

import com.mz.fee.Fee;

class PayInitCallback implements Fee.onPayInitListener {
}
