package net.privatra.workflow.wfclient.taskinfo.uniProcess.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;

/**
 * 数据访问操作接口,该接口定义对WfUniprocess表的数据操作: 插入,更新,删除等.
 */
public interface IWfUniprocessDao {
	 /**
	  * 根据不同的参数对数据库记录进行删除.
	  */
	 void deleteWfUniprocess(String id);
	 /**
	  * 取得数据库中WfUniprocess数据表中的一行记录,并以Data对象展示.
	  */
	 WfUniprocess getWfUniprocess(String id);
	 /**
	  * 在Map中的一系列过滤条件的制约下返回一个多行的数据集(分页数据集).
	  */
	 Page getAllWfUniprocess(RowSelection rowSelection, Map map);
	 /**
	  * 在Map中的一系列过滤条件的制约下返回多行数据集(无分页信息).
	  */
	 List getAllWfUniprocessNoPage(Map map);
	 /**
	  * 在数据库中插入一个新数据.
	  */
	 WfUniprocess insertWfUniprocess(WfUniprocess wfUniprocess);
	 /**
	  * 更新不同的数据库数据集.
	  */
	 WfUniprocess updateWfUniprocess(WfUniprocess wfUniprocess);

}
