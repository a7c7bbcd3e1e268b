/*
 * Parses the visual flow XML, from the classpath file or from a string, into a visualFlow through
 * visualFlowFactory and answers lookups of its visualAct entries by id. getVisualActList does the
 * linear scan by id, and getVisualAct picks from that list the entry with the latest arrival time.
 * Nothing is cached; each instance holds its own parse result.
 */
package com.zalrotia.wfdefinition.config;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.wfdefinition.config.visualflow.visualAct;
import com.zalrotia.wfdefinition.config.visualflow.visualFlow;
import com.zalrotia.wfdefinition.config.visualflow.visualFlowFactory;

import java.util.ArrayList;
import java.util.List;

public class VisualFlowReader extends XmlReader {
	private static final String XML_URL = "config/VisualFlowConfig.xml";
	private visualFlowFactory iVisualFlowFactory;
	private visualFlow iVisualFlow;
  
  /**
   * 初始化新的实例，读取可视化流程配置
   */
  public VisualFlowReader() {
    super("com.zalrotia.wfdefinition.config.visualflow.visualFlow");
    iVisualFlowFactory = new visualFlowFactory();
    iVisualFlowFactory.setPackageName("com.zalrotia.wfdefinition.config.visualflow");
    //读取配置文件，路径需经URL解码

    iVisualFlow = iVisualFlowFactory.loadDocument(StringUtil.URLDecoding((UtilURL.fromResource(XML_URL)).getPath()));
  }
	public VisualFlowReader(String sXml){
		super("com.zalrotia.wfdefinition.config.visualflow.visualFlow");
	    iVisualFlowFactory = new visualFlowFactory();
	    iVisualFlowFactory.setPackageName("com.zalrotia.wfdefinition.config.visualflow");
	    iVisualFlow = iVisualFlowFactory.loadDocumentByString(sXml);

	}

  public String getVisualFlowString(){
		return getConfigStringByFile(XML_URL);
	}
  
  public visualFlowFactory getFactory(){
		return iVisualFlowFactory;
	}
  
  public visualFlow getVisualFlow(){
    return iVisualFlow;
  }
  
  /*
   *按ＩＤ取到达时间最晚的visualAct对象
   */
  public visualAct getVisualAct(String id){
		// An empty match list gives null and a single match is returned without reading its time.
		if(getVisualFlow() == null) throw new RuntimeException("载入可视化信息失败！");
		List l = getVisualActList(id);
		if(l.size()==0)return null;
		if(l.size()==1){
			return (visualAct)l.get(0);
		}
		visualAct va = null;
		List lTime = new ArrayList();
		for(int i=0;i<l.size();i++){
     	  va = (visualAct)l.get(i);
     	  Long time1;
     	  // An empty arrival time counts as 0; any other value must parse as a long, or
     	  // Long.valueOf throws NumberFormatException.
     	  if(!"".equals(va.getArrivetime()))
      	  time1 = Long.valueOf(va.getArrivetime());
     	  else
     		time1 = Long.valueOf("0"); 
      	  lTime.add(time1);
        }
        for(int i=0;i<l.size();i++){
      	  va = (visualAct)l.get(i);
      	  Long time1 = (Long)lTime.get(i);
      	  boolean isNew = true;
      	  // An entry wins when no time in the list is greater than its own; for times [5, 9, 9]
      	  // the first 9 (index 1) is returned, so ties go to the earlier entry in document order.
      	  for(int j=0;j<lTime.size();j++){
      		 Long time2 = (Long)lTime.get(j);
      		 if(time2>time1){
      			 isNew = false;
      			 break;
      		 }
      	  }
      	  if(isNew){
      		  return va;
      	  }
      	 }
		return null;
	}
	
	/*
	 *按ＩＤ得到所有的visualAct的对象 
	 */
	 public List getVisualActList(String id){
		 if(getVisualFlow() == null) throw new RuntimeException("载入可视化信息失败！");
		 List lVa = new ArrayList();
		 visualAct va = null;
		 // Keeps document order, which getVisualAct relies on to break ties.
		 for(int i=0;i<this.getVisualFlow().getvisualActCount();i++){
			va = this.getVisualFlow().getVisualAct(i);
			if(id.equals(va.getId()))
				lVa.add(va);  
		  }
		 return lVa;
	 }
}
