package net.privatra.workform.printtemplet.domain;

import net.privatra.workform.printtemplet.data.Formprinttemplet;

/**
 * Service-level operations on FORMPRINTTEMPLET rows, matching IFormprinttempletDao one to one. The
 * shown implementation forwards each call unchanged.
 */
public interface IFormprinttempletDomain {
	/**.
	 * 根据ID删除表FORMPRINTTEMPLET的一行数据
	 * @param id 索引
	 */
	public void deleteFormprinttemplet(String id);
	/**.
	 * 获取一个表FORMPRINTTEMPLET的数据
	 * @param id 索引
	 */
	public Formprinttemplet getFormprinttemplet(String id);
	/**.
	 * 插入表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet insertFormprinttemplet(Formprinttemplet Formprinttemplet);
	/**.
	 * 更新表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet updateFormprinttemplet(Formprinttemplet Formprinttemplet);
}
