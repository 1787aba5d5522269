/*
 * Holds two points, a start and an end, as plain ints. The tag cloud uses one instance as the
 * layout's area (start at top-left, end as the bottom-right bound), and one per tag as the start
 * and end of its slide.
 */
package com.mivotro.hangzhou.common;

/**
 * 
 * 作用描述：视图位置(起点与终点坐标)，标签云用它表示布局区域和每个标签的移动起止点
 *
 */
public class ViewPosition {

	private int startX;
	private int startY;
	private int endX;
	private int endY;

	public int getStartX() {
		return startX;
	}
	public void setStartX(int startX) {
		this.startX = startX;
	}
	public int getStartY() {
		return startY;
	}
	public void setStartY(int startY) {
		this.startY = startY;
	}
	public int getEndX() {
		return endX;
	}
	public void setEndX(int endX) {
		this.endX = endX;
	}
	public int getEndY() {
		return endY;
	}
	public void setEndY(int endY) {
		this.endY = endY;
	}
}
