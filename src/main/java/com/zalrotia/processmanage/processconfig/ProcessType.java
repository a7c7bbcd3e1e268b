/*
 * Wraps a process-type element with attributes description, name, order, physicalname and
 * organize, plus repeated "process" children read as Process. Process lookup, the existence check
 * and removal by id each scan children from index 0 up to getProcessCount(), comparing the id
 * attribute with equals. order is the only numeric attribute; it is written as an int and read
 * back through an integer conversion.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

import java.util.ArrayList;
import java.util.List;

public class ProcessType
        extends ComplexType
{
    public ProcessType()
    {
        super();
        
    }
    
    public String getDescription()
    {
        return getAttributeValue("description");
    }

   
    public String getName()
    {
        return getAttributeValue("name");
    }

    /**
     * Returns the order attribute as an int. If the integer read throws NumberFormatException, it
     * prints a notice to standard output and returns -1, so callers get -1 instead of an
     * exception.
     */
    public int getOrder(){
    	
    	int i = 0;
    	
    	try{
    		
    	i = getAttributeIntegerValue("order");
    	}catch(NumberFormatException e){
    		
    		i = -1;
    		
    		System.out.println("没有设置流程类型的排序号");
    	}
    	
    	return i;
    }
    public String getPhysicalname()
    {
        return getAttributeValue("physicalname");
    }

    public String getOrganize()
    {
        return getAttributeValue("organize");
    }

    
    
    public Process getProcess( int index)
    {
        return (Process) getElementValue("process", "Process", index);
    }

    /**
     * Returns the first process whose id equals processId, or null, using the same scan as
     * isProcessIdExist.
     */
    public Process getProcess( String processId)
    {
    	int m = this.getProcessCount();
    	for(int i=0;i<m;i++)
    	{
    		if (this.getProcess(i).getId().equals(processId))
    			return this.getProcess(i);
    	}
    	return null;
    }

    
    public int getProcessCount()
    {
        return sizeOfElement("process", "Process");
    }

    /**
     * Builds a new ArrayList on each call, filled in index order; its size does not follow later
     * additions or removals.
     */
    public List getProcessList()
    {
        List lst = new ArrayList();
        int m = this.getProcessCount();
        
        for (int i = 0; i < m; i++)
        {
            lst.add(getProcess(i));
        }
        
        return lst;
    }
    
    public boolean isProcessIdExist(String processId){
 	   int m = this.getProcessCount();
 	   for(int i=0;i<m;i++)
 	   {
 		   if (this.getProcess(i).getId().equals(processId))
 			   return true;
 	   }
 	   return false;
    }
    

    public boolean removeDescription()
    {
        return removeAttribute("description");
    }

  
    public boolean removeName()
    {
        return removeAttribute("name");
    }

    public boolean removeOrder(){
    	return removeAttribute("order");
    }
    
    public boolean removePhysicalname()
    {
        return removeAttribute("physicalname");
    }

   
    public boolean removeOrganize()
    {
        return removeAttribute("organize");
    }

    public boolean removeProcess( int index)
    {
        return removeElement(index, "process");
    }

    /**
     * Removes only the first process with a matching id; returns false when none matches.
     */
    public boolean removeProcess( String processId)
    {
    	int m = this.getProcessCount();
    	for(int i=0;i<m;i++)
    	{
    		if (this.getProcess(i).getId().equals(processId))
    			return this.removeElement(i, "process");
    	}
    	return false;
    }

    public void setDescription( String description)
    {
        setAttributeValue("description", description);
    }

   
    public void setName( String name)
    {
        setAttributeValue("name", name);
    }

    /**
     * Uses the int overload of setAttributeValue, the counterpart of the integer read in getOrder.
     */
    public void setOrder( int order ){
    	setAttributeValue("order",order);
    }
    
    public void setPhysicalname( String physicalname)
    {
        setAttributeValue("physicalname", physicalname);
    }

   
    public void setOrganize( String orgname)
    {
        setAttributeValue("organize", orgname);
    }

    public void setProcess( int index,  Process process)
    {
        setElementValue(index, "process", process);
    }

 
    
}
