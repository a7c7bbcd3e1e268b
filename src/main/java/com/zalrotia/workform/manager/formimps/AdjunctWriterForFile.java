package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilObject;
import com.zalrotia.workform.config.ClassConfig;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * <p>Description: 文件方式实现附件文本读写</p>
 */
public class AdjunctWriterForFile implements AdjunctWriter {

  private static ClassConfig config = null;
  /**
   * Shared by all instances. If creation fails, the error is only printed and dao stays null.
   */
  private static DatabaseAccessObject dao = null;

  static {
    try {
      dao = (DatabaseAccessFactory.getDatabaseAccessObject());
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 初始写类配置。
   */
  public static void init(ClassConfig config) {
    // Static and shared. It must be set before any file operation, because getRootPath reads
    // RootPath from it.
    AdjunctWriterForFile.config = config;
  }

  /**
   * 构造方法。
   */
  public AdjunctWriterForFile() {
  }

  /**
   * 删除附件主数据下的文本数据及其文件。
   * @param dataId String 附件主数据Id。
   * @param transaction WfTransaction 事务对象。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void deleteText(String dataId, WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    Map con = UtilMisc.toMap("DATAID", dataId,
                             "TYPENAME", "text");
    // 读取文件信息。
    List at = dao.queryData("ADJUNCTANDTEXT", con);
    // Files are deleted before the rows, and file deletion is not part of the transaction, so a
    // rollback restores the rows but not the files.
    deleteAdjunctFile(at);
    // 删除数据库数据。
    dao.deleteData("ADJUNCTANDTEXT", con, transaction);
  }


  /**
   * 根据附件主数据Id删除该主Id所有的附件数据。
   * @param dataId String 附件主数据Id。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void deleteAdjunct(String dataId, WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    Map con = UtilMisc.toMap("DATAID", dataId);
    // 读取文件信息。
    List at = dao.queryData("ADJUNCTANDTEXT", con);
    // Same order as deleteText: all files under the data Id first, then every row.
    deleteAdjunctFile(at);

    // 删除数据库数据。
    dao.deleteData("ADJUNCTANDTEXT", con, transaction);
  }

  /**
   * 根据附件主数据Id与附件Id（文本Id）删除相应的附件数据。
   * @param dataId String 附件主数据Id。
   * @param adjunctId String 附件数据Id。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void deleteAdjunct(String dataId,
                            String adjunctId,
                            WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    Map con = UtilMisc.toMap("DATAID", dataId, "ID",
                             adjunctId);
    // 读取文件信息。
    List at = dao.queryData("ADJUNCTANDTEXT", con);
    deleteAdjunctFile(at);
    // 删除数据库数据。
    dao.deleteData("ADJUNCTANDTEXT", con, transaction);
  }

  /**
   * 根据附件主数据Id，添加与该数据Id关联的附件。
   * @param dataId String 附件主数据Id。
   * @param adjuncts List 附件列表。
   * @param transaction WfTransaction 事务对象。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void insertAdjunct(String dataId,
                            List adjuncts,
                            WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    // 添加附件数据。
    Map map[] = new Map[adjuncts.size()];
    // FILENAME is dropped from each input map, so the file always gets the generated path. With
    // root /data, DATAID D1 and ID 7, the path is /data + separator + adjunctD1_7.dat. getFileName
    // stores that path back into FILENAME, and it is inserted with the row.
    for (int i = 0; i < adjuncts.size(); i++) {

      // 设置数据附件主数据Id。
      map[i] = (Map) adjuncts.get(i);
      map[i].put("DATAID", dataId);

      // 获取（添加）附件Id。
      map[i].put("ID",
                 dao.getSequenceId("WorkFormAdjunctId", transaction));

      // 设置附件（或文本）提交日期与时间。
      map[i].put("SUBTIME", UtilDateTime.nowTimestamp());

      // 将优化字段名称移除。
      map[i].remove("FILENAME");

      // 获取文件路径及名称。
      String name = getFileName(map[i]);

      // 将内容作为字节数组存放。
      FileOutputStream out = null;
      try {
        File f = new File(name);
        // An existing file is overwritten, because FileOutputStream truncates it.
        if (!f.exists()) {
          f.createNewFile();
        }
        out = new FileOutputStream(f);

        // CONTENT is removed from the map and serialized with UtilObject.getBytes. The bytes live
        // only in the file.
        byte[] b = getByteData(map[i].remove("CONTENT"));
        out.write(b);
        out.flush();
      }
      catch (java.io.FileNotFoundException ex) {
        throw ex;
      }
      catch (java.io.IOException ex) {
        throw ex;
      }
      finally {
        // The stream is closed on both success and failure.
        if (out != null) {
          out.close();
        }
      }
      // The row keeps an empty CONTENT, since the real content is in the file.
      map[i].put("CONTENT", "");

    }

    // Files are written before the rows are inserted, so a failed insert leaves the files on disk.
    dao.insertData("ADJUNCTANDTEXT", map,
                   transaction);
  }

  /**
   * 根据附件主数据Id获取与该数据Id关联的附件数据。
   * @param dataId String 附件主数据Id。
   * @return List 在指定业务数据对象中的附件情况数据（列表中存放Map的MapName与MapValue）。
   * @throws DatabaseAccessException
   * @throws IOException
   */

  public List readAdjunct(String dataId) throws DatabaseAccessException,
      IOException {

    return readAdjunct(dataId, true);
  }

  /**
   * 根据附件主数据Id与附件（文本）Id获取一条附件（文本）数据。
   * @param dataId String 附件主数据Id。
   * @param adjunctId String 附件（文本）Id。
   * @return Map 指定附件（文本）数据。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public Map readAdjunct(String dataId, String adjunctId) throws
      DatabaseAccessException, IOException {

    List data = dao.queryData("ADJUNCTANDTEXT", UtilMisc.toMap(
        "DATAID", dataId, "ID", adjunctId));
    if (data.size() <= 0) {
      return null;
    }
    Map item = (Map) data.get(0);
    // CONTENT is replaced by the deserialized file contents, or by null when the file is missing.
    Object content = readAdjunctFile(item);
    item.put("CONTENT", content);
    return item;
  }

  /**
   * 读取附件文件。
   * @param item Map 附件描述信息。
   * @return Object 附件内容。
   * @throws java.io.IOException
   */
  private Object readAdjunctFile(Map item) throws java.io.IOException {

    String name = getFileName(item);

    // 存在文件。
    File f = new File(name);
    // A missing file gives null content rather than an error.
    if (!f.exists()) {
      return null;
    }

    // 取出字节数据。
    FileInputStream in = null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      in = new FileInputStream(f);

      // This is only the chunk size. Files of any length are read in full.
      byte[] tmp = new byte[65534];
      int len = 0;
      // read returns -1 at end of file, which ends the loop.
      while ( (len = in.read(tmp)) > 0) {
        out.write(tmp, 0, len);
      }
      out.flush();

      // 转换字节数据为对象。
      return getObjectData(out.toByteArray());
    }
    catch (java.io.FileNotFoundException ex) {
      throw ex;
    }
    catch (java.io.IOException ex) {
      throw ex;
    }
    finally {
      out.close();
      if (in != null) {
        in.close();
      }
    }
  }

  /**
   * 删除附件文件。
   * @param data List 附件数据信息。
   */
  private void deleteAdjunctFile(List data) {

    for (int i = 0; i < data.size(); i++) {
      Map item = (Map) data.get(i);

      // 文件路径及名称。
      String name = getFileName(item);

      // 存在文件。
      File f = new File(name);
      // Missing files are skipped, so repeated deletes do not fail here.
      if (f.exists()) {
        try {
          f.delete();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 获取文件路径。
   * @return String 文件路径。
   */
  private String getRootPath() {
    return config.getInitParameter("RootPath");
  }

  /**
   * 获取文件名称（含路径）
   * @param item Map 附件描述数据。
   * @return 附件文件名称。
   */
  private String getFileName(Map item) {

    String name = (String) item.get("FILENAME");
    // A stored FILENAME is used as is. Otherwise the path is rebuilt from RootPath, DATAID and ID,
    // then written back into the map.
    if (name == null || "".equals(name.trim())) {
      name = getRootPath() + File.separator
          + "adjunct" + item.get("DATAID")
          + "_" + item.get("ID") + ".dat";
      item.put("FILENAME", name);
    }
    return name;
  }

  /**
   * 将对象数据转换为字节数组存储。
   * @param data Object 待转换的对象数据。
   * @return byte[] 待转换的对象数据对应的字节数组。
   */
  private byte[] getByteData(Object data) {

    return (UtilObject.getBytes(data));
  }

  /**
   * 将字节数据转换为对应的对象数据。
   * @param data byte[] 待转换的字节数据。
   * @return Object 转换后的对象数据。
   */
  private Object getObjectData(byte[] data) {
    return UtilObject.getObject(data);
  }

  /**
   * 根据附件主数据Id获取与该数据Id关联的附件数据。
   * @param dataId String 附件主数据Id。
   * @param isContent boolean 是否读取附件文件内容。
   * @return List 在指定业务数据对象中的附件情况数据（列表中存放Map的MapName与MapValue）。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public List readAdjunct(String dataId, boolean isContent) throws
      DatabaseAccessException, IOException {

    // 读取附件数据。
    List data = dao.queryData("ADJUNCTANDTEXT",
                              UtilMisc.toMap("DATAID", dataId));
    // Without content, rows come back as stored, with CONTENT holding the empty string written at
    // insert.
    for (int i = 0; i < data.size(); i++) {
      Map item = (Map) data.get(i);

      if (isContent) {
        // 读取文件内容。
        Object content = readAdjunctFile(item);
        item.put("CONTENT", content);

      }
    }
    return data;
  }
}
