/*
 * Computes file fingerprints: hex strings of the public keys that signed an archive's classes.dex
 * entry, and hex MD5 digests of files. Both read their input in 8 KiB chunks and close their
 * streams quietly in finally blocks. The shared toHex renders every byte as two lowercase hex
 * digits.
 */
package com.uc.base.aerie;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class FileChecksum {
    public static String[] getDexCertificates(String apkFile) throws IOException {
        byte[] readBuffer = new byte[8192];
        String certificates[];
        BufferedInputStream jarInputStream = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkFile);

            JarEntry jarEntry = jarFile.getJarEntry("classes.dex");
            // A missing classes.dex entry or an unsigned entry yields null rather than an empty
            // array.
            if(jarEntry == null) {
                return null;
            } else {
                jarInputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                // The entry is read to its end and discarded because JarEntry.getCertificates
                // returns certificates only once the entry's data has been fully read and
                // verified.
                for(int lenRead = 0; (lenRead = jarInputStream.read(readBuffer, 0, readBuffer.length)) != -1;) {
                }
                Certificate[] certs = jarEntry.getCertificates();
                if(null == certs) {
                    return null;
                }
                certificates = new String[certs.length];
                for(int i = 0; i < certs.length; ++i) {
                    certificates[i] = toHex(certs[i].getPublicKey().getEncoded());
                }
            }
        } finally {
            StreamUtils.closeQuietly(jarFile);
            StreamUtils.closeQuietly(jarInputStream);
        }

        return certificates;
    }

    private static String toHex(byte[] array) {
        String digest = null;
        // A null or empty array returns null, not an empty string.
        if(null != array && array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                // Masking with 0xFF turns negative bytes positive. For example, byte -1 gives
                // "ff", and byte 10 gives "a", which the pad check below turns into "0a".
                String s = Integer.toHexString(0xFF & array[i]);
                int pad = 2 - s.length();
                if(pad > 0) {
                    sb.append(0);
                }
                sb.append(s);
            }
            digest = sb.toString();
        }
        return digest;
    }

    /**
     * 对文件进行MD5校验
     */
    public static String md5(File file) {
        MessageDigest messageDigest = null;
        BufferedInputStream in = null;
        try {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // An unavailable MD5 algorithm is reported as an empty string, while I/O errors
                // propagate.
                return "";
            }

            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[8192];

            int len;
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }

            return toHex(messageDigest.digest());
        } catch (IOException e) {
            // The checked IOException escapes unwrapped even though the method declares no throws
            // clause.
            throw sneakyThrow(e);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
