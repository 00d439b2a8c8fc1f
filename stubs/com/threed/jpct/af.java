// Stand-in for jPCT-AE's Logger under its renamed name in this project: logs nothing.
package com.threed.jpct;

public class af {
	public static void a(int level) {
	}

	public static void b(int level) {
	}
}
