package net.privatra.workflow.logging;

import net.privatra.workflow.api.internal.logging.LoggingManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: An implementation of a LoggingManager </p>
 *
 */

public class DebugLoggingManager implements LoggingManager {

  /**
   * Every instance shares this one logger under this class's category, so whether each level is
   * written depends on that category's logging configuration.
   */
  private static Log log = LogFactory.getLog(DebugLoggingManager.class);

  /**
   * The module name
   */
  public static final String module = DebugLoggingManager.class.getName();

  private CallbackUtilities cus = null;

  /**
   *
   * @param cus CallbackUtilities
   * @throws Exception
   */
  public void configure(CallbackUtilities cus) throws Exception {
    this.cus = cus;
  }

  /**
   *
   * @param msg String
   * @throws Exception
   */
  public void error(String msg) throws Exception {
    // The module name is appended with no separator; for msg "start" the text is
    // "startnet.mast.workflow.logging.DebugLoggingManager".
    log.error(msg + module);
  }

  /**
   *
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void error(String msg, Exception ex) throws Exception {
    // The exception is joined through its toString() ("null" when ex is null), so the logger gets
    // one string and never a Throwable.
    log.error(ex + msg + module);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @throws Exception
   */
  public void error(String channel, String msg) throws Exception {
    // With a String second argument this overload is chosen, so channel comes first; the channel
    // replaces the module name at the end of the text.
    log.error(msg + channel);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void error(String channel, String msg, Exception ex) throws Exception {
    log.error(ex + msg + channel);
  }

  /**
   *
   * @param msg String
   * @throws Exception
   */
  public void warn(String msg) throws Exception {
    log.warn(msg + module);
  }

  /**
   *
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void warn(String msg, Exception ex) throws Exception {
    log.warn(ex + msg + module);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @throws Exception
   */
  public void warn(String channel, String msg) throws Exception {
    log.warn(msg + channel);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void warn(String channel, String msg, Exception ex) throws Exception {
    log.warn(ex + msg + channel);
  }

  /**
   *
   * @param msg String
   * @throws Exception
   */
  public void info(String msg) throws Exception {
    log.info(msg + module);
  }

  /**
   *
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void info(String msg, Exception ex) throws Exception {
    log.info(ex + msg + module);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @throws Exception
   */
  public void info(String channel, String msg) throws Exception {
    log.info(msg + channel);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void info(String channel, String msg, Exception ex) throws Exception {
    log.info(ex + msg + channel);
  }

  /**
   *
   * @param msg String
   * @throws Exception
   */
  public void debug(String msg) throws Exception {
    log.debug(msg + module);
  }

  /**
   *
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void debug(String msg, Exception ex) throws Exception {
    log.debug(ex + msg + module);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @throws Exception
   */
  public void debug(String channel, String msg) throws Exception {
    log.debug(msg + channel);
  }

  /**
   *
   * @param channel String
   * @param msg String
   * @param ex Exception
   * @throws Exception
   */
  public void debug(String channel, String msg, Exception ex) throws Exception {
    log.debug(ex + msg + channel);
  }
}
