package com.mz.racing.play.item.data;

/**
 * Movement of an item's own object, such as the micro air vehicle or the crossbow bolt.
 */
public class ProductData {
	public float maxSpeed;
	public float acceleration;

	public ProductData(float maxSpeed, float acceleration) {
		this.maxSpeed = maxSpeed;
		this.acceleration = acceleration;
	}
}
