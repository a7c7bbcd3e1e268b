package com.lc.rpt.base.report;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class ReportTools {
	/**
	 * 功能描述:SQL语句拼装函数调用 @param strSql 待拼装字串 @param valueVal 待拼字串变量值
	 *         strSql 待拼装字串 valueVal 待拼字串变量值 @param addStr 拼装方法 getSql 生成的sql字串
	 * 默认变量：valueVal不为空或者valueVal != ""
	 */
	public static String sqlElement(String strSql, String valueVal,
			String addStr) {
		String getSql = "";
		if (valueVal != null && !valueVal.equals(""))
			getSql = strSql + valueVal + addStr;
		return getSql;
	}


	/**
	 * 功能描述：字符格式转换成日期格式
	 * 
	 * @param String
	 *            strDate 待转换字符串
	 * @return String resDate 转换后字符串
	 */
	public static String toUserDate(String strDate) {
		String date = "";
		String mon_StateErr = "";
		String day_StateErr = "";
		if (8 == strDate.length()) {
			String year = strDate.substring(0, 4);
			String month = strDate.substring(4, 6);
			String day = strDate.substring(6, 8);
			// Drops only a leading zero: "05" becomes "5", while "10" stays as it is.
			if (month.indexOf('0') == 0) {
				mon_StateErr = String.valueOf(month.charAt(1));
			} else {
				mon_StateErr = month;
			}
			if (day.indexOf('0') == 0) {
				day_StateErr = String.valueOf(day.charAt(1));
			} else {
				day_StateErr = day;
			}
			date = year + "年" + mon_StateErr + "月" + day_StateErr + "日";
		} else if (6 == strDate.length()) {
			String year = strDate.substring(0, 4);
			String month = strDate.substring(4, 6);

			if (month.indexOf('0') == 0) {
				mon_StateErr = String.valueOf(month.charAt(1));
			} else {
				mon_StateErr = month;
			}
			date = strDate.substring(0, 4) + "年" + mon_StateErr + "月";
		} else if (4 == strDate.length()) {
			date = strDate.substring(0, 4) + "年";
		}
		return date;
	}

	/**
	 * 功能描述:字符串为Null的转换值为""
	 * 
	 * @param String strTest 待测试字符串
	 * @return String 目标字符串
	 */
	public static String nullToBlank(String strTest) {
		if (strTest == null)
			return "";
		else
			return strTest.trim();
	}

	/**
	 * 功能描述:字符串为Null的转换值为0
	 * 
	 * @param String strTest 待测试字符串
	 * @return String 目标字符串
	 */
	public static String nullToZero(String strTest) {
		if (strTest == null)
			return "0";
		else
			return strTest.trim();
	}

	/**
	 * 功能描述:相同的关键字值
	 * 
	 * @param parmVecotr
	 *            待比较数组
	 * @param keyValue
	 *            关键字值
	 * @param keyStr
	 *            关键字
	 * @return 返回符合条件的Hashtable
	 */
	public static Hashtable findElement(Vector parmVecotr, String keyValue,
			String keyStr) {
		Hashtable hash = null;
		for (int i = 0; i < parmVecotr.size(); i++) {
			hash = (Hashtable) parmVecotr.get(i);
			if (hash.get(keyStr) != null && hash.get(keyStr).equals(keyValue)) {
				return hash;
			}
		}
		hash = new Hashtable();
		hash.put(keyStr, keyValue);
		return hash;
	}

	/**
	 * 功能描述：返回统计日期
	 * 
	 * @param String
	 *            beginDate, String endDate 传入日期参数
	 * @return String strDate 日期返回
	 */
	public static String statisticDate(String beginDate, String endDate) {
		StringBuffer returnDate = new StringBuffer();
		returnDate.append(toUserDate(beginDate));
		returnDate.append("---");
		returnDate.append(toUserDate(endDate));
		return returnDate.toString();
	}

	/**
	 * 功能描述:字符串为Null或""的转后台数据库时为" "或0的格式化处理
	 * 
	 * @param Vector
	 *            vect 待格式化数组
	 * @param ArrayList
	 *            allList 检索字符串列表数组
	 * @param boolean
	 *            isBlank 字符串型标记符 true或false
	 * @return Vector vect 目标数组
	 */
	public static Vector filterNull(Vector vect, ArrayList allList,
			boolean isBlank) {
		Vector vecFilter = new Vector();
		Hashtable hashBlank = null;
		Hashtable hash = null;
		String stringAll = "";
		if (isBlank) {
			for (int i = 0; i < vect.size(); i++) {
				hash = new Hashtable();
				hashBlank = new Hashtable();
				hash = (Hashtable) vect.get(i);
				for (int j = 0; j < allList.size(); j++) {
					stringAll = (String) allList.get(j);
					hashBlank.put(stringAll, ReportTools
							.nullToBlank((String) hash.get(stringAll)));
				}
				vecFilter.addElement(hashBlank);
				hash = null;
				hashBlank = null;
			}
		} else {
			for (int i = 0; i < vect.size(); i++) {
				hash = new Hashtable();
				hashBlank = new Hashtable();
				hash = (Hashtable) vect.get(i);
				for (int j = 0; j < allList.size(); j++) {
					stringAll = (String) allList.get(j);
					hashBlank.put(stringAll, ReportTools
							.nullToZero((String) hash.get(stringAll)));
				}
				vecFilter.addElement(hashBlank);
				hash = null;
				hashBlank = null;
			}
		}
		return vecFilter;
	}

	/**
	 * 功能描述:表单空行去除
	 * 
	 * @param Vector
	 *            vect 待去除行数组
	 * @param ArrayList
	 *            chkList 检索域数组
	 * @return Vector vect 目标数组
	 */
	public static Vector filterBlankRow(Vector vect, ArrayList chkList) {
		Vector vecFilter = new Vector();
		String rplString = "";
		String hashString = null;
		Hashtable hash = null;
		Hashtable hashTemp = null;

		for (int i = 0; i < vect.size(); i++) {
			hash = new Hashtable();
			hash = (Hashtable) vect.get(i);
			for (int j = 0; j < chkList.size(); j++) {
				rplString = (String) chkList.get(j);
				hashString = (String) hash.get(rplString);
				if (hashString == null || hashString.equals("")
						|| isZero(hashString)) {
					continue;
				} else {
					vecFilter.addElement(hash);
					break;
				}
			}
			hash = null;
		}
		return vecFilter;
	}


	// A string made only of '0' and '.' characters counts as zero
	private static boolean isZero(String str) {
		boolean b = true;
		if (str != null) {
			str = str.replace('.', '0');
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) != '0') {
					b = false;
					return b;
				}
			}
			return b;
		}
		return b;
	}
}
