/*
 * Holds one track result: the parts used, five times, a rank, a speed and two extra names on top
 * of the BaseRecord fields. The static saveRecord does not store anything; it hands the record's
 * model, texture, extra-name and part resources to ResourceManager.release, each with a fixed
 * category code.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

public class TrackRecord extends BaseRecord{
	
	private PartInfo[] parts;
	private long timeA,timeB,timeC,timeD,timeE;
	private String name1,name2;
	private int rank;
	private float speed;
	
	/**
	 * time1 to time5 are kept as timeA to timeE in the same order; the id, name, model name and
	 * the two coordinates go to BaseRecord.
	 */
	public TrackRecord(String id,String Name,String carModelName,PartInfo[] parts,float pX,float pY,float speed,
			long time1,long time2,long time3,long time4,long time5,int rank){
		super(id,Name,carModelName,pX,pY);
		this.parts = parts;
		this.speed = speed;
		this.timeA = time1;
		this.timeB = time2;
		this.timeC = time3;
		this.timeD = time4;
		this.timeE = time5;
		this.rank = rank;
	}
	
	/**
	 * 从缓存中释放记录相关资源
	 */
	public static void saveRecord(TrackRecord record){
		// A null record does nothing.
		if(record != null){
			ResourceManager manager = ResourceManager.getInstance();
			
			//车辆模型
			manager.release(record.getModelName(), 3);
			// The model name and name1 are released with code 3, the texture name and name2 with
			// code 1, and each part with code 2, matching the codes CarAttribute uses for the same
			// kinds of resource.
			manager.release(record.getTextureName(), 1);
			
			manager.release(record.getName1(), 3);
			manager.release(record.getName2(), 1);
			
			// parts must not be null or this loop throws a NullPointerException; null entries
			// inside the array are skipped.
			for(PartInfo part : record.parts){
				if(part != null){
					manager.release(part.name, 2);
				}
			}
		}
	}
	
	public void setName1(String name1){
		this.name1 = name1;
	}
	
	public void setName2(String name2){
		this.name2 = name2;
	}
	
	public String getName1(){
		return this.name1;
	}
	
	public String getName2(){
		return this.name2;
	}
	
	public PartInfo[] getParts(){
		return this.parts;
	}
	
	public long getTimeA(){
		return timeA;
	}
	
	public long getTimeB(){
		return timeB;
	}
	
	public float getSpeed(){
		return speed;
	}
	
	public long getTimeC(){
		return timeC;
	}
	
	public long getTimeD(){
		return timeD;
	}
	
	public long getTimeE(){
		return timeE;
	}
	
	public int getRank(){
		return rank;
	}
}
