/*
 * Rebuilds a tree of Struct nodes from a binary stream. parseHead first reads a table that maps
 * small indices to type codes and fixes the byte width of those indices. parseStruct then runs a
 * loop driven by one-byte instructions: it reads simple fields and recurses into nested structs
 * and repeated sections. The recursion shares mComposedLayer, mExtendedLayer and root across
 * calls, so an instance handles one parse at a time, and root ends up naming the Struct handed
 * back.
 */
package com.uc.base.data.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class Parser {
	private final String TAG = "BeanParser";
	private static final byte DEFAULT_FLAG = 0;
	private int[] mTypeMap = null;
	private byte mTypeByteSize = 0;
	// layer:累计Repeat递归到的深度 // 累计SubElement递归到的深度
	private int mExtendedLayer = 0, mComposedLayer = 0;

	private Struct root = null;

	/**
	 * Returns null if any exception occurs while parsing. The top-level call passes the current
	 * root as the container, which is null on a fresh instance. The result is wherever root points
	 * when parsing ends.
	 */
	public Struct parseFrom(byte[] data_array) {
		ByteArrayInputStream buf = new ByteArrayInputStream(data_array);
		DataInputStream in = new DataInputStream(buf);
		try {
			parseStruct(in, root);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				buf.close();
			} catch (IOException e) {
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return root;
	}

	/**
	 * Leaves the passed stream open; the caller owns it.
	 */
	protected Struct parseFrom(InputStream from) {
		DataInputStream in = new DataInputStream(from);
		try {
			parseStruct(in, root);
		} catch (Exception e) {
			return null;
		}
		return root;
	}

	private void parseSingleField(int type, DataInputStream in, Struct data)
			throws IOException {
		data.setField(parseSingleField(type, in, data.isRepeated()));
	}

	/**
	 * 组装映射表
	 * readInt 映射号表长度
	 */
	private void parseHead(DataInputStream in) throws IOException {
		// Each entry is a 4-byte type code followed by its table index. The index width depends on
		// the entry count: up to 256 entries use 1 byte, up to 65535 use 2, up to 16777216 use 3,
		// and beyond that 4. readTypeByMappedId reads indices with that same width.
		int size = in.readInt();
		if (size < 0) {
			throw new IOException("invalid type map size: " + size);
		}
		// The arrays start at no more than 256 slots and grow through append as entries arrive, so
		// a large declared size costs memory only once its entries have actually been read.
		int[] fields = new int[Math.min(size, 0x100)];
		int[] maps = new int[fields.length];
		int count = 0;
		if (size <= 0x100) {
			mTypeByteSize = 1;
			for (int index = 0; index < size; index++) {
				int field = in.readInt();
				int map = in.read() & 0xFF;
				fields = append(fields, count, field);
				maps = append(maps, count, map);
				count++;
			}
		} else if (size <= 0xFFFF) {
			mTypeByteSize = 2;
			for (int i = 0; i < size; i++) {
				int field = in.readInt();
				int tmp1 = in.read() << 8;
				tmp1 &= 0xFF00;
				int tmp2 = in.read() << 0;
				tmp2 &= 0xFF;
				int tmpMap = tmp1 | tmp2;
				fields = append(fields, count, field);
				maps = append(maps, count, tmpMap);
				count++;
			}
		} else if (size <= 0x1000000) {
			mTypeByteSize = 3;
			for (int i = 0; i < size; i++) {
				int sm = in.readInt();
				int tmp1 = in.read() << 16;
				tmp1 &= 0xFF0000;
				int tmp2 = in.read() << 8;
				tmp2 &= 0xFF00;
				int tmp3 = in.read() << 0;
				tmp3 &= 0xFF;
				int tmpMap = tmp1 | tmp2 | tmp3;
				fields = append(fields, count, sm);
				maps = append(maps, count, tmpMap);
				count++;
			}
		} else {
			mTypeByteSize = 4;
			for (int i = 0; i < size; i++) {
				int sm = in.readInt();
				int tmpMap = in.readInt();
				fields = append(fields, count, sm);
				maps = append(maps, count, tmpMap);
				count++;
			}
		}
		// Places each code at its index: entries (50,0), (12,2) and (51,1) give mTypeMap = [50,
		// 51, 12]. An index outside 0..size-1 is rejected, and any index never listed keeps the
		// value 0.
		mTypeMap = new int[size];
		for (int i = 0; i < count; i++) {
			int map = maps[i];
			if (map < 0 || map >= size) {
				throw new IOException("type map index out of range: " + map);
			}
			mTypeMap[map] = fields[i];
		}
	}

	/**
	 * Doubles the array when it is full (a length of 0 becomes 1) and returns the possibly new
	 * array, which the caller must store.
	 */
	private static int[] append(int[] arr, int count, int value) {
		if (count == arr.length) {
			int[] copy = new int[Math.max(1, arr.length << 1)];
			System.arraycopy(arr, 0, copy, 0, count);
			arr = copy;
		}
		arr[count] = value;
		return arr;
	}

	/**
	 * Reads exactly len bytes, growing the buffer by doubling up to len rather than allocating len
	 * at once: for len 20000 the buffer goes through 8192, 16384 and 20000. A stream that ends
	 * early raises EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		byte[] result = new byte[Math.min(len, 8192)];
		int read = 0;
		while (read < len) {
			if (read == result.length) {
				byte[] copy = new byte[(int) Math.min((long) len, (long) result.length << 1)];
				System.arraycopy(result, 0, copy, 0, read);
				result = copy;
			}
			int n = in.read(result, read, result.length - read);
			if (n < 0) {
				throw new EOFException();
			}
			read += n;
		}
		return result;
	}

	/**
	 * The header must be read before any struct so that the type map and index width are set. The
	 * first instruction byte is passed in with needFlag true, so the loop uses it instead of
	 * reading another byte.
	 */
	public void parseStruct(DataInputStream in, Struct data) throws IOException {
		this.parseHead(in);
		byte type = in.readByte();
		this.parseStruct(in, data, false, true, type);
	}

	public byte parseStruct(DataInputStream in, Struct data, boolean repeated)
			throws IOException {
		return this.parseStruct(in, data, repeated, false, (byte) 0);
	}

	/**
	 * Each pass reads one instruction byte unless needFlag says type already holds one. 0 reads a
	 * simple field whose type code is the next byte; 1 reads a nested struct; 4 and 5 open a
	 * repeated section parsed recursively; 8 closes that section; 2 ends the current struct; 10
	 * does the same and makes this call return 8. A returned 8 is replayed as the caller's next
	 * instruction, so one byte can close a struct and also its enclosing section.
	 */
	public byte parseStruct(DataInputStream in, Struct data, boolean repeated,
			boolean needFlag, byte type) throws IOException 
	{
		boolean needBreak = false;
		boolean setEnd = false;
		boolean extended = false;
		ArrayList<Struct> repeatedData = null;

		while (!needBreak) {
			if (!needFlag) {
				type = in.readByte();
			}
			needFlag = false;
			switch (type) {
			// 简单字段
			case 0:
				parseSingleField(in.read(), in, data);
				break;
			// 嵌套结构，repeated时新建列表，把得到的对象压入列表尾部
			case 1:
				if (!repeated) {
					Struct tmpST = parseSingleStruct(
							in,
							((data == null) ? false : data.isRepeated()));
					if (data != null) {
						data.setField(tmpST);
					}
					// The depth is incremented before the child body and decremented by the
					// child's 2 or 10. Back at zero, as at top level, this loop stops after the
					// one nested struct.
					mComposedLayer++;
					// 将子递归返回的结束指令设置到当前的flag上
					if ((byte) 8 == parseStruct(in, tmpST, false)) {
						type = 8;
						needFlag = true;
					}
					if (mComposedLayer == 0)
						needBreak = true;
				} else {// repeat
					// repeated的第一个组成成员
					if (null == repeatedData) {
						repeatedData = new ArrayList<Struct>();
					}
					Struct f = parseSingleStruct(in, false);
					mComposedLayer++;

					if ((byte) 8 == parseStruct(in, f, false)) {
						needFlag = true;
						type = 8;
					} else {
						needFlag = false;
					}

					// Each new element gets the previous one as its parent through setParent; case
					// 8 later points root at the last element added.
					if (!repeatedData.isEmpty()) {
						f.setParent((Struct) repeatedData.get(repeatedData
								.size() - 1));
					}
					repeatedData.add(f);
				}
				break;
			// 扩展，递归解析后把得到的数据merge到需要设置的数据上
			case 5:
				// Case 5 falls through to 4 with extended set. The recursive call then starts with
				// instruction 1 already loaded and parses its first element without reading a
				// byte, whereas case 4 makes it read its own first instruction.
				extended = true;
			case 4:
				mExtendedLayer++;
				if ((byte) 8 == this.parseStruct(in, data, true,
						extended, (extended ? (byte) 1 : DEFAULT_FLAG))) {
					type = 8;
					needFlag = true;
				}

				// root was left by the inner call: on the last element by case 8, or on the inner
				// data by case 2 or 10.
				if (data != null) {
					data.merge(root);
				}

				// layer=0表示Repeat与SubElement之间互相跳转结束
				if (mExtendedLayer == 0) {
					needBreak = true;
				}
				break;
			// 扩展结束，root指向列表中最后一个元素
			case 8:
				// Expects to run inside a repeated section that has already added at least one
				// element, because it reads the last entry of repeatedData.
				mExtendedLayer--;
				root = repeatedData.get(repeatedData.size() - 1);
				needBreak = true;
				break;
			// 当前结构结束，跳出递归，root指向传入的data
			case 10:
				// Case 10 falls through to 2 and adds only the flag that turns the return value
				// into 8.
				setEnd = true;
			case 2:
				mComposedLayer--;
				needBreak = true;
				root = data;
				break;
			}
		}

		if (setEnd == true)
			return ((byte) 8);
		else {
			return 0;
		}
	}

	/**
	 * A field in a repeated container has no 2-byte id on the stream and gets id 0. Type codes
	 * without a case, including INT64, UINT64 and SINT64, read nothing after the id and yield
	 * null.
	 */
	private Field parseSingleField(int type, DataInputStream in,
			boolean repeated) throws IOException {
		int id = 0;
		if (!repeated) {
			id = in.readShort();
		}
		Field singleField = null;
		switch (type) {
		case Field.INT32:
		case Field.SINT32:
		case Field.FIXED32:
		case Field.SFIXED32:
		case Field.UINT32:
			singleField = parseInt(id, type, in);
			break;
		case Field.FIXED64:
		case Field.SFIXED64:
			singleField = parseLong(id, type, in);
			break;
		case Field.DOUBLE:
			singleField = parseDouble(id, type, in);
			break;
		case Field.STRING:
			singleField = parseString(id, type, in);
			break;
		case Field.BOOL:
			singleField = parseBoolean(id, type, in);
			break;
		case Field.BYTES:
			singleField = parseBytes(id, type, in);
			break;
		case Field.SHORT:
			singleField = parseShort(id, type, in);
			break;
		case Field.BYTE:
			singleField = parseByte(id, type, in);
			break;
		case Field.FLOAT:
			singleField = parseFloat(id, type, in);
			break;
		}
		return singleField;
	}

	private Field parseLong(int id, int type, DataInputStream in)
			throws IOException {
		byte[] tag = readDescriptor(in);
		long value = in.readLong();
		return new Field(id, tag, Field.OPTIONAL, type, new Long(value));
	}
	
	private Field parseBoolean(int id, int type, DataInputStream in)
			throws IOException {
		byte[] tag = readDescriptor(in);
		boolean value = in.readBoolean();
		return new Field(id, tag, Field.OPTIONAL, type, new Boolean(value));
	}

	private Field parseInt(int id, int type, DataInputStream in)
			throws IOException {
		byte[] tag = readDescriptor(in);
		
		int value = in.readInt();
		Field f = new Field(id, tag, Field.OPTIONAL, type,
				new Integer(value));
		return f;
	}

	private Field parseBytes(int id, int type, DataInputStream in) throws IOException {
		byte[] tag = readDescriptor(in);
		//获得byte[]长度
		int bytelen =  in.readInt();
		byte[] result = null ;
		// A length of 0 is followed by an int flag: 1 means an empty array, and any other value
		// means null; either result is passed to ByteString.newFrom.
		if(bytelen == 0){
			int flag = in.readInt();
			if(flag != 0 && flag == 1){
				result = new byte[0] ;
			}
		}else{
			result = readBytes(in, bytelen) ;
		}
		return new Field(id, tag, Field.OPTIONAL, type, ByteString.newFrom(result));
	}
	
	private Field parseString(int id, int type, DataInputStream in) throws IOException {
		byte[] tag = readDescriptor(in);
		// The length is a signed short count of UTF-16 units, each stored as two big-endian bytes:
		// count 2 with bytes 0x00 0x41 0x00 0x42 gives chars 0x0041 and 0x0042.
		final int count = in.readShort();
		char[] value = null;
		if (count != 0) {
			value = new char[count];
			byte[] buf = new byte[count * 2];
			in.readFully(buf, 0, buf.length);
			int tmpFiled = 0;
			for (int index = 0; index < count; index++) {
				int tmp1 = buf[tmpFiled++] << 8;
				tmp1 &= 0xFF00;
				int tmp2 = buf[tmpFiled++] << 0;
				tmp2 &= 0xFF;
				value[index] = (char) (tmp1 | tmp2);
			}
		} else {
			// After a count of 0, a flag of 1 means an empty string, and any other value leaves
			// the field value null.
			int flag = in.readShort();
			if (flag != 0) {
				if (flag == 1) {
					value = new char[0];
				}
			}
		}
		return new Field(id, tag, Field.OPTIONAL, type, value == null ? null : new String(value));
	}

	private Field parseDouble(int id, int type, DataInputStream in)throws IOException {
		byte[] tag = readDescriptor(in);
		double value = in.readDouble();
		return new Field(id, tag, Field.OPTIONAL, type, new Double(value));
	}

	private Field parseFloat(int id, int type, DataInputStream in)throws IOException {
		byte[] tag = readDescriptor(in);
		float value = in.readFloat();
		return new Field(id, tag, Field.OPTIONAL, type, new Float(value));
	}
	
	private Field parseShort(int id, int type, DataInputStream in)throws IOException {
		byte[] tag = readDescriptor(in);
		short value = in.readShort();
		return new Field(id, tag, Field.OPTIONAL, type, new Short(value));
	}
	
	private Field parseByte(int id, int type, DataInputStream in)throws IOException {
		byte[] tag = readDescriptor(in);
		byte value = in.readByte();
		return new Field(id, tag, Field.OPTIONAL, type, new Byte(value));
	}
	
	private int readTypeByMappedId(DataInputStream in) throws IOException {
		// 得到映射id
		int typeMapId = 0;
		// Reads the index in the width chosen by parseHead. If parseHead has not run on this
		// instance, mTypeMap is null and the check below throws.
		switch (mTypeByteSize) {
		case 1:
			typeMapId = in.read();
			break;
		case 2:
			typeMapId = (in.read() << 8) & 0xFF00;
			typeMapId |= (in.read() << 0) & 0xFF;
			break;
		case 3:
			typeMapId = (in.read() << 16) & 0xFF0000;
			typeMapId |= (in.read() << 8) & 0xFF00;
			typeMapId |= (in.read() << 0) & 0xFF;
			break;
		case 4:
			typeMapId = in.readInt();
			break;
		}
		// 通过映射id得到数据
		if (mTypeMap == null || typeMapId < 0 || typeMapId >= mTypeMap.length) {
			throw new IOException("type map index out of range: " + typeMapId);
		}
		return mTypeMap[typeMapId];
	}

	/**
	 * Reads a nested struct header: the mapped type, then a short field number that is absent for
	 * repeated containers, then for REPEATED_MESSAGE an extra int passed to the Struct
	 * constructor.
	 */
	private Struct parseSingleStruct(DataInputStream in, boolean repeated)
			throws IOException {

		int type = readTypeByMappedId(in);
		
		short filedNumber = repeated ? 0 : in.readShort();
		byte[] tag = readDescriptor(in);
		Struct singleField = null;

		if (type == Field.REPEATED_MESSAGE) {
			int repeatedFieldNumber = in.readInt();
			singleField = new Struct(filedNumber, tag, Field.REPEATED,
					Field.REPEATED_MESSAGE, repeatedFieldNumber);
		} else {
			singleField = new Struct(filedNumber, tag, Field.OPTIONAL, type);
		}
		return singleField;
	}

	private byte[] readDescriptor(DataInputStream in) {
		return null;
	}
	
	/**
	 * 读取以short长度开头的字节数据，长度为0时返回null
	 */
	private byte[] readUTF(DataInputStream in) throws IOException 
	{
		final int len = in.readShort();
		byte[] nameBuf;
		if (len != 0) {
			nameBuf = new byte[len];
			in.readFully(nameBuf, 0, len);
		} else {
			nameBuf = null;
		}
		return nameBuf;
	}
}
