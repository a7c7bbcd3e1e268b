/*
 * Implements DatabaseAccessObject without touching any store. The schema, delete and update calls
 * do nothing, and the delete and update calls return 0. Inserts hand back the caller's own
 * argument. Queries return null or an empty list. Only sequence numbering does real work:
 * getSequenceId and getTableSequenceId share one static counter, so ids are unique within one
 * loaded class and start again at 10000 each time the class is loaded, whatever key name or
 * transaction is passed.
 */
package com.zalrotia.workform.manager.database;

import com.zalrotia.commons.util.dbCondition.DBCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

public class DAOImplement implements DatabaseAccessObject 
{
    /**
     * One counter for every instance and every key name; the first id handed out is "10000".
     */
    static long sequenceId=10000;

	public void addField(String tableName, String[] fields)
        throws DatabaseAccessException
     {

	}

    public void createForeignKey(String masterTable,
            String slaveTable, java.util.Map masterTableToSlaveTableMap,
            boolean isCascadeUpdate )
        throws DatabaseAccessException
    {

    }

	public void createTable(
            String tableName,
            String[] fields,
            String[] typeAndKeys )
        throws DatabaseAccessException
    {

	}

    public int deleteCommonSubData(
            String tableName,
            String rootKeyName,
            String rootKeyValue,
            String wfKeyName,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return 0;
    }

    public int deleteData(String type, java.util.Map condition,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return 0;
    }

	public void deleteTable(String tableName)
        throws DatabaseAccessException
    {

	}

    public String getSequenceId(String sequenceKeyName, WfTransaction transaction)
            throws DatabaseAccessException 
    {
        
        // Locks on the class object rather than this, because the counter is static; without the
        // lock, two threads on different instances could read the same value and get the same id.
        synchronized (DAOImplement.class)
        {
            // Post-increment returns the current value and then bumps it, so the first call yields
            // "10000" and the next "10001".
            return sequenceId++ + "";
        }
    }

    public String getTableSequenceId(String tableName, WfTransaction transaction )
        throws DatabaseAccessException
    {
        // The table name only becomes the key, which getSequenceId ignores, so table ids come from
        // the same counter as every other sequence.
        return getSequenceId(tableName, transaction);
    }

    public List insertData(String type, List dataList,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return dataList;
    }

    public Map insertData(String type, Map dataMap,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return dataMap;
    }

    public Map[] insertData(String type, Map[] dataMap,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return dataMap;
    }

    public java.util.List queryData(String type, DBCondition condition,
            java.util.List orderByList )
        throws DatabaseAccessException
    {
        // Returns null, where the Map-based queryData returns an empty list, so callers of this
        // overload must check before iterating.
        return null;
    }

    public java.util.List queryData(String type, java.util.Map condition)
        throws DatabaseAccessException
    {
        return new ArrayList();
    }

    public int updateData(
            String type,
            java.util.Map condition,
            java.util.Map dataMap,
            WfTransaction transaction )
        throws DatabaseAccessException
    {
        return 0;
    }

    public List queryDataByAnd(
            String type,
            Map conditionAnd,
            List orderByList ) 
        throws DatabaseAccessException
    {
        return null;
    }

}
