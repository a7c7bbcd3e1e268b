/*
 * Extracts every entry of a zip archive under a target directory and restores each file's
 * timestamp. Entries whose resolved path leaves the target directory, or whose copy throws, are
 * skipped. Their names are appended, comma-separated, to missionFiles, which getMissionInfo
 * returns. That buffer is never cleared, so it accumulates across calls on the same instance.
 */
package com.zalrotia.workform.file.zip;

import com.zalrotia.commons.util.CommonsDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>Title: zip文件解压器</p>
 */

public class ZipUnziper implements Unziper {
  private static final String module= ZipUnziper.class.getName();

  private StringBuffer missionFiles= new StringBuffer("");

  public ZipUnziper() {}

  public void unzip(String sZipFile, String sTargetPath) throws IOException {
    sZipFile= sZipFile.replace('\\', '/');
    sTargetPath= sTargetPath.replace('\\', '/');
    // The trailing slash lets the later concatenation with an entry name form a child path.
    if (sTargetPath.charAt(sTargetPath.length() - 1) != '/') {
      sTargetPath+= "/";
    }
    if (CommonsDebug.infoOn()) {
      CommonsDebug.logInfo(new StringBuilder("开始将文件：").append(sZipFile).append("解压到文件夹：").append(sTargetPath).toString(), module);
    }
    ZipFile zip = null;
    try {
      zip = new ZipFile(sZipFile);
      // Appending the separator stops a sibling such as "/out2" from passing the prefix check for
      // "/out".
      String targetCanonical = new File(sTargetPath).getCanonicalPath() + File.separator;
      for (Enumeration entrys = zip.entries(); entrys.hasMoreElements(); ) {
        ZipEntry entry = (ZipEntry) entrys.nextElement();
        if (CommonsDebug.infoOn()) {
          CommonsDebug.logInfo(entry.getName(), module);
        }
        File newFile = new File(sTargetPath + entry.getName());
        // 跳过解压路径超出目标文件夹的条目
        if (!newFile.getCanonicalPath().startsWith(targetCanonical)) {
          if (missionFiles.length() > 0) {
            missionFiles.append(", ");
          }
          missionFiles.append(entry.getName());
          continue;
        }
        if (entry.isDirectory()) {
          // For a file entry whose parent directory does not exist, FileOutputStream throws; the
          // catch below records that entry.
          newFile.mkdirs();
        } else {
          InputStream in = null;
          FileOutputStream fos = null;
          try {
            in = zip.getInputStream(entry);
            fos = new FileOutputStream(newFile);
            byte[] buf = new byte[65535];
            int len = 0;
            // Copies in blocks until read returns -1 at the end of the entry.
            while ( (len = in.read(buf)) > 0) {
              fos.write(buf, 0, len);
            }
          } catch (Exception ex) {
            // A failed entry is recorded, and extraction continues with the next one.
            if (missionFiles.length() > 0) {
              missionFiles.append(", ");
            }
            missionFiles.append(entry.getName());
          } finally {
            try {
              in.close();
            } catch (Exception ex1) {}
            try {
              fos.close();
            } catch (Exception ex2) {}
          }
          // Runs even when the copy failed, stamping whatever file exists at that path.
          newFile.setLastModified(entry.getTime());
        }
      }
    } catch (IOException ex) {
      // I/O errors, such as failing to open the archive, propagate to the caller; other exceptions
      // are only printed.
      throw ex;
    } catch (Exception ex2) {
      ex2.printStackTrace();
    } finally {
      try {
        zip.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns an empty string when no entry was skipped or failed since the instance was created.
   */
  public String getMissionInfo() {
    return missionFiles.toString();
  }
}
