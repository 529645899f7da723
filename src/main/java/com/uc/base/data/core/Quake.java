/*
 * Base class for objects that copy themselves into and out of Struct trees. Subclasses supply
 * serializeTo, parseFrom and the factories createStruct and createQuake. The package-private
 * helpers use these to store a child object as a single or repeated nested Struct, and to rebuild
 * one by choosing the subclass from the stored Struct's type. The static block reads the debug
 * flag once at class load and copies it into USE_DESCRIPTOR, which Field.getDescriptor checks.
 */
package com.uc.base.data.core;

import com.uc.base.data.adapter.DataAdapter;
import com.uc.browser.DataService;

import java.io.InputStream;

public abstract class Quake {
	public static final byte VERSION_BASE = 1;
	public static final byte VERSION_BEAN_1 = 2;
	public static final byte VERSION_MAX = VERSION_BEAN_1;

	/**
	 * 是否输出field的描述信息
	 */
	public static boolean USE_DESCRIPTOR = false;
	/**
	 * 调试模式开关
	 */
	private static volatile boolean DEBUG = false;
	static {
		DEBUG = DataAdapter.instance.isDebug();
		USE_DESCRIPTOR = DEBUG;
	}

	/**
	 * 把当前对象序列化到Struct里
	 */
	protected abstract boolean serializeTo(Struct data);

	/**
	 * 把数据从对象里解析出来
	 */
	protected abstract boolean parseFrom(Struct data);

	public abstract boolean parseFrom(byte[] bytes);

	public abstract boolean parseFrom(InputStream stream);
	
	/**
	 * 序列化成流
	 */
	public abstract byte[] toByteArray();

	/**
	 * 支持版本
	 */
	public byte version() {
		return VERSION_BASE;
	}


	public abstract boolean parseFrom(DataService.DataBlob blob);

	/**
	 * 创建实体
	 */
	protected abstract Quake createQuake(int type);

	/**
	 * 创建存储结构实体
	 */
	protected abstract Struct createStruct();

	@Override
	public String toString() {
		// In debug mode the text comes from serializing into a fresh Struct, so each call costs a
		// full serialization.
		if (DEBUG) {
			Struct container = createStruct();
			serializeTo(container);
			return container.toString();
		} else {
			return getClass().getName() + "@"
					+ Integer.toHexString(hashCode());
		}
	}

	/**
	 * 创建嵌套下一级的结构的对象，即把当前数据序列化到一个新创建的Struct
	 * 
	 * @param setContainer
	 *            外围容器
	 * @param id
	 *            字段ID
	 * @param tag
	 *            标识
	 */
	void serializeSetTo(Struct setContainer, int id, String tag) {
		Struct item = createStruct();
		serializeTo(item);
		setContainer.setStructField(id, tag, item);
	}

	/**
	 * 在setContainer基础上创建一个新的数据节点
	 */
	void serializeAddTo(Struct setContainer, int id, String tag) {
		Struct item = createStruct();
		serializeTo(item);
		setContainer.setRepeatedValueImpl(id, tag, item);
	}

	/**
	 * 获得容器中某个值，转换成Message结构
	 */
	Quake serializeFrom(Struct c, int id) {
		// Returns null when the container is null, when the entry is absent or has no value, or
		// when createQuake gives null for its type. The boolean from parseFrom is ignored, and the
		// entry must be a Struct or the cast throws.
		if (c == null) {
			return null;
		} else {
			Struct f = (Struct) c.get(id);
			if (f != null && f.hasValue()) {
				Quake quake = createQuake(f.getType());
				if (quake != null) {
					quake.parseFrom(f);
				}
				return quake;
			}
			return null;
		}
	}

	/**
	 * 从container中获取repeat类型指定位置的数据
	 */
	Quake serializeFrom(Struct container, int id, int position) {
		if (container == null) {
			return null;
		} else {
			Struct f = (Struct) container.getFieldFromStruct(id, position);
			if (f != null && f.hasValue()) {
				Quake m = createQuake(f.getType());
				if (m != null) {
					m.parseFrom(f);
				}
				return m;
			}
			return null;
		}
	}
}
