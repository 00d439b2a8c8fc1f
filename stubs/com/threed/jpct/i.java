// Stand-in for jPCT-AE's Config under its renamed name in this project: the switches the code sets and reads.
package com.threed.jpct;

public class i {
	public static boolean T;
	public static float w;
	public static float v;
	public static boolean O;
	public static boolean x;
	/** Multi-threaded (double-buffered) mode. */
	public static boolean ag;
	/** Far clipping plane. */
	public static float n = 1000f;
}
