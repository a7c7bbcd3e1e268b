/*
 * Wraps a process element with string attributes id, formid, formname, organize, reservetype and
 * istemplet, plus repeated "version" children read as VersionType. Versions are addressed by index
 * through the inherited element calls. The lookup by versionId, the latest-version pick and
 * removal by id each loop from 0 to getVersionTypeCount() and reread each child with
 * getVersionType(i).
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

import java.util.ArrayList;
import java.util.List;

public class Process
        extends ComplexType
{
    public Process()
    {
        super();
        
    }


    public void setVersionType( int index,  VersionType VersionType)
    {
        setElementValue(index, "version", VersionType);
    }

    public VersionType getVersionType( int index)
    {
        return (VersionType) getElementValue("version", "VersionType", index);
    }

    /**
     * Linear scan by exact string match on versionid; returns the first matching version, or null
     * when none matches or there are no versions.
     */
    public VersionType getVersionTypeDetail( String versionId)
    {
    	int m = this.getVersionTypeCount();
    	for(int i=0;i<m;i++)
    	{
    		if (this.getVersionType(i).getVersionId().equals(versionId))
    			return this.getVersionType(i);
    	}
    	return null;
    }
    
    /**
     * Picks the version whose versionid parses to the largest float. For example, ids "1.0", "2.5"
     * and "1.10" give 1.0, 2.5 and 1.1, so "2.5" wins. The comparison is strict, so on equal
     * values the earlier child is kept; with no versions it returns null.
     */
    public VersionType getVersionType(){
    	int m = this.getVersionTypeCount();
    	VersionType big = null;
    	for(int i=0;i<m;i++)
    	{
    		if (i == 0){
    			big = this.getVersionType(i);
    		}else {
    			if ((new Float(this.getVersionType(i).getVersionId())) > (new Float(big.getVersionId()))){
    				big = this.getVersionType(i);
    			}
    		}
    	}
    	return big;
    }
    
    
    public int getVersionTypeCount()
    {
        return sizeOfElement("version", "VersionType");
    }

    /**
     * A new list filled in index order; its size is fixed at call time and does not follow later
     * additions or removals.
     */
    public List getVersionTypeList()
    {
        List lst = new ArrayList();
        int m = this.getVersionTypeCount();
        
        for (int i = 0; i < m; i++)
        {
            lst.add(getVersionType(i));
        }
        
        return lst;
    }
    

    public void setId( String id)
    {
        setAttributeValue("id", id);
    }

    public String getId()
    {
        return getAttributeValue("id");
    }

    public boolean removeId()
    {
        return removeAttribute("id");
    }

    public void setFormId( String formId)
    {
        setAttributeValue("formid", formId);
    }

    public String getFormId()
    {
        return getAttributeValue("formid");
    }

    public boolean removeFormId()
    {
        return removeAttribute("formid");
    }

    public void setFormName( String formName)
    {
        setAttributeValue("formname", formName);
    }

    public String getFormName()
    {
        return getAttributeValue("formname");
    }

    public boolean removeFormName()
    {
        return removeAttribute("formname");
    }

    public void setOrganize( String orgName)
    {
        setAttributeValue("organize", orgName);
    }

    public String getOrganize()
    {
        return getAttributeValue("organize");
    }

    public boolean removeOrganize()
    {
        return removeAttribute("organize");
    }

    
    public void setReserveType( String reserveType)
    {
        setAttributeValue("reservetype", reserveType);
    }

    public String getReserveType()
    {
        return getAttributeValue("reservetype");
    }

    public boolean removeReserveType()
    {
        return removeAttribute("reservetype");
    }
    
    
   
    /**
     * The flag is kept as a plain string, and no conversion to boolean happens here.
     */
    public void setIsTemplet( String isTemplet)
    {
        setAttributeValue("istemplet", isTemplet);
    }

    public String getIsTemplet()
    {
        return getAttributeValue("istemplet");
    }

    public boolean removeIsTemplet()
    {
        return removeAttribute("istemplet");
    }
  
    public boolean removeVersionType( int index)
    {
        return removeElement(index, "version");
    }

	/**
	 * Removes only the first version whose versionid equals the argument and returns the inherited
	 * removeElement result; returns false without changes when nothing matches.
	 */
	public boolean removeVersionType( String versionId) {
		
    	int m = this.getVersionTypeCount();
    	for(int i=0;i<m;i++)
    	{
    		if (this.getVersionType(i).getVersionId().equals(versionId))
    		{
    			return this.removeElement(i, "version");
    			
    			
    		}
    	}
    	return false;
	}
}
