/*
 * Exposes the workflow limit and the module list taken from the registration info when the single
 * instance is first created, so values read later by LoadSysFile are not seen. getIsBpm returns
 * true when the module string is all, ignoring case, or when any semicolon-separated token equals
 * bpm, ignoring case. For example, "flow;BPM" gives true.
 */
package net.privatra.workflow.licence;

import java.util.StringTokenizer;

/**
 * Title: 工作流License控制
 * 
 */
public class WfLicence{
	//最多可定义工作流数量
	private int WfMaxNum;
	//是否包含BPM模块
	private boolean isBpm;

	private static String BPM_MODULE = "bpm";
	/**
	 * 所有可注册模块
	 */
	private String allModule;
	
	private static WfLicence wl = null;

	private WfLicence() {
		RegInfo ri = LoadSysFile.getInstance().getRegInfo();
		WfMaxNum = ri.getWorkflowNumber();
		allModule = ri.getFunction();
	}
	
	/**
	 * 返回实例 
	 * 
	 * @return WfLicence WfLicence实例
	 */
	public static WfLicence getInstance() {
		if(wl == null)
			wl = new WfLicence();
		
		return wl;
	}

	/**
	 * 返回工作流最大数量
	 * 
	 * @return 工作流最大数量
	 */
	public int getWfMaxNum() {
		return WfMaxNum;
	}
	
	/**
	 * 是否包含BPM模块
	 * 
	 * @return BPM是否已注册
	 */
	public boolean getIsBpm() {		
		//全部包括
		if("all".equalsIgnoreCase(allModule)){
			return true;
		}else{
			StringTokenizer st = new StringTokenizer(allModule, ";");
			while(st.hasMoreTokens()){
				if(BPM_MODULE.equalsIgnoreCase(st.nextToken())){
					return true;
				}
			}
		}
		
		return false;
	}
}
