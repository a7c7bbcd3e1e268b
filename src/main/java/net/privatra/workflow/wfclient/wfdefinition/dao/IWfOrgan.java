package net.privatra.workflow.wfclient.wfdefinition.dao;

import java.util.List;

/**
 * 获取组织对象接口
 * <p>Description: 设计组织的维护类</p>
 **/

public interface IWfOrgan {
  /**
   * 获取指定组织类型下级组织
   * @param organId
   * @param organtype
   * @return List
   */
  public List getUnderOrganByType(String organId, String organtype);

  /**
   * 获取上级用户
   *
   * @param userId
   *            String
   * @return List
   */
  public List getParentList(String userId);

  /**
   * 获取下级用户
   *
   * @param userId
   *            String
   * @return List
   */
  public List getUnderList(String userId);

  /**
   * 返回所有部门
   *
   * @return List
   */
  public List getAllOrgan();

  /**
   * 返回下级部门
   *
   * @param organId
   *            String
   * @return List
   */
  public List getUnderOrgan(String organId);

  /**
   * 返回上级领导
   *
   * @param organId
   *            String
   * @return List
   */
  public List getDirectLeader(String organId);

  /**
   * 返回部门负责人
   *
   * @param userId
   *            String
   * @return List
   */
  public List getUnderOrganByPrincipal(String userId);

  /**
   * 获取部门
   *
   * @param userId
   *            String
   * @return List
   */
  public List getDepartment(String userId);

  /**
   * 获取机构
   *
   * @param roleId
   *            String
   * @return List
   */
  public List getOrganByRole(String roleId);

  /**
   * 获取角色
   *
   * @param organId
   * @return
   */
  public List getRoleByOrgan(String organId);

  /**
   * 获取所有员工
   *
   * @param organId
   *            String
   * @return List
   */
  public List getAllOrgan(String organId);

  /**
   * 员工所属组织
   *
   * @param userId
   *            String
   * @return List
   */
  public List getUserByOrgan(String userId);

  /**
   * 返回用户所在角色的部门
   *
   * @param userId
   *            String
   * @return List
   */
  public List getStruByOrgan(String userId);

  /**
   * 获取组织的组织类型
   *
   * @param organId
   * @return String
   */
  public String getOrganTypeByOrgan(String organId);

  /**
   * 得到组织路径列表
   * @param strId
   * @return
   */
  public List getaAllStruPath(String strId);
  
  /**
   * 获取权限下的组织
   * @param organId
   * @return
   */
  public List getUnderOrganPer(String organId);
}
