package com.mz.racing.play.data;

/**
 * 车身装件数组
 */
public class ItemArray{
	
	/**
	 * 纪录车身装饰的引用数组
	 */
	private CarSkinData[] items;
	
	/**
	 * 构造函数<br>
	 */
	public ItemArray(CarSkinData[] v){
		// v is kept by reference. getItems returns that same array, and getItem throws for an
		// index outside it.
		items = v;
	}
	
	/**
	 * 根据索引值取出车身装件<br>
	 * @param index  索引值<br>
	 * @return 车身装件元素<br>
	 */
	public CarSkinData getItem(int index){
		return items[index];
	}
	
	/**
	 * 获取车身装件数组<br>
	 * @return 车身装件数组<br>
	 */
	public CarSkinData[] getItems(){
		return items;
	}
}
