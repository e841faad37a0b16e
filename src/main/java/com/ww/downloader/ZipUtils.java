/*
 * Extracts a zip archive into one target directory in a single pass over its entries, copying each
 * file through one shared 8 KB buffer. The directory is created up front, and the archive and each
 * entry's streams are closed in finally blocks.
 */
package com.ww.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 资源包解压。文件按文件名直接放在目标目录下（包内的子目录被拍平），
 * 与 CustomDownLoader.getCustomFile 只按文件名查找一致；同名文件后解压的覆盖先解压的。
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    public static void upZipFile(File zipFile, String folderPath) throws Exception {
        File destDir = new File(folderPath);
        // Fails before the archive is opened if the target directory is missing and cannot be
        // made.
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[BUFFER_SIZE];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped because the output is flat; the files under them
                // still arrive as their own entries.
                if (entry.isDirectory()) {
                    continue;
                }
                // Backslashes become slashes first, so File.getName strips either path style:
                // "res\img\a.png" and "res/img/a.png" both give "a.png".
                String name = new File(entry.getName().replace('\\', '/')).getName();
                // These base names do not name a file inside destDir, so such entries are dropped.
                if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
                    continue;
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(new File(destDir, name));
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
