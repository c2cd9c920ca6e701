/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the options the app sets.
 * Coordinate type, address type and mode are accepted but change nothing here.
 */
package com.baidu.location;

public class LocationClientOption {

	/** 定位模式 */
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 定时定位的间隔(毫秒)，小于1000只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		needAddress = "all".equals(addrType);
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode mode) {
		openGps = mode == LocationMode.Hight_Accuracy;
	}
}
