package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.Resource;

/**
 * <p>
 * Title:IResourceDao 资源
 * </p>
 * <p>
 * Description: Resource对象数据层接口。
 * </p>
 */
public interface IResourceDao {
	/**
	 * 删除Resource
	 * 
	 * @param resourceId
	 */
	public void deleteResource(String resourceId);

	/**
	 * 获取Resource
	 * 
	 * @return Resource
	 */
	public Resource getResource(String resourceId);

	/**
	 * 添加Resource
 * @param resource
	 * @return
	 */
	public Resource insertResource(Resource resource);

	/**
	 * 更新Resource
 * @param resource
	 * @return
	 */
	public Resource updateResource(Resource resource);

	/**
	 * 获取所有Resource
	 * 
	 * @return
	 */
	public List queryAll();

}
