/*
 * Empty callback type that ItemUse stores in its listener field.
 */
package com.mz.racing.play.item;

public interface ItemCallback {
}
