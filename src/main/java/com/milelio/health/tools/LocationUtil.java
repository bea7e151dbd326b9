/*
 * Keeps the device's latest longitude and latitude in two public volatile fields. The constructor
 * seeds them from each enabled provider's last known fix, then subscribes to updates from each
 * provider, and every update overwrites both fields. Both stay 0.0 until a fix arrives.
 */
package com.milelio.health.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位：先取最近一次位置，再监听位置更新
 */
public class LocationUtil implements LocationListener {

	private static LocationUtil instance;

	public volatile double geoLng = 0.0;
	public volatile double geoLat = 0.0;

	private LocationUtil(Context context) {
		LocationManager manager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// Updates use a 60000 ms minimum-time hint and no minimum distance. When several providers
		// have a fix, the one applied last wins.
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			// 可能在没有Looper的线程里创建，回调放到主线程
			manager.requestLocationUpdates(provider, 60000, 0, this, Looper.getMainLooper());
		}
	}

	/**
	 * Only the context passed on the first call is used; contexts passed later are ignored.
	 */
	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	@Override
	public void onLocationChanged(Location location) {
		geoLng = location.getLongitude();
		geoLat = location.getLatitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
