/*
 * Holds one typed value of a serialized record, together with its numeric id, label and an
 * optional descriptor used for logging. The type code decides which boxed class mValue is expected
 * to hold, and getValue and getBeanValue dispatch on it to the matching to* accessor. Parser
 * builds these with label OPTIONAL and a boxed value read from the stream. The descriptor text is
 * shown only while Quake.USE_DESCRIPTOR is on.
 */
package com.uc.base.data.core;

import com.uc.base.data.adapter.DataAdapter;

public class Field {
	public static final byte TAG_TYPE_BITS = 3;
	public static final byte TAG_TYPE_MASK = 3;
	/*
	 * wire type
	 */
	public static final byte WIRETYPE_VARINT = 0;
	public static final byte WIRETYPE_FIXED64 = 1;
	public static final byte WIRETYPE_LENGTH_DELIMITED = 2;
	public static final byte WIRETYPE_START_GROUP = 3;
	public static final byte WIRETYPE_END_GROUP = 4;
	public static final byte WIRETYPE_FIXED32 = 5;

	public static final byte FIXED32_SIZE = 4;
	public static final byte FIXED64_SIZE = 8;
	public static final byte BOOL_SIZE = 1;
	public static final byte OPTIONAL = 1;
	public static final byte REQUIRED = 2;
	public static final byte REPEATED = 3;

	public static final byte INT32 = 1;
	public static final byte UINT32 = 2;
	public static final byte SINT32 = 3;
	public static final byte FIXED32 = 4;
	public static final byte SFIXED32 = 5;

	public static final byte INT64 = 6;
	public static final byte UINT64 = 7;
	public static final byte SINT64 = 8;
	public static final byte FIXED64 = 9;
	public static final byte SFIXED64 = 10;

	public static final byte BOOL = 11;
	public static final byte STRING = 12;
	public static final byte BYTES = 13;
	public static final byte DOUBLE = 14;
	public static final byte FLOAT = 15;

	public static final byte SHORT = 16;
	public static final byte BYTE = 17;

	public static final byte MESSAGE = 50;
	public static final byte REPEATED_MESSAGE = 51;
	public static final byte BEAN = (byte) 100;

	private int mLabel;
	private int mId;
	/**
	 * 字段类型
	 */
	private int mType;
	/**
	 * Descriptor表示这个字段名字，主要便于开发过程通过LOG分析
	 * 可以设置为null，支持的类型{@code StringBuffer,String, byte[]}
	 */
	private Object mDescriptor;
	/**
	 * 每个字段的值定义如下
	 * mType == INT32,UINT32 ==> mValue instanceof Integer
	 * mType == INT64 ==> mValue instanceof Long
	 * mType == BOOL ==> mValue instanceof Boolean
	 * mType == STRING ==> mValue instanceof String 或 ByteString
	 * mType == BYTES ==> mValue instanceof ByteString
	 *         FIXED32 ==> mValue instanceof Integer
	 *         FIXED64 ==> mValue instanceof Long
	 */
	private Object mValue;

	public Field() {

	}

	public Field(int id, Object descriptor, int label, int type) {
		this(id, descriptor, label, type, null);
	}

	public Field(int id, Object descriptor, int label, int type, Object value) {
		this.mId = id;
		this.mDescriptor = descriptor;
		this.mType = type;
		this.mValue = value;
		this.mLabel = label;
	}

	/**
	 * Returns "hide" whenever Quake.USE_DESCRIPTOR is off. A byte[] descriptor is decoded as UTF-8
	 * once and stored back into mDescriptor, so later calls take the String branch; a StringBuffer
	 * or other object is returned through toString().
	 */
	public String getDescriptor() {
		//判断是否开发调试模式，如果不是，则不打印描述
		if (!Quake.USE_DESCRIPTOR) {
			return "hide";
		}
		if (null == mDescriptor) {
			return "null";
		} else if (mDescriptor instanceof byte[]) {
			mDescriptor = DataAdapter.instance.utf8ByteToString((byte[]) mDescriptor);
		} else if (mDescriptor instanceof String) {
			return (String) mDescriptor;
		}
		return mDescriptor.toString();
	}

	public void setDescriptor(String descriptor) {
		mDescriptor = descriptor;
	}

	public int getLabel() {
		return mLabel;
	}

	public void setLabel(int label) {
		mLabel = label;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public boolean isRepeated() {
		return mLabel == REPEATED;
	}

	/**
	 * Unboxes mValue through the accessor matching mType, so a mismatched boxed class surfaces as
	 * a ClassCastException from that accessor's cast. STRING yields whatever toByteString gives,
	 * either a String or a ByteString. A type code without a case here, such as UINT64, SINT64 or
	 * MESSAGE, returns mValue unchanged.
	 */
	public Object getValue() {
		if (mValue != null) {
			switch (mType) {
				case INT32:
				case UINT32:
				case SINT32:
				case FIXED32:
				case SFIXED32:
					return toInt();
				case INT64:
				case FIXED64:
				case SFIXED64:
					return toLong();
				case BOOL:
					return toBoolean();
				case STRING:
					return toByteString();
				case BYTES:
					return toBytes();
				case DOUBLE:
					return toDouble();
				case FLOAT:
					return toFloat();
				case SHORT:
					return toShort();
				case BYTE:
					return toByte();
			}
		}
		
		return mValue ;
	}
	
	/**
	 * Uses the same dispatch as getValue except for STRING, which goes through toCharString so
	 * that a ByteString value comes back as a String.
	 */
	public Object getBeanValue(){
		if (mValue != null) {
			switch (mType) {
				case INT32:
				case UINT32:
				case SINT32:
				case FIXED32:
				case SFIXED32:
					return toInt();
				case INT64:
				case FIXED64:
				case SFIXED64:
					return toLong();
				case BOOL:
					return toBoolean();
				case STRING:
					return toCharString();
				case BYTES:
					return toBytes();
				case DOUBLE:
					return toDouble();
				case FLOAT:
					return toFloat();
				case SHORT:
					return toShort();
				case BYTE:
					return toByte();
			}
		}
		
		return mValue;
		
	}
	

	public void setValue(Object value) {
		this.mValue = value;
	}

	/**
	 * Returns -1 when mValue is null, so a stored -1 and an absent value read the same here;
	 * hasValue tells them apart. The other numeric accessors follow this rule, and toBoolean uses
	 * false instead.
	 */
	public int toInt() {
		return hasValue() ? ((Integer) mValue).intValue() : -1;
	}

	public long toLong() {
		return hasValue() ? ((Long) mValue).longValue() : -1;
	}

	public double toDouble() {
		return hasValue() ? ((Double) mValue).doubleValue() : -1;
	}
	
	public short toShort(){
		return hasValue()? ((Short)mValue).shortValue() : -1;
	} 
	
	public float toFloat(){
		return hasValue()? ((Float)mValue).floatValue() : -1;
	}
	
	public byte toByte(){
		return hasValue()? ((Byte)mValue).byteValue() : -1;
	}
	
	public boolean toBoolean() {
		return hasValue() ? ((Boolean) mValue).booleanValue() : false;
	}
	

	/**
	 * Passes a ByteString or a String through as is; a null value or any other class yields null.
	 */
	public Object toByteString() {
		ByteString r = null;
		if (mValue != null) {
			if (mValue instanceof ByteString) {
				r = (ByteString) mValue;
			} else if(mValue instanceof String){
				return (String)mValue ;
			}else {
				try {
					throw new RuntimeException() ;
				} catch (Exception e) {
				}
			}
		}
		return r;
	}
	
	/**
	 * Behaves like toByteString, but converts a ByteString to a String with its toString; any
	 * other class yields null.
	 */
	public Object toCharString(){
		String s = null ;
		if(mValue != null){
			if(mValue instanceof String){
				return (String)mValue ;
			}else if(mValue instanceof ByteString){
				return ((ByteString)mValue).toString();
			}else{
				try {
					throw new RuntimeException() ;
				} catch (Exception e) {
				}
			}
		}
		return s;
	}

	/**
	 * Returns what ByteString.refByteArray gives. A value that is not a ByteString yields null,
	 * because the cast failure is caught.
	 */
	public byte[] toBytes() {
		if (mValue == null) {
			return null;
		} else {
			byte[] buffer = null;
			try {
				ByteString value = (ByteString) mValue;
				buffer = value.refByteArray();
			} catch (Exception e) {
			}
			return buffer;
		}
	}

	/**
	 * Throws ClassCastException unless the value is a Struct; a null value is returned as null.
	 */
	public Struct toMessage() {
		return (Struct) mValue;
	}

	@Override
	public String toString() {
		String r = "NULL";
		if (mValue != null) {
			Object value = getValue();
			if (value != null) {
				r = value.toString();
				switch (mType) {
					case BYTES:
						byte[] b = toBytes();

						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < b.length; i++) {
							sb.append(b[i]);
							if (i == 32) {
								break;
							}
						}

						r = "bytes length= " + b.length + " content="
								+ sb.toString();

						break;
				}

				r = r.substring(0, Math.min(100, r.length()));

			}
		}
		return getDescriptor() + " : " + r;
	}

	@Override
	protected Field clone() {
		return new Field(getId(), getDescriptor(), getLabel(), getType(), mValue);
	}

	/**
	 * 判断field是否具有值
	 */
	public boolean hasValue() {
		return mValue != null;
	}
	
	/**
	 * Only MESSAGE counts as non-primitive; every other type code returns true, REPEATED_MESSAGE
	 * included.
	 */
	public boolean isPrimitive(){
		return mType != Field.MESSAGE ; 
	}
	
	/**
	 * Returns false when there is no value, even if obj is null; otherwise it uses the value's
	 * equals.
	 */
	public boolean isSameValue(Object obj){
		return mValue !=null && mValue.equals(obj);
	}
}
