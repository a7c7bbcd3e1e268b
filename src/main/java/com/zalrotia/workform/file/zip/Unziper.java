/*
 * Contract for extractors: unzip an archive under a path, then report text.
 */
package com.zalrotia.workform.file.zip;

import java.io.IOException;

/**
 * <p>Description: 文件解压接口，所有的实现类均需要实现本接口</p>
 */
public interface Unziper {
  public void unzip(String sZipFile, String sTargetPath) throws IOException;
  public String getMissionInfo();
}
