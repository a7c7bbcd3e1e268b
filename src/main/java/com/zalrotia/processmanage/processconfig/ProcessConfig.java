/*
 * Root wrapper holding repeated "process-type" children read as ProcessType. Lookups scan them by
 * index. getProcessTypeDetail and removal by string match on physicalname, isProcessTypeExist
 * matches on name, and getProcessTypeByProcessId searches the processes nested in each type.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

import java.util.ArrayList;
import java.util.List;

public class ProcessConfig
        extends ComplexType
{
    public ProcessConfig()
    {
        super();
        
    }
       
   public ProcessType getProcessType(int index){
	   return (ProcessType)getElementValue("process-type","ProcessType",index);
   }
   
   /**
    * Returns the first process type, in document order, that contains a process whose id equals
    * processId. It checks every process of one type before moving to the next, and returns null if
    * there is no match.
    */
   public ProcessType getProcessTypeByProcessId(String processId){
	   int m = this.getProcessTypeCount();
	   for(int i = 0;i < m;i++){
		   ProcessType pt = this.getProcessType(i);
		   int n = pt.getProcessCount();
		   for(int j = 0;j < n;j++){
			   Process ps = (Process)pt.getProcessList().get(j);
			   if (ps.getId().equals(processId)){
				   return pt;
			   }
		   }
	   }
	   return null;
   }
   
   public int getProcessTypeCount(){
	   return sizeOfElement("process-type","ProcessType");
   }
   
   public ProcessType getProcessTypeDetail(String ptName){
	   
	   int m = this.getProcessTypeCount();
	   for(int i=0;i<m;i++)
	   {
		   
		   if (this.getProcessType(i).getPhysicalname().equals(ptName))
			   return this.getProcessType(i);
	   }
	   return null;
   }
   
   public List getProcessTypeList()
   {
       List lst = new ArrayList();
       int m = this.getProcessTypeCount();
       
       for (int i = 0; i < m; i++)
       {
           lst.add(getProcessType(i));
       }
       
       return lst;
   }
   
   /**
    * Compares the name attribute, not physicalname as getProcessTypeDetail does, so the two checks
    * can give different answers for the same string.
    */
   public boolean isProcessTypeExist(String ptName){
	   int m = this.getProcessTypeCount();
	   for(int i=0;i<m;i++)
	   {
		   if (this.getProcessType(i).getName().equals(ptName))
			   return true;
	   }
	   return false;
   }
   
   public boolean removeProcessType(int index){
	   return removeElement(index,"process-type");
   }
   
   /**
    * Removes only the first type whose physicalname matches; returns false if none matched.
    */
   public boolean removeProcessType( String ptName){
	   int m = this.getProcessTypeCount();
	   for(int i=0;i<m;i++)
	   {
		   
		   if (this.getProcessType(i).getPhysicalname().equals(ptName))
			   return this.removeElement(i, "process-type");;
	   }
	   return false;
   }
   
   public void setProcessType(int index,ProcessType processType){
	   setElementValue(index,"process-type",processType);
   }

   
    
    
}
