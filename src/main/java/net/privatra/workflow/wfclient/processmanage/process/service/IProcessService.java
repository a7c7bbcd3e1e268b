package net.privatra.workflow.wfclient.processmanage.process.service;

/**
 * 流程定义service
 *
 */
public interface IProcessService 
{
	/**
	 * 大版本升级：升级成功
	 * @param procesDefId
	 * @param xpdlcontent
	 * @param version
	 * @return
	 */
	public boolean updateLoadByVersion(String procesDefId,String xpdlcontent,String version);

}
