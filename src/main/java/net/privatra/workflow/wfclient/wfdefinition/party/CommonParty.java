/*
 * Base for participant resolvers. getActivityParty normalises the secS/secE bounds, asks the
 * subclass's getExtendPartys for candidate ids, merges them into the caller's list, sorts that
 * list and returns the subclass's party type. Subclasses supply only getExtendPartys and
 * getPartyType, and each call to getWfOrganDao fetches the DAO from DaoFactory.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.privatra.workflow.activityparty.ActivityParty;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

public abstract class CommonParty implements ActivityParty{
	
	public IWfOrgan getWfOrganDao(){
		return DaoFactory.getWfOrganDao();
	}
		
	public abstract String getPartyType();
	
	public abstract List getExtendPartys(Object data, String secStart,
			String secEnd,String proCreater,String processId,String senderId) throws RootException ;

		
	
	
	/**
	 * Changes result in place and appends only ids it does not already hold, so calling this for
	 * several parties builds a union without repeats.
	 */
	public  String getActivityParty(Object data, List result, String secS, String secE,String proCreater,String processId,String senderId) throws RootException
	{    
		 
		 
		
		String secStart="";
		// A blank bound or "-1" means an open start. Any other value must consist only of
		// characters that Character.isDigit accepts, so "12" passes, while "-5", " 12" and "1.0"
		// fall back to Integer.MIN_VALUE as a string.
		if(secS==null||secS.trim().equals("")||secS.trim().equals("-1"))
		{
			secStart=String.valueOf(Integer.MIN_VALUE);
		}
		else
		{
			//检查是不是整数
			boolean isDigit=true;
			for(int i=0;i<secS.length();i++)
			{
				if(!Character.isDigit(secS.charAt(i)))
				{
					isDigit=false;
					break;
				}

			}//for end
			
			if(isDigit)
			{
				secStart=secS;
			}
			else
			{
				secStart=String.valueOf(Integer.MIN_VALUE);
			}
			
		}
		
		
		String secEnd="";
		// The end bound follows the same rules and defaults to Integer.MAX_VALUE, so a missing
		// range becomes MIN..MAX.
		if(secE==null||secE.trim().equals("")||secE.trim().equals("-1"))
		{
			secEnd=String.valueOf(Integer.MAX_VALUE);
		}
		else
		{
			//检查是不是整数
			boolean isDigit=true;
			for(int i=0;i<secE.length();i++)
			{
				if(!Character.isDigit(secE.charAt(i)))
				{
					isDigit=false;
					break;
				}

			}//for end
			
			if(isDigit)
			{
				secEnd=secE;
			}
			else
			{
				secEnd=String.valueOf(Integer.MAX_VALUE);
			}
			
		}
		
		List tmpList=getExtendPartys(data,secStart,secEnd,proCreater,processId,senderId);
		
		for(int i=0;i<tmpList.size();i++)
		{
			if(!result.contains(tmpList.get(i)))
			    result.add(tmpList.get(i));
		}
		
		// If the comparator lookup or the sort throws, the exception is printed and swallowed;
		// result stays merged but unsorted, and the party type is still returned.
		try{
			Comparator comparator=WfContainer.getOrganComparator();
			Collections.sort(result,comparator);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return getPartyType();
	}
	
 

}
