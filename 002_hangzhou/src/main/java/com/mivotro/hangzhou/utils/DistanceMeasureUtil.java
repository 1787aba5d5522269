/*
 * Computes the great-circle distance in kilometres between two latitude/longitude points with the
 * haversine formula, on a sphere of the equatorial radius.
 */
package com.mivotro.hangzhou.utils;

/**
 * 
 * 作用描述：两个经纬度之间的距离计算
 *
 */
public class DistanceMeasureUtil {

	private static final double EARTH_RADIUS = 6378.137;// 地球赤道半径，单位千米

	/**
	 * 计算两点间的球面距离(半正矢公式)
	 * @param lat1 第一点纬度
	 * @param lon1 第一点经度
	 * @param lat2 第二点纬度
	 * @param lon2 第二点经度
	 * @return 距离，单位千米
	 */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// s is the central angle in radians; for example, points one degree of latitude apart give
		// s ≈ 0.01745, and times 6378.137 that is about 111.3 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
