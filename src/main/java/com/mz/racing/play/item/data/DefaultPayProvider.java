package com.mz.racing.play.item.data;

import android.util.SparseArray;

/**
 * The products of the items that launch an object: 1 the micro air vehicle, 40 the crossbow
 * bolt. Other ids give null.
 */
public class DefaultPayProvider implements PayProvider {
	private SparseArray<ProductData> products = new SparseArray<ProductData>(2);

	public DefaultPayProvider() {
		products.put(1, new ProductData(300f, 200f));
		products.put(40, new ProductData(400f, 400f));
	}

	@Override
	public Object getProduct(int pid) {
		return products.get(pid);
	}
}
