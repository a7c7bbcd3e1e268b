/*
 * Default value giving the current time as a 24-hour HH:mm:ss string in the JVM's default time
 * zone.
 */
package net.privatra.workform.defaults;

import com.zalrotia.workform.manager.defaults.DefaultValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CurrentTime implements DefaultValue
{
  public String getDefaultValue(Map context, String fieldType)
  {
    return new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
  }
}
