/*
 * Implements the getUcLocation part of ILocationManagerEx for concrete managers. It rebuilds the
 * last stored location from DeviceStore once and then caches it.
 */
package com.uc.base.location.dex;

import com.uc.base.location.ILocationManagerEx;
import com.uc.base.location.UcLocation;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.model.DeviceStore;

public abstract class BaseLocationManager implements ILocationManagerEx {

	private UcLocation ucLocation;
	
	/**
	 * The location is built only on the first call and kept afterwards, so later DeviceStore
	 * writes are not seen. Coordinates are parsed as integers and stay -1 when missing or not
	 * numeric, with the parse error sent to processFatalException. Place names are decrypted and
	 * stay null when absent or when decoding fails.
	 */
	@Override
	public UcLocation getUcLocation() {
		if (ucLocation == null) {
			ucLocation = new UcLocation();
			UcLocation location = ucLocation;
			String latitudeValue = DeviceStore.getStringValue("0ccac052b04067871c7d107b8c0d8854", null);
			if (latitudeValue != null) {
				try {
					location.latitude = Integer.valueOf(latitudeValue);
				} catch (NumberFormatException e) {
					ExceptionHandler.processFatalException(e);
				}
			}
			String longitudeValue = DeviceStore.getStringValue("4cedc8ccd5b2f5668f7b648d39d273bf", null);
			if (longitudeValue != null) {
				try {
					location.longitude = Integer.valueOf(longitudeValue);
				} catch (NumberFormatException e) {
					ExceptionHandler.processFatalException(e);
				}
			}
			// 省市区等信息以加密形式保存
			location.country = UcLocation.decrypt(DeviceStore.getStringValue("c3e0cecf7555c78b91e14f155970ad09", null));
			location.city = UcLocation.decrypt(DeviceStore.getStringValue("e525c34fa4184d5629f854c866407dc8", null));
			location.province = UcLocation.decrypt(DeviceStore.getStringValue("a529b24200b3b4be836a663b483b3d80", null));
			location.district = UcLocation.decrypt(DeviceStore.getStringValue("f845992cd24312dfe772f52173aba9bf", null));
		}
		return ucLocation;
	}
}
