/* Stand-in for com.echo.holographlibrary.Bar (HoloGraphLibrary): one bar of a BarGraph. */
package com.echo.holographlibrary;

public class Bar {
	private int color = 0xFF33B5E5;
	private String name = "";
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
