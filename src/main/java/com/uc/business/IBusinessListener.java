/*
 * Receives the outcome of a business operation as a BusinessResult holding a result code, a result
 * type and optional data; the constant BUSINESS_RESULT_SUCCESS is 0.
 */
package com.uc.business;

public interface IBusinessListener {
	static final int BUSINESS_RESULT_SUCCESS = 0;

	public void onBusinessResult(BusinessResult response);

	/**
	 * businessHandler callback data
	 */
	public static final class BusinessResult {
		public int resultCode;
		public int resultType;
		/**
		 * response callback data
		 */
		public Object mData;

		public BusinessResult(int resultCode, int resultType, Object data) {
			this.resultCode = resultCode;
			this.resultType = resultType;
			this.mData = data;
		}

		public BusinessResult(int resultCode) {
			this(resultCode, 0, null);
		}

		/**
		 * This overload sets resultType to 1 and leaves the data null.
		 */
		public BusinessResult(int resultCode, byte b) {
			this(resultCode, 1, null);
		}
	}
}
