/*
 * Implements the M8 scheme: each byte is XORed with an eight-entry key, cycling by position, and
 * two checksum bytes derived from the XOR of all plaintext bytes are appended. encode wraps
 * m8Encode into an EncryptionData tagged with this handler's coding and key type. The static
 * helpers apply the same transform with LOCAL_M8_KEY to streams, files up to MAX_FILE_SIZE and
 * strings, optionally gzipping before encoding or unzipping after decoding. Decoding reverses the
 * XOR, and when the recomputed checksum does not match the two trailing bytes it returns null
 * instead of data.
 */
package com.uc.base.util.endecode;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.EncryptionFactory.EnCodingType;
import com.uc.base.util.endecode.EncryptionFactory.M8KeyType;
import com.uc.base.util.io.IoUtils;
import com.uc.util.base.endecode.EndecodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * <pre>
 * 概要:M8处理协议
 *
 * 处理方式：
 *        encode
 * 状态管理：
 *        no
 * 内部类:
 *      no
 */
public class M8EncryptionHandler extends IEncryptionHandler {

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes; the small-file methods return false without reading any
     * file longer than this.
     */
    public final static int MAX_FILE_SIZE = 8 * 1024 * 1024;
    /** 本地M8 的 KEY */
    public static final int LOCAL_M8_KEY[] = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /** INTER 类型 M8 的 KEY */
    public static final int INTER_M8_KEY[] = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /** COMMON 类型 M8 的 KEY */
    public static final int COMMON_M8_KEY[] = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Neither field is reassigned in this class, so every instance tags its output as M8 with the
     * LOCAL key type, which become header codes 1 and 3.
     */
    private EnCodingType mCodingType = EnCodingType.M8;

    private M8KeyType mCodingKeyType = M8KeyType.LOCAL;

    /**
     * 包内构造.
     */
    M8EncryptionHandler() {
    }

    @Override
    public EncryptionData encode(byte[] data) {
        EncryptionData edata = null;
        // The key comes from the key type; if it is null or does not have exactly 8 entries,
        // m8Encode returns null and the EncryptionData is built with a null body.
        byte[] res = m8Encode(data, mCodingKeyType.getKeyData());
        edata = new EncryptionData();
        edata.setCodingType(mCodingType, mCodingKeyType);
        edata.setData(res);
        return edata;
    }

    /**
     * <pre>
     * 从输入流读取并用本地KEY解码数据
     *
     * @param input M8编码数据的输入流
     * @return 解码后的字符串(UTF-8)
     */
    public static String m8DecodeStrFromFile(InputStream input) {
        String result = null;
        try {
            // Reads the stream to its end, and the stream is closed here, so the caller cannot
            // reuse it afterwards.
            byte[] tmp = IoUtils.toByteArray(input);
            input.close();
            byte[] res = m8Decode(tmp, LOCAL_M8_KEY);
            if (res != null && res.length > 0) {
                int resLen = res.length;
                // Only one trailing '\n' is dropped; for example, decoded bytes "abc\n" give
                // "abc", while "abc\n\n" gives "abc\n".
                if (res[resLen - 1] == '\n') {
                    result = new String(res, 0, resLen - 1, "UTF-8");
                } else {
                    result = new String(res, "UTF-8");
                }
            }
        } catch (Exception e) {
            // On any exception the result stays null.
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

    /**
     * <pre>
     * 读取文件并用本地KEY解码数据
     *
     * @param filePath M8编码文件路径
     * @return 解码后的字符串
     */
    public static String m8DecodeStrFromFile(String filePath) {
        String result = null;
        File infile = new File(filePath);
        if (infile.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(infile);
                // The buffer is sized to the file's length when it is read, cast to int.
                byte[] tmp = new byte[(int) infile.length()];
                input.read(tmp);
                input.close();
                byte[] res = m8Decode(tmp, LOCAL_M8_KEY);
                if (res != null && res.length > 0) {
                    int resLen = res.length;
                    if (res[resLen - 1] == '\n') {
                        // Unlike the stream overload, this decodes the text with the platform
                        // default charset rather than UTF-8.
                        result = new String(res, 0, resLen - 1);
                    } else {
                        result = new String(res);
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            } finally {
                IoUtils.safeClose(input);
            }
        }
        return result;
    }

    /**
     * 解码小的M8文件，末尾2字节作为校验
     *
     * @param inFilePath 待解码的文件路径
     * @param outFilePath 解码结果输出的文件路径，如果设置了zipIt的情况下，会先解压再输出
     * @return true:解码成功，false:解码失败
     */
    public static boolean m8DecodeSmallFile(String inFilePath, String outFilePath, boolean zipIt) {
        // Returns false for null paths before touching the file system.
        if (null == inFilePath || inFilePath == "" || null == outFilePath || outFilePath == "") {
            return false;
        }

        File infile = new File(inFilePath);
        boolean result = false;
        if (infile.exists() && infile.length() <= MAX_FILE_SIZE) {
            // When input and output are the same path, the output goes to path + ".tmp" and
            // replaces the input only after a successful write.
            boolean overWrite = outFilePath.equals(inFilePath);
            if (overWrite) {
                outFilePath += ".tmp"; // 输出到一个临时文件,以免影响读取infile
            }
            File outFile = new File(outFilePath);
            FileInputStream input = null;
            FileOutputStream output = null;
            try {
                input = new FileInputStream(infile);
                byte[] tmp = new byte[(int) infile.length()];
                input.read(tmp);
                input.close();
                byte[] res = m8Decode(tmp, LOCAL_M8_KEY);
                // A null result, from a checksum mismatch or input shorter than two bytes, takes
                // the else branch and leaves result false.
                if (res != null && res.length >= 0) {
                    if (zipIt) {
                        // Decompression happens after decoding, the reverse of the order
                        // m8EncodeSmallFile uses when zipIt is set.
                        res = EndecodeUtil.unZipData(res);
                    }
                    output = new FileOutputStream(outFile);
                    output.write(res);
                    output.flush();
                    output.close();
                    // In overwrite mode the original file is deleted and the .tmp file is renamed
                    // onto its path.
                    if (overWrite) {
                        // 替换
                        infile.delete();
                        outFile.renameTo(infile);
                    }
                    result = true;
                } else {
                    IoUtils.safeClose(output);
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            } finally {
                IoUtils.safeClose(input);
                IoUtils.safeClose(output);
            }
        }
        return result;
    }

    /**
     * 加密小的M8文件，末尾2字节作为校验
     * @param inFilePath 待加密的文件路径
     * @param outFilePath 加密结果输出的文件路径，如果设置了zipIt情况，会先压缩再加密
     * @param zipIt 是否先压缩文件内容
     * @return true:加密成功，false:加密失败
     */
    public static boolean m8EncodeSmallFile(String inFilePath, String outFilePath, boolean zipIt) {
        if (null == inFilePath || inFilePath == "" || null == outFilePath || outFilePath == "") {
            return false;
        }

        File infile = new File(inFilePath);
        boolean result = false;
        if (infile.exists() && infile.length() <= MAX_FILE_SIZE) {
            boolean overWrite = outFilePath.equals(inFilePath);
            if (overWrite) {
                outFilePath += ".tmp"; // 输出到一个临时文件,以免影响读取infile
            }
            File outFile = new File(outFilePath);
            FileInputStream input = null;
            FileOutputStream output = null;
            try {
                input = new FileInputStream(infile);
                output = new FileOutputStream(outFile);

                byte[] tmp = new byte[(int) infile.length()];
                input.read(tmp);
                input.close();
                if (zipIt) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compresses in memory; gzipOut.close() finishes the gzip stream and writes
                    // its trailer into baos, so toByteArray is read after the close to get
                    // complete data.
                    GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
                    gzipOut.write(tmp);
                    baos.flush();
                    baos.close();
                    gzipOut.close();
                    tmp = baos.toByteArray();
                    // Empty compressed output ends the method early with false.
                    if (null == tmp || tmp.length <= 0) {
                        output.close();
                        return result;
                    }
                }
                // The encoded output is always two bytes longer than its input, whether raw or
                // gzipped.
                byte[] res = m8Encode(tmp, LOCAL_M8_KEY);
                if (res != null && res.length >= 0) {
                    output.write(res);
                    output.flush();
                    output.close();
                    if (overWrite) {
                        // 替换
                        infile.delete();
                        outFile.renameTo(infile);
                    }
                    result = true;
                } else {
                    output.close();
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            } finally {
                IoUtils.safeClose(input);
                IoUtils.safeClose(output);
            }
        }
        return result;
    }

    /**
     * <pre>
     * 解码数据, 按指定编码格式转换为字符串
     *
     * @param data 解码M8字节数据
     * @return 解码后的字符串
     */
    public static String m8Decode(byte[] data, int[] key, String codeset, int offset) {
        String res = null;
        // The argument order here is (data, offset, key), which differs from this overload's own
        // (data, key, codeset, offset).
        byte[] result = m8Decode(data, offset, key);
        if (result != null) {
            try {
                // An unsupported charset name is handled by the catch below, and null is returned.
                res = new String(result, codeset);
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return res;
    }

    /**
     * 解码数据, 不指定编码格式
     *
     * @param data 解码M8字节数据
     * @return 解码后的字节数组
     */
    public static byte[] m8Decode(byte[] data, int[] key) {
        return m8Decode(data, 0, key);
    }

    /**
     * <pre>
     * 解码数据, 不指定编码格式, 可指定字偏移量
     *
     * @param data 解码M8字节数据
     * @return 解码后的字节数组
     */
    public static byte[] m8Decode(byte[] data, int offset, int[] key) {
        // Preconditions: offset is non-negative, at least two bytes follow it for the checksum,
        // and the key has exactly 8 entries; otherwise the method returns null.
        if (offset < 0 || data == null || (data.length - offset) < 2 || key == null || key.length != 8) {
            return null;
        }

        byte[] result = null;
        byte count = 0;
        try {
            // The payload length excludes the two trailing checksum bytes; for example, 10 bytes
            // at offset 2 give len = 6.
            int len = data.length - 2 - offset;
            result = new byte[len];

            for (int i = 0; i < len; i++) {
                // The key index i % 8 counts from the start of the payload, not from the start of
                // the array, so the offset does not shift the key phase.
                result[i] = (byte) (data[i + offset] ^ key[i % 8]);
                // count ends as the XOR of all decoded bytes, which equals the plaintext XOR that
                // m8Encode folded into its checksum.
                count ^= result[i];
            }

            // 校验抛错
            if (data[len + offset] != (byte) ((count ^ key[0]) & 0xFF)
                    || data[len + 1 + offset] != (byte) ((count ^ key[1]) & 0xFF)) {
                // If either checksum byte differs, the whole decoded array is discarded.
                result = null;
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            result = null;
        }
        return result;
    }

    /**
     * <pre>
     * 编码数据
     *
     * @param data 需要编码的数据
     * @return m8编码后的字节数组
     */
    public static byte[] m8Encode(byte[] data, int[] key) {
        byte[] result = null;
        // Null data or a key without exactly 8 entries gives null; empty data gives just the two
        // checksum bytes.
        if (null != data && key != null && key.length == 8) {
            byte count = 0;
            try {
                int len = data.length;
                result = new byte[len + 2];

                for (int i = 0; i < len; i++) {
                    byte t = data[i];
                    result[i] = (byte) (t ^ key[i % 8]);
                    // The checksum is taken over the plaintext bytes; for example, data {0x01,
                    // 0x02} gives count 0x03, stored as 0x03 ^ key[0] and 0x03 ^ key[1].
                    count ^= t;
                }

                // 校验抛错
                result[len] = (byte) (count ^ key[0]);
                result[len + 1] = (byte) (count ^ key[1]);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * <pre>
     * 解码数据
     *
     * @param data 解码M8字节数据
     * @return 解码后的字符串
     */
    public static String m8Decode(byte[] data, int[] key, String codeset) {
        // Decodes from offset 0, with the whole array treated as payload followed by two checksum
        // bytes.
        return m8Decode(data, key, codeset, 0);
    }

}
