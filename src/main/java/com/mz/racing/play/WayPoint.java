/*
 * Data record for one point on a track path: position, direction, normal and matrix, plus
 * shortcut, open, blocked, reverse, finish and checkpoint flags, a surface type, the lap it
 * begins, and per-lane arrays. The setters store the given references directly, and nextIndex
 * wraps an index around a closed loop of count points.
 */
package com.mz.racing.play;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class WayPoint {
	public SimpleVector position;
	protected SimpleVector normal;
	public SimpleVector direction;
	public Matrix matrix;
	public float height;
	protected  int index;
	protected boolean shortcut;
	protected boolean open;
	protected boolean blocked;
	protected boolean reverse;
	protected boolean finish;
	protected boolean checkpoint;
	/**
	 * Stays NORMAL until setSurfaceType is called.
	 */
	protected SURFACE_TYPE surfaceType = SURFACE_TYPE.NORMAL;
	
	/**
	 * 第多少圈的开始路径
	 */
	protected int lap = 0;
	/**
	 * lanes and distances are only stored and returned here; their layout is decided by the
	 * callers of setLanes and setDistances.
	 */
	protected int[] lanes;
	protected float[] distances; 
	
	public static int nextIndex(int x, int count)
	{

		// Advances x by one and wraps to 0 at the last index: with count 5, 3 gives 4 and 4 gives
		// 0, and any x at or past count-1 also gives 0.
		return x >= count - 1 ? 0 : x + 1;
	}
	
	public Matrix getMatrix() 
	{
		return matrix;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setSurfaceType(SURFACE_TYPE surfaceType)
	{
		this.surfaceType = surfaceType;
	}
	
	public void setMatrix(Matrix matrix)
	{
		this.matrix = matrix;
	}

	public void setPosition(SimpleVector position)
	{
		this.position = position;
	}

	public void setCheckpoint(boolean checkpoint)
	{
		this.checkpoint = checkpoint;
	}

	public void setDistances(float[] distances)
	{
		this.distances = distances;
	}

	public void setLanes(int[] lanes)
	{
		this.lanes = lanes;
	}

	public SimpleVector getPosition()
	{
		return position;
	}
	
	public void setLap(int lap)
	{
		this.lap = lap;
	}

	public void setDirection(SimpleVector direction)
	{
		this.direction = direction;
	}

	public void setShortcut(boolean shortcut)
	{
		this.shortcut = shortcut;
	}

	public SimpleVector getDirection() 
	{
		return direction;
	}

	public void setNormal(SimpleVector normal)
	{
		this.normal = normal;
	}

	public void setFinish(boolean finish)
	{
		this.finish = finish;
	}

	public SimpleVector getNormal() 
	{
		return normal;
	}
	
	public void setOpen(boolean open)
	{
		this.open = open;
	}

	public void setBlocked(boolean blocked)
	{
		this.blocked = blocked;
	}
	
	public int[] getLanes() 
	{
		return lanes;
	}
	
	public void setReverse(boolean reverse)
	{
		this.reverse = reverse;
	}

	public float[] getDistances() 
	{
		return distances;
	}
	
	public float getHeight() 
	{
		return height;
	}

	public boolean isOpen()
	{
		return this.open;
	}
	
	public int getLap() 
	{
		return lap;
	}
	
	public boolean isCheckpoint() 
	{
		return checkpoint;
	}
	
	public boolean isBlocked() 
	{
		return blocked;
	}
	
	public boolean isReverse() 
	{
		return reverse;
	}
	
	public boolean isFinish() {
		return finish;
	}
	
	/**
	 * 路面特效类型
	 */
	public enum SURFACE_TYPE {

		/**
		 * 普通
		 */
		NORMAL,
		/**
		 * 沙漠
		 */
		SAND,
		/**
		 * 尘土
		 */
		DUST,
		/**
		 * 雪地
		 */
		SNOW,
		/**
		 * 光晕
		 */
		HALO
		
	}

}
