// Stand-in for jPCT-AE's ShaderLocator under its renamed name in this project.
package com.threed.jpct;

import android.content.res.Resources;

import java.io.IOException;

public class al {
	public al() {
	}

	public al(Resources resources, int rawId) {
	}

	/** Source of the named shader; the stand-in compiles no shaders and has none. */
	public String a(String name) throws IOException {
		return null;
	}
}
