package net.privatra.workflow.requester;

import java.util.HashMap;
import java.util.Map;

/*
* Holds the login id and password needed to authenticate a user,
* plus any further attributes put into it.
*
*/
public class UserLoginInfo {
  /**
   * The login id and password share this map with extra attributes, so put under "userLoginId" or
   * "currentPassword" replaces them.
   */
  private Map map = new HashMap();

  public UserLoginInfo(String userLoginId, String currentPassword) {
    map.put("userLoginId", userLoginId);
    map.put("currentPassword", currentPassword);
  }

  public void put(Object key, Object value) {
    map.put(key, value);
  }

  public Object get(Object key) {
    return map.get(key);
  }

  public String getCurrentPassword() {
    // Throws ClassCastException if put stored a non-String under this key.
    return (String) map.get("currentPassword");
  }

  public String getUserLoginId() {
    return (String) map.get("userLoginId");
  }

  public void setCurrentPassword(String currentPassword) {
    map.put("currentPassword", currentPassword);
  }

  public void setUserLoginId(String userLoginId) {
    map.put("userLoginId", userLoginId);
  }
}
