/*
 * Reads and writes files: paths built from an SD-card root prefix, stream copies into new files,
 * and whole text assets read into one string. Most instance methods prepend SDPATH, so their paths
 * depend on which constructor set it. writeFromInput and the two-argument isFileExist take a full
 * path instead. getJson is static and reads only from the app's assets.
 */
package com.mivotec.purpods.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Root prefix joined by plain string concatenation, so names passed in must not start with a
     * separator of their own.
     */
    private String SDPATH;

    public String getSDPATH() {
        return SDPATH;
    }

    public FileUtils() {
    }

    /**
     * Sets the prefix to the external storage directory followed by a slash, whatever string is
     * passed.
     */
    public FileUtils(String SDPATH) {
        this.SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 在SD卡上创建文件
     *
     */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // The boolean from createNewFile is ignored, so an existing file is returned as it is. A
        // missing parent directory surfaces as an IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     *
     */
    public File createDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path level. Its result is ignored, so an existing directory
        // causes no error.
        dir.mkdir();
        return dir;
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * Does not use SDPATH; path and name are joined with a slash.
     */
    public boolean isFileExist(String path, String fileName) {
        File file = new File(path + "/" + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The directory must exist before the file is created in it. path is joined to
            // fileName directly, so it needs its own trailing separator: path "apk/" and name
            // "a.apk" give SDPATH + "apk/a.apk".
            createDir(path);
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int temp;
            // Copies in 4 KB chunks until read returns -1. The input stream is left open for the
            // caller to close.
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
                output.flush();
            }
        } catch (IOException e) {
            // Errors are only printed. The returned File can therefore be null, if the failure
            // came before creation, or point at a partly written file.
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 将一个InputStream里面的数据写入到指定路径的文件中
     */
    public File writeFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // No directory is created here, so path must already exist. Otherwise the
            // FileOutputStream fails and the File object is returned anyway.
            file = new File(path + File.separator + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * 将一个文件专成json数据
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine drops line breaks, so the lines are concatenated with nothing between them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On a missing asset or a read error, the text read so far is returned, which may be
        // empty.
        return stringBuilder.toString();
    }
}
