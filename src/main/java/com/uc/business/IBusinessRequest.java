/*
 * Request contract read by SimpleBusinessHandler: URL, type, base parameters, headers, a
 * serialized POST body and caller-attached extra data.
 */
package com.uc.business;

import java.util.HashMap;

public interface IBusinessRequest {

	public void setRequestUrl(String requestUrl);

	public void setRequestType(int businessType);

	public String getRequestUrl();

	public int getRequestType();

	public byte[] serialize();

	public String getBaseParameter(String key);

	public HashMap getHttpHeaderMap();

	public void setExtraData(Object data);

	public Object getExtraData();
}
