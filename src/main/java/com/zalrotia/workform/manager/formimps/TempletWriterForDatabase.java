/*
 * Stores and reads print-template rows in the FORMPRINTTEMPLET table through one
 * DatabaseAccessObject shared by all instances and obtained once when the class loads. Deletes and
 * reads filter on a single column: form id, process id or row id. Inserts first give each row a
 * new ID from the "FormPrintTempletId" sequence. Updates match on the map's "id" entry. Writes run
 * in the caller's WfTransaction, while reads take no transaction.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.TempletWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

public class TempletWriterForDatabase implements TempletWriter {
	private static DatabaseAccessObject dao = null;
	static{
		try {
			// Runs once at class load; a failure is only printed, and dao then stays null.
			dao = DatabaseAccessFactory.getDatabaseAccessObject();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public TempletWriterForDatabase(){}
	public void deleteTemplet(String formId, WfTransaction transaction) throws DatabaseAccessException,IOException {
		dao.deleteData("FORMPRINTTEMPLET", UtilMisc.toMap("FORMID",formId), transaction);		
	}
	public void deleteModelTemplet(String processId, WfTransaction transaction) throws DatabaseAccessException,IOException {
		dao.deleteData("FORMPRINTTEMPLET", UtilMisc.toMap("PROCESSID",processId), transaction);		
	}

	public void delete(String id, WfTransaction transaction) throws DatabaseAccessException,IOException {
		dao.deleteData("FORMPRINTTEMPLET", UtilMisc.toMap("ID",id), transaction);				
	}

	/**
	 * Each list element must be a Map, and it is changed in place to gain an "ID" entry. The
	 * sequence is called once per row, then all rows go to insertData in one call; an empty list
	 * passes a zero-length array.
	 */
	public void insertTemplet(List templetDatas, WfTransaction transaction) throws DatabaseAccessException,IOException {
		Map[] data = new Map[templetDatas.size()];
		for(int i=0;i < templetDatas.size();i++){
			data[i] = (Map)templetDatas.get(i);
			data[i].put("ID", dao.getSequenceId("FormPrintTempletId", transaction));
		}
		dao.insertData("FORMPRINTTEMPLET", data, transaction);				
	}

	/**
	 * Writes the new sequence value into the caller's map before inserting it, so the caller can
	 * read the assigned ID afterwards.
	 */
	public void insertTemplet(Map templetData, WfTransaction transaction) throws DatabaseAccessException,IOException {
		templetData.put("ID", dao.getSequenceId("FormPrintTempletId", transaction));
		dao.insertData("FORMPRINTTEMPLET", templetData, transaction);		
	}

	/**
	 * The condition uses the value under the lowercase key "id", and the whole map, including that
	 * entry, is passed as the new column values.
	 */
	public void updateTemplet(Map templetData, WfTransaction transaction) throws DatabaseAccessException,IOException {
		Map cons = new HashMap();
		cons.put("id", templetData.get("id"));
		dao.updateData("FORMPRINTTEMPLET", cons, templetData, transaction);
	}

	public List readTemplet(String formId) throws DatabaseAccessException,IOException {		
		return dao.queryData("FORMPRINTTEMPLET", UtilMisc.toMap("FORMID",formId));		
	}
	public List readTempletModel(String processId) throws DatabaseAccessException,IOException {		
		return dao.queryData("FORMPRINTTEMPLET", UtilMisc.toMap("PROCESSID",processId));		
	}
	/**
	 * Returns the first matching row, or a new empty HashMap when none match, so callers get a map
	 * rather than null.
	 */
	public Map getTemplet(String id) throws DatabaseAccessException,IOException{		
		List list = dao.queryData("FORMPRINTTEMPLET", UtilMisc.toMap("ID",id));
		if(list.size()>0){			
			return (Map)list.get(0);
		}else{
			return new HashMap();
		}
	}
}
