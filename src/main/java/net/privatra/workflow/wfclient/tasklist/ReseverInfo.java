/*
 * A plain data holder for one reserve record. It keeps the table name, two insertion-ordered
 * column maps, the reference id, the source reference id, a subject and a process-type flag. Each
 * getter and setter reads or writes its field directly, with no checks.
 */
package net.privatra.workflow.wfclient.tasklist;

import java.util.LinkedHashMap;

public class ReseverInfo {
	/* 数据库表名 */
	String table;
	/* 对应表中的字段及其说明 */
	LinkedHashMap<String, String> colums;
	/**
	 * A second column map with the same String-to-String shape as colums; LinkedHashMap keeps the
	 * order of insertion.
	 */
	LinkedHashMap<String, String> searchColums;
	/* 对应PROCESS_REFERENCE表中的REFERENCE_ID字段 */
	String id;
	/* 对应PROCESS_REFERENCE表中的SOURCE_REFERENCE_ID字段 */
	String SOURCE_REFERENCE_ID;

	/**
	 * Stays null until setSUBJECT is called.
	 */
	String SUBJECT = null;
	
	/**
	 * Starts false; only setProcessType changes it.
	 */
	boolean isProcessType = false;

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LinkedHashMap<String, String> getColums() {
		return colums;
	}

	/**
	 * Stores the caller's map itself, not a copy, so later changes to that map show through
	 * getColums.
	 */
	public void setColums(LinkedHashMap<String, String> colums) {
		this.colums = colums;
	}

	public boolean isProcessType() {
		return isProcessType;
	}

	public void setProcessType(boolean isProcessType) {
		this.isProcessType = isProcessType;
	}

	public String getSOURCE_REFERENCE_ID() {
		return SOURCE_REFERENCE_ID;
	}

	public void setSOURCE_REFERENCE_ID(String source_reference_id) {
		SOURCE_REFERENCE_ID = source_reference_id;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String subject) {
		SUBJECT = subject;
	}

	public LinkedHashMap<String, String> getSearchColums() {
		return searchColums;
	}

	public void setSearchColums(LinkedHashMap<String, String> searchColums) {
		this.searchColums = searchColums;
	}
}
