/*
 * Stand-in for the Baidu location SDK (com.baidu.location): reports the location Android's LocationManager
 * last knows (GPS and network providers, the newer one), on the main thread, once on start()/requestLocation()
 * and then every scanSpan ms. Nothing is reported while no provider knows a location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
			BDLocation location = lastKnown();
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** 请求一次定位，0 成功，1 未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(report);
		handler.post(report);
		return 0;
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : option.openGps ? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// 没有定位权限或没有该定位方式
			}
		}
		if (best == null) {
			return null;
		}
		String addr = "";
		// The address comes from Android's Geocoder here, not from Baidu's service as in the SDK.
		// On a device with no geocoder backend, addrStr stays empty.
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
					addr = addresses.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				// 取不到地址时只报坐标
			}
		}
		return new BDLocation(best, addr);
	}
}
