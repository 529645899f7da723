package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import com.uc.base.util.assistant.ExceptionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class DataSerializer {
	private final String TAG = "NovelSerializer";

	protected String filePath = "";
	protected long fileLength;

	FileChannel channel;
	FileInputStream fileStream;

	public DataSerializer(String path) {
		channel = null;
		fileStream = null;

		filePath = path;
	}

	/**
	 * 打开NovelSerializer
	 * @return true if the file channel was opened
	 */
	public final boolean open() {
		File file = new File(filePath);
		if (!file.exists())
			return false;
		// 记录文件长度
		fileLength = file.length();
		try {
			// 打开文件
			fileStream = new FileInputStream(file);
			// 获取文件通道
			channel = fileStream.getChannel();
			if (null == channel) {
				return false;
			}
			return true;
		} catch (IOException e) {
			ExceptionHandler.processFatalException(e);
		}
		return false;
	}

	/**
	 * Get the position of the file Channel
	 * @return the position, or -1 if it is unknown
	 */
	final long position() {
		long position = -1;
		if (null != channel) {
			try {
				position = channel.position();
			} catch (IOException e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return position;
	}

	/**
	 * Close the NovelSerializer when destroy
	 */
	@Override
	protected void finalize() throws java.lang.Throwable {
		if (null != channel) {
			channel.close();
		}
		if (null != fileStream) {
			fileStream.close();
		}
		super.finalize();
	}

	/**
	 * Read String from the file channel, the length of String saved in the 4 byte ahead it.
	 * So it will move the position length.
	 * @return the string read
	 */
	protected String readString(){
		String ret = null;
		int length;

		if (null == channel)
			return ret;

		// Read the length of the item
		length = getInt();

		if (canRead(length))
			ret = getString(length);

		return ret;
	}

	/**
	 * Read Integer from file channel
	 * @return the Integer read
	 */
	protected int getInt() {
        int length = -1;
        if(channel == null)
            return length;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        try{
            if(4 == channel.read(buffer))
                length = buffer.getInt(0);
        }
        catch(IOException e)
        {
            ExceptionHandler.processFatalException(e);
        }
        return length;
    }

    protected final long getLong()
    {
        long position = -1L;
        if(channel != null)
        {
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(8);
            try
            {
                if(8 == channel.read(buffer))
                    position = buffer.getLong(0);
            }
            catch(java.io.IOException e)
            {
                ExceptionHandler.processFatalException(e);
            }
        }
        return position;
    }

	/**
	 * Read the string from file channel, but will not check the String length,
	 * please make sure use the method right.
	 * @param length the length of the string
	 * @return the string read
	 */
	protected final String getString(int length) {
        String ret = "";
        if(channel == null || length < 0)
            return ret;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        try{
            if(length == channel.read(buffer))
                ret = new String(buffer.array(),"UTF-8");
        }
        catch(IOException e)
        {
            ExceptionHandler.processFatalException(e);
        }
        return ret;
    }

	protected final boolean canRead(int length) {
		if (this.position() + length <= fileLength)
			return true;
		else
			return false;
	}
}
