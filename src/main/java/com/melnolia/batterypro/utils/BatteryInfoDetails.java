/*
 * Holds the four display strings GeneralUtils.getBatteryInfo fills for the battery info screen.
 */
package com.melnolia.batterypro.utils;

public class BatteryInfoDetails {
	public String TECHNOLOGY;
	public String HEALTH_TEXT;
	public String TEMPERATURE_TEXT;
	public String VOLTAGE_TEXT;
}
