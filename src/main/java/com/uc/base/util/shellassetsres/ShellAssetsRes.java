/*
 * Gives native-style file access to the app's bundled assets: open a file by name, read chunks,
 * seek, ask its size, then close it. Each open file is one instance kept in a shared static map
 * keyed by file name, so the static wrappers must be called as open, then read, seek or size, then
 * close. On the first read or size call the whole asset is loaded into an in-memory buffer, and
 * later reads copy from that buffer at a moving offset. Existence checks, directory listing and
 * whole-file reads of small assets work directly on the asset manager and use no map entry.
 */
package com.uc.base.util.shellassetsres;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shell中asset资源的访问。
 */
public class ShellAssetsRes {

    private static final boolean LOGD = false;
    /**
     * Captured once when the class is initialised and not reassigned here, so if it is null at
     * that moment every static entry point returns its failure value.
     */
    private static Context mContext = AppContextHolder.getApplicationContext();

    /**
     * 判断文件是否存在
     * 
     * @param szFile
     * @return true or faslse.
     */
    public static boolean isAssetsRes(String szFile) {
        if (null == mContext)
            return false;
        if (null == szFile) {
            return false;
        }
        try {
            // Opening and immediately closing the stream is the existence test; any exception,
            // including a missing asset, yields false.
            InputStream in = mContext.getResources().getAssets().open(szFile);
            if (null == in) {
                return false;
            }
            in.close();
            return true;

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Maps a file name to its open instance; the same name always reuses one instance, so two
     * concurrent opens of one file share a position.
     */
    private static final Map m_assetsResMap = new HashMap();

    /**
     * 打开文件
     * 
     * @param szFile
     * @return true or faslse.
     */
    public static boolean openAssetsRes(String szFile) {
        if (null == mContext)
            return false;
        ShellAssetsRes ec = null;
        ec = (ShellAssetsRes) m_assetsResMap.get(szFile);
        if (null == ec) {
            ec = new ShellAssetsRes();
            m_assetsResMap.put(szFile, ec);
        } else {
            // An existing entry is closed first so reopening restarts from offset 0 with a fresh
            // stream and an empty buffer. If open then fails, the entry stays in the map.
            ec.close();
        }
        return ec.open(szFile);
    }

    /**
     * 读入文件
     * 
     * @param szFile
     * @param length
     * @return byte array.
     */
    public static byte[] readAssetsRes(String szFile, int length) {
        if (null == mContext)
            return null;
        ShellAssetsRes ec = null;
        ec = (ShellAssetsRes) m_assetsResMap.get(szFile);
        if (null == ec) {
            return null;
        }
        return ec.read(length);
    }

    /**
     * 关闭文件
     * 
     * @param szFile
     * @return true or faslse.
     */
    public static boolean closeAssetsRes(String szFile) {
        if (null == mContext)
            return false;
        ShellAssetsRes ec = null;
        ec = (ShellAssetsRes) m_assetsResMap.get(szFile);
        if (null == ec) {
            return false;
        }
        // The entry is removed before closing, so later reads or seeks on this name fail even if
        // the stream close reports an error.
        m_assetsResMap.remove(szFile);

        return ec.close();
    }

    /**
     * 获取文件大小
     * 
     * @return size.
     */
    public static int getAssetsResSize(String szFile) {
        if (null == mContext)
            return -1;
        ShellAssetsRes ec = null;
        ec = (ShellAssetsRes) m_assetsResMap.get(szFile);
        if (null == ec) {
            return -1;
        }
        return ec.getSize();
    }

    /**
     * 移动文件指针到指定的位置
     * 
     * @notice 只支持SEEK_CUR/SEEK_SET!!!
     * @param szFile
     * @param whence
     * @param offset
     * @return offset
     */
    public static int seekAssetsRes(String szFile, int whence, int offset) {
        if (null == mContext)
            return -1;
        ShellAssetsRes ec = null;
        ec = (ShellAssetsRes) m_assetsResMap.get(szFile);
        if (null == ec) {
            return -1;
        }
        return ec.seek(whence, offset);
    }

    /**
     * 获取目录下文件
     * 
     * @param szFile
     * @return 文件名数组，失败返回null.
     */
    public static String[] listDirectory(String szFile) {
        if (null == mContext) {
            return null;
        }
        // Only one trailing separator is removed, e.g. "fonts/" becomes "fonts".
        if (szFile.endsWith("/") || szFile.endsWith("\\")) {
            szFile = szFile.substring(0, szFile.length() - 1);
        }
        try {
            return mContext.getResources().getAssets().list(szFile);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Current read position within the buffered data.
     */
    private int m_offset;
    private byte[] m_assetsResData;
    /**
     * Stays -1 until the stream has been buffered; readBuf uses this as its "already loaded" flag.
     */
    private int m_assetsResDataLen;
    private String m_fileName;
    private InputStream m_inputStream;

    public ShellAssetsRes() {
        m_inputStream = null;
        m_assetsResData = null;
        m_assetsResDataLen = -1;
        m_offset = 0;
    }

    /**
     * 打开文件
     * 
     * @param szFile
     * @return true or faslse.
     */
    public boolean open(final String szFile) {
        close();
        m_fileName = szFile;
        if (null == mContext) {
            return false;
        }
        try {
            m_inputStream = mContext.getResources().getAssets().open(szFile);
        } catch (Exception e) {
            return false;
        }
        if (null == m_inputStream) {
            return false;
        }
        return true;
    }

    @Override
    protected void finalize() {
    }

    /**
     * 关闭文件
     * 
     * @return true or faslse.
     */
    public boolean close() {
        // With no open stream this still reports success. The state is reset only when the stream
        // closes without error.
        boolean res = true;
        if (null != m_inputStream) {
            try {
                m_inputStream.close();
                m_inputStream = null;
                m_assetsResData = null;
                m_assetsResDataLen = -1;
                m_offset = 0;
            } catch (Exception e) {
                res = false;
            }
        }
        return res;
    }

    /**
     * 读入文件
     * 
     * @param length
     * @return byte数组.
     */
    public byte[] read(final int length) {
        byte tmp[] = null;
        // Loads the whole asset on the first call; a result of zero or less (not open, empty, or
        // read error) gives null.
        int result = readBuf();
        if (result <= 0) {
            return null;
        }
        if (m_offset >= m_assetsResDataLen) {
            return null;
        }
        int readLen = length;
        // Example: 250 buffered bytes, offset 200, length 100 gives readLen 50 and moves the
        // offset to 250, so the next call returns null.
        int tmplen = m_assetsResDataLen - m_offset;
        if (readLen > tmplen) {
            readLen = tmplen;
        }

        try {
            tmp = new byte[readLen];
            System.arraycopy(m_assetsResData, m_offset, tmp, 0, readLen);
            // Advances the position through seek mode 1 (relative), the same path the static seek
            // wrapper uses.
            seek(1, readLen);
        } catch (Exception e) {
            tmp = null;
        }
        return tmp;
    }

    /**
     * 读入缓存
     */
    public int readBuf() {
        if (null == m_inputStream) {
            return 0;
        }
        if (m_assetsResDataLen >= 0) {
            return m_assetsResDataLen;
        }
        int result;
        try {
            // The buffer is sized one past available() and filled by a single read call. The count
            // that call returns becomes the cached data length.
            m_assetsResData = new byte[m_inputStream.available() + 1];
            result = m_inputStream.read(m_assetsResData);
            m_assetsResDataLen = result;
        } catch (Exception e) {
            return -1;
        }
        return result;
    }

    /**
     * 获取文件大小
     * 
     * @return size.
     */
    public int getSize() {
        if (null == m_inputStream) {
            return -1;
        }
        // Reports size by buffering the whole file, so asking the size also performs the load that
        // read would otherwise do.
        return readBuf();
    }

    /**
     * 移动文件指针到指定的位置
     * 
     * @param whence
     * @param offset
     * @return offset
     */
    public int seek(int whence, int offset) {
        // whence 0 sets the position to the offset; 1 and 2 both add the offset to the
        // current position, and any other value leaves the position as it is.
        if (whence == 0) {
            m_offset = offset;

        } else if ((whence == 1) || (whence == 2)) {
            m_offset += offset;
        }
        return m_offset;
    }

    /**
     * 获取assets中小文件的内容，文件不存在或读取失败会返回null
     * @param szRelativePath
     * @return
     */
    public static byte[] readSmallFileContent(String szRelativePath) {
        byte[] content = null;
        if (null == mContext) {
            return null;
        }
        InputStream in = null;
        try {
            in = mContext.getAssets().open(szRelativePath);
            if (null != in) {
                // available() is taken as the full length; if the single read returns fewer bytes,
                // the result is null rather than partial content.
                int totalLen = in.available();
                content = new byte[totalLen];
                int readLen = in.read(content);
                if (readLen != totalLen) {
                    content = null;
                }
            }
        } catch (IOException e) {
            ExceptionHandler.processSilentException(e);
            content = null;
        } finally {
            // Runs on every path, so the stream is closed whether the read succeeded, was short,
            // or threw.
            IoUtils.safeClose(in);
        }
        return content;
    }

}
