package com.mz.fee;

public final class R {
	public static final class integer {
		public static final int app_versionCode=0x7f080000;
	}
	public static final class string {
		public static final int app_name=0x7f070000;
		public static final int app_versionName=0x7f070001;
	}
}
