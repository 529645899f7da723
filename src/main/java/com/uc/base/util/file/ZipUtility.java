/*
 * Lists, extracts and builds ZIP archives on the local file system with java.util.zip streams. The
 * three readers open the archive by path, walk its entries once in stored order and close the
 * stream in a finally block. The listing methods only build File objects from entry names and
 * touch nothing on disk. Extraction writes each entry under a target folder after checking its
 * resolved path with FileUtils.isFileInFolder. Archiving starts in zipFolder, which opens the
 * output and hands it to the recursive zipFiles, which names each entry by its path relative to
 * the source's parent.
 */
package com.uc.base.util.file;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtility{

    /**
     * 获取压缩文件夹中所有的文件或文件夹(注意：如果压缩包中存在文件夹，则文件列表中会包括文件夹下面包含的总文件,即使是空文件夹)
     *
     * @param zipName
     * @throws IOException
     */
    public static List getFileList(String zipName, boolean includeFolder, boolean includeFile) throws IOException {
        // Entries are collected as File objects built from the archive's relative entry names, so
        // they resolve against the working directory rather than any extraction folder.
        List list = new ArrayList();
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipName));
        ZipEntry zipEntry = null;
        boolean isDir = false ;
        File file = null;
        String fileName = null;
        try {
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            isDir = zipEntry.isDirectory();
            fileName = zipEntry.getName();
            if(isDir){
                // Directory entry names end with a separator, so dropping the last character turns
                // "docs/img/" into "docs/img" before it becomes a File.
                fileName = fileName.substring(0, fileName.length()-1);
                file = new File(fileName);
                // With both flags false the result is empty, but the whole archive is still read.
                if(includeFolder){
                    list.add(file);
                }
            }else{
                file = new File(fileName);
                if(includeFile){
                    list.add(file);
                }
            }
        }
        } finally {
            zipInputStream.close();
        }

        return list;
    }

    /**
     * 获取指定压缩包中的第一个文件
     *
     * @param zipName
     * @throws IOException
     */
    public static List getOneFileList(String zipName) throws IOException {
        // The list holds at most one File: the first non-directory entry in archive order, or
        // nothing for an archive with no entries or only folders.
        List list = new ArrayList();
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipName));
        ZipEntry zipEntry = null;
        boolean isDir = false ;
        File file = null;
        String fileName = null;
        try {
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            isDir = zipEntry.isDirectory();
            fileName = zipEntry.getName();
            if(isDir){
                continue;
            }
            file = new File(fileName);
            list.add(file);
            break;
        }
        } finally {
            zipInputStream.close();
        }

        return list;
    }

    /**
     * 解压压缩包
     *
     * @param zipName
     *            压缩包名字
     * @param targetFolder
     *            解压文件夹
     * @throws IOException
     */
    public static void unZipFolder(String zipName, String targetFolder) throws IOException {
        // Entries are written in archive order, and each file creates its own missing parent
        // folders, so archives with no directory entries still extract into their tree.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipName));
        ZipEntry zipEntry = null ;
        String szName = "" ;
        try {
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing separator to get the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(targetFolder + File.separator + szName);
                // A folder path that resolves outside the target stops the loop in the same way as
                // the file check below.
                if (!FileUtils.isFileInFolder(folder, new File(targetFolder))) {
                    break;
                }
                folder.mkdirs();
            } else {
                File file = new File(targetFolder + File.separator + szName);

                // One entry outside the target folder ends the whole extraction, leaving earlier
                // entries written and later ones skipped.
                if (!FileUtils.isFileInFolder(file, new File(targetFolder))) {
                    // 文件名异常，文件路径不在目标路径内，退出解压
                    break;
                }

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                // inZip.read returns -1 at the end of the current entry, not the end of the
                // archive, so this loop copies exactly one entry's data before getNextEntry
                // advances.
                int len = 0;
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * 压缩文件夹
     *
     * @param srcfilefolderPath
     *            要压缩的文件或文件夹
     * @param zipFileName
     *            压缩完成的全路径
     * @description 将文件夹下的内容存入到压缩包里面: mainfoler(firstFoldere:secondFoule)---><zip.xx>
     *              srcfolderPath : mainfoler -----> fileName : zip.xx;
     *              mainfoler(zipUnzip) ---><zip.xx>(解压后zipUnzip)
     */
    public static boolean zipFolder(String srcfilefolderPath, String zipFileName) {

        // Returns true only when zipFiles reported success and finish() wrote the end of the
        // archive; any exception, including an output path that cannot be opened, gives false.
        FileOutputStream fileOutputSream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            // 创建ZIP
            fileOutputSream = new FileOutputStream(zipFileName);
            zipOutputStream = new ZipOutputStream(fileOutputSream);
            // 创建文件
            File file = new File(srcfilefolderPath);
            // Passing the parent folder plus a separator and the bare name makes every entry name
            // start with the source's own name, so "/sdcard/data" gives entries such as
            // "data/a.txt".
            boolean result = ZipUtility.zipFiles(file.getParent() + File.separator, file.getName(),
                    zipOutputStream);
            zipOutputStream.finish();
            return result;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.safeClose(fileOutputSream);
            IoUtils.safeClose(zipOutputStream);
        }
    }

    /**
     * Adds the file or tree at folderPath + filePath to the stream, using filePath as the entry
     * name and recursing into child names in the order File.list returns them. The results of the
     * recursive calls are not checked, so true here means only that this level raised no
     * exception; an exception inside a child goes to ExceptionHandler.
     */
    private static boolean zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) {
        if (zipOutputSteam == null) {
            return false ;
        }

        FileInputStream inputStream = null;
        try {

            File file = new File(folderPath + filePath);
            // 判断文件是否是文件夹
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(filePath);
                inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);
                int len = -1;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } else {

                String fileList[] = file.list();
                // 如果没有子文件, 则添加进去即可
                if (fileList.length <= 0) {
                    // An empty folder is stored as an entry whose name ends with the separator, so
                    // that it is recreated on extraction.
                    ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                }

                // 如果有子文件, 遍历子文件
                for (int i = 0; i < fileList.length; i++) {
                    zipFiles(folderPath, filePath + File.separator + fileList[i], zipOutputSteam);
                }
            }
            return true;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return false;
        } finally {
            // Every call, for files and folders alike, closes the current entry on the way out.
            if (zipOutputSteam != null) {
                try {
                    zipOutputSteam.closeEntry();
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
            IoUtils.safeClose(inputStream);
        }
    }
}
