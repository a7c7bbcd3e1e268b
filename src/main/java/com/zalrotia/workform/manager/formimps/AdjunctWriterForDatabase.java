package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * <p>Description: 数据库方式实现附件文本读写</p>
 */
public class AdjunctWriterForDatabase implements AdjunctWriter {

  private static DatabaseAccessObject dao = null;

  static {
    // Shared by all instances. If creation fails, the error is only printed and dao stays null.
    try {
      dao = DatabaseAccessFactory.getDatabaseAccessObject();
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 构造方法。
   */
  public AdjunctWriterForDatabase() {
  }

  /**
   * 删除附件主数据下的文本数据。
   * @param dataId String 附件主数据Id。
   * @param transaction WfTransaction 事务对象。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void deleteText(String dataId, WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    // Deletes only the rows with TYPENAME text under this data Id.
    dao.deleteData("ADJUNCTANDTEXT",
                   UtilMisc.toMap("DATAID",
                                  dataId,
                                  "TYPENAME",
                                  "text"),
                   transaction);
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
                            WfTransaction transaction) throws DatabaseAccessException,
      IOException {

    // 删除数据库数据。
    dao.deleteData("ADJUNCTANDTEXT",
                   UtilMisc.toMap("DATAID",
                                  dataId,
                                  "ID",
                                  adjunctId),
                   transaction);
  }

  /**
   * 根据附件主数据Id删除该主Id所有的附件数据。
   * @param dataId String 附件主数据Id。
   * @param transaction WfTransaction 事务对象。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public void deleteAdjunct(String dataId, WfTransaction transaction) throws
      DatabaseAccessException, IOException {

    // Deletes every row under the data Id, text and attachments alike.
    dao.deleteData("ADJUNCTANDTEXT",
                   UtilMisc.toMap("DATAID", dataId),
                   transaction);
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
    // Writes into the caller's maps. DATAID, a new ID and SUBTIME overwrite any values already
    // present. Each row takes its own sequence value within the given transaction.
    for (int i = 0; i < adjuncts.size(); i++) {

      // 设置数据附件主数据Id。
      map[i] = (Map) adjuncts.get(i);
      map[i].put("DATAID", dataId);

      // 获取（添加）附件Id。
      map[i].put("ID", dao.getSequenceId("WorkFormAdjunctId", transaction));

      // 设置附件（或文本）提交日期与时间。
      map[i].put("SUBTIME", UtilDateTime.nowTimestamp());

    }

    // All rows go in a single insert call. An empty list yields an empty array.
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

    // The single-argument form always reads the content.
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
    // Returns null when no row matches. When several rows match, only the first is returned.
    if (data.size() <= 0) {
      return null;
    }
    return (Map) data.get(0);
  }

  /**
   * 根据附件主数据Id获取与该数据Id关联的附件数据。
   * @param dataId String 附件主数据Id。
   * @param isContent boolean 是否读取附件内容。
   * @return List 在指定业务数据对象中的附件情况数据（列表中存放Map的MapName与MapValue）。
   * @throws DatabaseAccessException
   * @throws IOException
   */
  public List readAdjunct(String dataId, boolean isContent) throws
      DatabaseAccessException, IOException {

    // The two branches differ only in the table queried and the column list taken from
    // UtilDatabase.
    if (isContent) {
      // 读取附件数据。
      List readList = dao.queryDataByAnd("ADJUNCTANDTEXT",
                                         UtilMisc.toMap(
          "DATAID", dataId),
                                         UtilDatabase.
                                         getAdjunctAndTextColumnList());
      return readList;
    }
    else {
      // 不需附件内容时，使用优化表查询。
      // 读取附件数据。
      List readList = dao.queryDataByAnd("VADJUNCTANDTEXT",
                                         UtilMisc.toMap(
          "DATAID", dataId),
                                         UtilDatabase.
                                         getVAdjunctAndTextColumnList());
      return readList;
    }
  }

}
