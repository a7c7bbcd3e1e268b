/*
 * Adapts the DatabaseAccessObject contract to the WebLogic/Oracle domain object that DaoFactory
 * supplies on every call. Most methods pass their arguments straight to that domain and return its
 * result. Local logic sits in three places. The schema-changing calls catch exceptions.
 * randomSequence builds identifiers in memory. The two queryData variants turn a DBCondition or a
 * plain key:value map into the condition text that the domain's queryData expects.
 */
package net.privatra.workform.database.weblogic.oracle;

import com.zalrotia.commons.util.dbCondition.DBCondition;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workform.database.weblogic.oracle.domain.IDatabaseAccessObjectDomain_weblogic_oracle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseAccessObjectImpl_weblogic_oracle implements DatabaseAccessObject {
    private static Log log = LogFactory.getLog(DatabaseAccessObjectImpl_weblogic_oracle.class);

    /**
     * The domain is looked up on each call rather than held in a field, so whatever DaoFactory
     * returns at call time is used.
     */
    private IDatabaseAccessObjectDomain_weblogic_oracle getDomain() {

        return DaoFactory.getWeblogic_oracle_Domain();
    }

    /**
     * Any exception from the domain is logged at info level and rethrown as an unchecked
     * RuntimeException wrapping the cause, not as DatabaseAccessException, so callers must catch
     * RuntimeException to handle it.
     */
    public void addField(String tableName, String[] fields) throws DatabaseAccessException {
        try {
            getDomain().addField(tableName, fields);
        } catch (Exception e) {
            log.info("数据库操作失败");
            throw new RuntimeException(e);
        }

    }

    public void createForeignKey(String tableName, String referenceTable, Map referenceMap, boolean isCascade)
            throws DatabaseAccessException {
        try {
            // Exceptions are printed and not rethrown, so the method returns normally whether or
            // not the key was created.
            getDomain().createForeignKey(tableName, referenceTable, referenceMap, isCascade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createTable(String tableName, String[] fields, String[] primaryKeyFields) throws DatabaseAccessException {
        try {
            getDomain().createTable(tableName, fields, primaryKeyFields);

        } catch (Exception e) {
            // Same wrapping as addField, but without the log line.
            throw new RuntimeException(e);
        }

    }

    public int deleteData(String tableName, Map conditions, WfTransaction transaction) throws DatabaseAccessException {

        return getDomain().deleteData(tableName, conditions);
    }

    public String getSequenceId(String sequenceName, WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().getSequenceId(sequenceName);
    }

    /**
     * Builds sequenceName_millis_xxxxx in memory without touching the database.
     */
    public String randomSequence(String sequenceName) {
        // 格式：序列名_时间戳_5位随机字符(0-9,a-z)
        int randomIndex = -1;
        int i = -1;
        String randomID = "";
        char[] randomElement = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
                'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
        for (i = 0; i < 5; i++) {
            // Math.random() is scaled to 0..997 and truncated, and the remainder mod 36 indexes
            // randomElement; e.g. 0.5 gives 499, and 499 % 36 = 31, which is 'v'.
            randomIndex = ((new Double(Math.random() * 998))).intValue() % 36;
            // Each new character is prepended, so the last one drawn ends up first.
            randomID = randomElement[randomIndex] + randomID;
        }
        return sequenceName + "_" + (System.currentTimeMillis()) + "_" + randomID;

    }

    public Map[] insertData(String tableName, Map[] data, WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().insertData(tableName, data);

    }

    public Map insertData(String tableName, Map data, WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().insertData(tableName, data);
    }

    public List insertData(String tableName, List data, WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().insertData(tableName, data);
    }

    public int updateData(String tableName, Map conditions, Map newData, WfTransaction transaction)
            throws DatabaseAccessException {
        return getDomain().updateData(tableName, conditions, newData);
    }

    public int deleteCommonSubData(String tableName, String referenceTable, String key, String referenceKey,
            WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().deleteCommonSubData(tableName, referenceTable, key, referenceKey);
    }

    public void deleteTable(String tableName) throws DatabaseAccessException {
        getDomain().deleteTable(tableName);

    }

    public String getTableSequenceId(String sequenceName, WfTransaction transaction) throws DatabaseAccessException {
        return getDomain().getTableSequenceId(sequenceName);
    }

    public List queryData(String tableName, Map conditions) throws DatabaseAccessException {
        return getDomain().queryData(tableName, conditions);
    }

    public List queryData(String tableName, DBCondition conditions, List columnList) throws DatabaseAccessException {
        // A null DBCondition gives an empty condition string; otherwise its toString() text is
        // passed to the domain unchanged.
        String conditionSql = "";
        if (conditions != null) {
            conditionSql = conditions.toString();
        }
        return getDomain().queryData(tableName, conditionSql, columnList);
    }
    
    
    /**
     * Values must be Strings or null, because any other type fails the cast; keys are upper-cased
     * as column names. For {name: "O'Hara", memo: null} the text is " NAME = 'O''Hara' " AND "
     * MEMO IS NULL ", in keySet iteration order. A null or empty map gives an empty string.
     */
    public List queryDataByAnd(String tableName, Map conditions, List columnList) throws DatabaseAccessException {
    	String conditionSql = "";
    	if (conditions != null) {
    		// 各条件以 AND 连接，值中的单引号转义
    		Iterator it = conditions.keySet().iterator();
    		while (it.hasNext()) {
    			String key = (String) it.next();
    			String value = (String)conditions.get(key);
    			// The separator goes before every condition except the first, which is detected by
    			// the string still being empty.
    			if (!conditionSql.equals("")) {
    				conditionSql += " AND ";
    			}
    			conditionSql += (value == null ? " " + key.toUpperCase() + " IS NULL " : " " + key.toUpperCase() + " = '" + value.replace("'", "''") +"' ");
    		}
    	}
    	return getDomain().queryData(tableName, conditionSql, columnList);
    }
}
