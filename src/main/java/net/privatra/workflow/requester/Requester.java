/*
 * Holds one row of the WF_REQUESTER table and is filled and read by the JDBC DAO. Each field maps
 * to the column of the same name, and both dates are plain long values.
 */
package net.privatra.workflow.requester;

public class Requester {
  private String requesterId;
  /**
   * The DAO reads this with getLong, so a NULL FROM_DATE column arrives here as 0.
   */
  private long fromDate;
  private String className;
  private String classData;
  private String processId;
  private long thruDate;

  public String getClassData() {
    return classData;
  }

  public String getClassName() {
    return className;
  }

  public long getFromDate() {
    return fromDate;
  }

  public String getRequesterId() {
    return requesterId;
  }

  public void setClassData(String classData) {
    this.classData = classData;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setFromDate(long fromDate) {
    this.fromDate = fromDate;
  }

  public void setRequesterId(String requesterId) {
    this.requesterId = requesterId;
  }

  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  public long getThruDate() {
    return thruDate;
  }

  public void setThruDate(long thruDate) {
    this.thruDate = thruDate;
  }
}
