/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location result.
 * Filled by LocationClient from what Android's LocationManager last knows (WGS84, not converted to BD09).
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

	/** GPS定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private int locType;
	private float speed;
	private int satelliteNumber;
	private float direction;
	private String addrStr = "";

	public BDLocation() {
	}

	BDLocation(Location location, String addrStr) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// Only codes 61 and 161 ever appear in this stub. The Baidu SDK also reports other
		// location types, such as its failure codes.
		locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
		speed = location.getSpeed() * 3.6f;// 公里每小时
		satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
		direction = location.getBearing();
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** 运营商：未知 */
	public int getOperators() {
		return 0;
	}
}
