package com.uc.business;

/**
 * Implementations fill themselves from raw response bytes.
 */
public interface IBusinessResponse {
	
    /**
     * deserialize business callback data
     */
    boolean deserialize(byte[] data);
}
