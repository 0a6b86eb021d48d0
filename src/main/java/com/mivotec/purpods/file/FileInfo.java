package com.mivotec.purpods.file;

import java.io.File;

/**
 * Name, path, size and kind of one file, as picked for upload.
 */
public class FileInfo {

    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean isDir;

    public static FileInfo getFileInfo(File f) {
        FileInfo info = new FileInfo();
        info.fileName = f.getName();
        info.filePath = f.getAbsolutePath();
        info.fileSize = f.length();
        info.isDir = f.isDirectory();
        return info;
    }
}
