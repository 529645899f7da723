package com.uc.business.proto;

import com.uc.base.data.core.ByteString;

/**
 * A third-party sign-in site as the settings server lists it: its name, address and icon.
 */
public class RawAccountRequest {
    public ByteString name;
    public ByteString url;
    public byte[] iconData;
}
