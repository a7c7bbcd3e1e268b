/*
 * Exposes the four FORMPRINTTEMPLET operations by passing each call straight to an injected
 * IFormprinttempletDao, adding no logic of its own. The DAO must be supplied through
 * setFormprinttempletDao, and initDomain rejects a configuration that leaves it unset.
 */
package net.privatra.workform.printtemplet.domain.support;

import net.privatra.util.domain.BaseDomain;
import net.privatra.workform.printtemplet.dao.IFormprinttempletDao;
import net.privatra.workform.printtemplet.data.Formprinttemplet;
import net.privatra.workform.printtemplet.domain.IFormprinttempletDomain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormprinttempletDomainImpl  extends BaseDomain implements IFormprinttempletDomain {
	
	private static Log log = LogFactory.getLog(FormprinttempletDomainImpl.class);
	
	private IFormprinttempletDao formprinttempletDao = null;

	/**.
	 * 根据ID删除表FORMPRINTTEMPLET的一行数据
	 * @param id 索引
	 */
	public void deleteFormprinttemplet(String id){
		getFormprinttempletDao().deleteFormprinttemplet(id);
	}

	/**.
	 * 获取一个表FORMPRINTTEMPLET的数据
	 * @param id 索引
	 */
	public Formprinttemplet getFormprinttemplet(String id){
		return getFormprinttempletDao().getFormprinttemplet(id);
	}

	/**.
	 * 插入表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet insertFormprinttemplet(Formprinttemplet Formprinttemplet){
		return getFormprinttempletDao().insertFormprinttemplet(Formprinttemplet);
	}

	/**.
	 * 更新表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet updateFormprinttemplet(Formprinttemplet Formprinttemplet){
		return getFormprinttempletDao().updateFormprinttemplet(Formprinttemplet);
	}

    public IFormprinttempletDao getFormprinttempletDao() {
         return formprinttempletDao;
    }
    /**
     * Until this setter runs, every delegating method throws NullPointerException, because none of
     * them checks for null.
     */
    public void setFormprinttempletDao(IFormprinttempletDao dao) {
         formprinttempletDao = dao;
    }

	/**
	 * 初始化, Override
	 */
    protected void initDomain() {
		// Fails fast with a RuntimeException whose message says the formprinttempletDao property
		// must not be empty. Without this check, the first delegated call would fail later with a
		// NullPointerException.
		if(getFormprinttempletDao() == null){
			throw new RuntimeException("FormprinttempletServiceSupport配置错误,属性formprinttempletDao不能为空");
		}
    }
}
