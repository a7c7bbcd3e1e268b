/*
 * Service contract over WfUniprocessView objects. It covers forwarding a record to new recipient
 * units, together with insert, update, delete, single lookup, and paged or unpaged queries.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.service;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;

public interface IWfUniprocessService {
    /**
     * In WfUniprocessServiceImpl, updateOpn 1 updates the given record and 2 inserts it; any other
     * value leaves it untouched. After that, one new record is created for each recipient listed
     * in map.
     */
    void forward(WfUniprocessView wfUniprocessView,Map map,int updateOpn);

	 void deleteWfUniprocess(String id);

	 WfUniprocessView getWfUniprocessView(String id);

	 /**
	  * 返回一个多行的数据集.并包括分页信息
	  * @param rowSelection
	  * @param param
	  * @return
	  */
	 Page getAllWfUniprocess(RowSelection rowSelection, Map param);

	 List getAllWfUniprocessNoPage(Map param);

	 /**
	  * 将一个WfUniprocessView在库中保存.
	  * @param wfUniprocessView
	  * @return
	  */
	 WfUniprocessView insertWfUniprocess(WfUniprocessView wfUniprocessView);

	 WfUniprocessView updateWfUniprocess(WfUniprocessView wfUniprocessView);

}
