/*
 * Reads values from Map-based beans as strings, turning absent keys and null values into an empty
 * string.
 */
package com.lc.rpt.base.report;

import java.util.Hashtable;
import java.util.Map;

/**
 * <p>Title: HashMap取值类</p>
 */

public class ReportUtilHashMap implements ReportUtil
{

    /**
     * Any failure in the lookup, such as a bean that is not a Map, is rethrown as ReportException
     * with the cause's message appended. Example: a stored Integer 5 yields "5".
     */
    public String getValue(String propName,Object modelBean) throws ReportException
    {
        String strReturn = "";
        try
        {
            Object value = ((Map)modelBean).get(propName);
            strReturn = value == null ? null : String.valueOf(value);
        }
        catch (Exception ex)
        {
            throw new ReportException("error.datatype"+ex.getMessage());
        }
        if (strReturn == null)
        {
            strReturn = "";
        }
        return strReturn;
    }
    /**
     * Index lookup always returns null here.
     */
    public String getValue(int index,Object modelBean)
    {
    	return null;
    }
    public static void main(String[] args)
    {
        try
        {
            Map m =new Hashtable();
            m.put("name","99999");
            ReportUtilHashMap ru = new ReportUtilHashMap();
            System.out.println(ru.getValue("name",m));
        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }
    }
}
