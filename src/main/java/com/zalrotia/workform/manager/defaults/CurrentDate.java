package com.zalrotia.workform.manager.defaults;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * <p>Description: 当前日期缺省值</p>
 */
public class CurrentDate implements DefaultValue {

  public CurrentDate() {
  }

  /**
   * 获取缺省值（当前日期，格式 yyyy-MM-dd）。
   * @param envData Map 环境数据。
   * @param fieldType String 字段类型。
   * @return String 缺省值。
   */
  public String getDefaultValue(Map envData, String fieldType) {

    // A new SimpleDateFormat is built on each call because instances are not thread-safe. Both
    // arguments are ignored.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    Date date = Calendar.getInstance().getTime();
    return df.format(date);
  }
}
