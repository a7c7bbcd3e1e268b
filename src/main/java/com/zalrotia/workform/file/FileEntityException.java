package com.zalrotia.workform.file;

/**
 * <p>Description: 文件实体异常</p>
 */

public class FileEntityException
    extends Exception {
  /**
   * 构造函数
   */
  public FileEntityException() {}
  /**
   * 构造函数
   * @param message 异常描述信息
   */
  public FileEntityException(String message) {
    // Carries a message only; no cause is kept.
    super(message);
  }
}
