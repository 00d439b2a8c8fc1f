// Stand-in for a jPCT-AE utility (memory helper) under its renamed name in this project: does nothing.
package com.threed.jpct.util;

public class b {
	public static void a() {
	}
}
