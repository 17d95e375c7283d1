package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/** 定位：设备最近一次的位置（各定位源里最新的），带地址。 */
public class MapLocationUtils {

    public interface OnLocationListener {
        /** location 为 null 表示没有位置 */
        void onLocation(MapLocation location);
    }

    public static class MapLocation {
        private final double latitude;
        private final double longitude;
        private final String address;

        MapLocation(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }

    public static void location(Context context, OnLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // 没有定位权限
            }
        }
        if (best == null) {
            listener.onLocation(null);
            return;
        }
        String address = "";
        try {
            List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                address = list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // 没有地址服务时地址为空
        }
        listener.onLocation(new MapLocation(best.getLatitude(), best.getLongitude(), address));
    }
}
