/*
 * Loads a whole file into memory as one byte array, reading it in 8 KB chunks.
 */
package com.calleto.androidcssrdp.utils.OCRUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads picture files for the text-recognition service.
 */
public class FileUtil {

    /** All bytes of the file. */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        File file = new File(filePath);
        // A missing file is reported by its path before any stream opens.
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // The buffer is sized to the file length up front, and it still grows if more bytes
        // arrive.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The input stream is closed even when a read throws.
            in.close();
        }
    }
}
