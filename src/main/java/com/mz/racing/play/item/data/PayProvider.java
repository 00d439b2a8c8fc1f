package com.mz.racing.play.item.data;

/**
 * Gives the data of a product by its id.
 */
public interface PayProvider {
	Object getProduct(int pid);
}
