package com.mz.racing.play.data;

import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆基础属性类
 */
public class CarAttribute {
	/**
	 * Neither constructor sets name or series; only the setters do.
	 */
	public String name,series;
	public int carId;				//id
	
	public EGrade grade = EGrade.D;	//车辆等级
	
	public boolean locked =false;	//车辆是否锁定
	
	public float acceleration;	//加速度
	public float brakes;		//刹车性能
	public float handlingScore;	//车辆操控性
	public float turnRate; 		//转向率
	public float grip;	//摩擦力
	public float mass;	//质量
	public int power = 0;			//功率
	public int torque = 0;		//扭力
	public float topSpeed = 800;		//最高速度
	
	public float price;				//购买价格
	
	public SimpleVector boundingBox;//边框尺寸
	public SimpleVector offset;		//车辆模型中心点偏移量
	
	public PartInfo[] parts;
	
	public boolean reinforced;	//是否透明物质外壳
	
	public String modelPath ,texturePath;	//模型与贴图文件路径
	public EffectConfig[] options;			//车辆可选项
	
	public float nitro;	//容氮量
	
	public Map<EItemType, ItemInfo> itemMap;	//车辆道具装备位置表
	
	public enum EGrade{
		A,
		B,
		C,
		D
	}
	
	/**
	 * 默认构造
	 */
	public CarAttribute() {
	}

	/**
	 * 构造方法
	 * 
	 * @param carid 
	 * @param modelpath 模型文件路径
	 * @param texturePath 贴图文件路径
	 * @param acceleration
	 * @param brakes
	 * @param handlingScore
	 * @param box 车辆的边框尺寸
	 * @param shield  是否外有加装透明物质
	 * @param turnRate
	 * @param grip
	 * @param mass
	 * @param nitro
	 * @param power
	 * @param pr
	 * @param torque
	 * @param options
	 * @param itemMap
	 * @param price
	 * @param maxSpeed 最大速度
	 * @param locked 模型是否加锁
	 */
	public CarAttribute(int carid, String modelpath ,String texturePath, float acceleration,
			float brakes, float handlingScore, SimpleVector box, boolean shield,
			float turnRate, float grip, float mass ,float nitro,int power,PartInfo[] pr,int torque,
			EffectConfig[] options, Map<EItemType, ItemInfo> itemMap ,
			float price,float maxSpeed, boolean locked) 
	{
		// The arrays, box and itemMap are kept by reference. grade stays D, and offset starts as a
		// new vector.
		this.carId = carid;
		this.boundingBox = box;
		this.acceleration = acceleration;
		this.brakes = brakes;
		this.handlingScore = handlingScore;
		this.turnRate = turnRate;
		this.grip = grip;
		this.mass = mass;
		this.reinforced = shield;//外壳
		
		this.modelPath = modelpath;
		this.texturePath = texturePath;
		
		this.nitro = nitro;
		this.power = power;//功率
		this.parts = pr;
		
		this.options = options;
		this.torque = torque;	//扭力
		this.offset = SimpleVector.create();
		this.itemMap = itemMap;	//车辆道具装备位置
		
		this.price = price;
		this.topSpeed = maxSpeed;//最大速度
		
		this.locked = locked;
	}

	/**
	 * copy构造
	 * 
	 * @param attr
	 */
	public CarAttribute(CarAttribute attr) {
		// boundingBox, parts and offset are shared with attr. itemMap is copied into a new
		// HashMap, but its ItemInfo values are still shared. name, series and options are not
		// copied. attr.itemMap must be non-null.
		this.carId = attr.carId;
		this.grade = attr.grade;
		this.acceleration = attr.acceleration;
		this.brakes = attr.brakes;
		this.handlingScore = attr.handlingScore;
		this.turnRate = attr.turnRate;
		this.grip = attr.grip;
		this.mass = attr.mass;
		this.boundingBox = attr.boundingBox;
		this.reinforced = attr.reinforced;
		
		this.modelPath = attr.modelPath;
		this.texturePath = attr.texturePath;
		
		this.nitro = attr.nitro;
		this.power = attr.power;
		this.torque = attr.torque;
		this.parts= attr.parts;
		this.offset = attr.offset;
		
		//复制道具map
		Map<EItemType, ItemInfo> map = new HashMap<EItemType, ItemInfo>(attr.itemMap);
		this.itemMap = map;	//车辆道具装备位置
		
		this.price = attr.price;
		this.topSpeed = attr.topSpeed;	//最大速度
		
		this.locked = attr.locked;
	}
	
	/**
	 * 使用完回收车辆资源
	 * @param attr
	 */
	public static void preloadAssets(CarAttribute attr){
		if(attr != null){
			ResourceManager manager = ResourceManager.getInstance();
			
			//车辆模型
			manager.release(attr.modelPath, 3);
			
			if(attr.series != null && !"".equals(attr.series))
			{
				manager.release(attr.series, 3);
				manager.release(attr.series, 1);
			}
			
			//车辆贴图
			manager.release(attr.texturePath, 1);
			
			for(PartInfo part : attr.parts){
				if(part != null){
					manager.release(part.name, 2);
				}
			}
		}
	}

	public String getName() {
		return name;
	}
	
	/**
	 * pos indexes parts directly, so an out-of-range pos throws.
	 */
	public String getPartName(int pos){
		return parts[pos].name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSeries() {
		return series;
	}
	
	public String getPartValue(int pos){
		return parts[pos].value;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getPartDesc(int pos){
		return parts[pos].desc;
	}
}
