/*
 * Gives one interface for reading parameters and uploaded files whether or not the HTTP request is
 * multipart. The constructor decides once: a multipart request is parsed with
 * UtilHttp.getMultiRequest using the request's character encoding, and the servlet request is kept
 * as well. Each accessor then branches on whether the parsed MRequest is null. The prefix helpers
 * return maps keyed by parameter name minus the prefix, with repeated values joined by "Щ".
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.request.Files;
import com.zalrotia.commons.util.request.MRequest;
import com.zalrotia.commons.util.request.UtilHttp;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 统一Request,能获取Post,get方式数据格式
 *
 */
public class UtilMRequest {
	/**
	 * Non-null only for multipart requests; every accessor uses it to choose which source to read.
	 */
	private MRequest mRequest = null;
	private HttpServletRequest request = null;
	public UtilMRequest(HttpServletRequest req){
		if(UtilHttp.isMulti(req)){
			mRequest = UtilHttp.getMultiRequest(req, req.getCharacterEncoding());
		    this.request = req;
		}else{
			this.request = req;
			mRequest = null;
		}
	}
	
	/**
	 * For multipart requests the parsed value wins, but a name missing there is looked up on the
	 * servlet request instead.
	 */
	public String getParameter(String paraName){
		if (mRequest == null)
		    return request.getParameter(paraName);
		else if(mRequest.getParameter(paraName) == null)
		    return request.getParameter(paraName);
		return mRequest.getParameter(paraName);
	}
	
	/**
	 * The plain branch copies names into a new HashSet, so request order is not kept; the
	 * multipart branch returns MRequest's own set.
	 */
	public Set getParameterNames(){
		if (mRequest == null){
			Set hashSet = new HashSet();
			String name = null; 
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) { 
				name = e.nextElement().toString(); 
				hashSet.add(name); 
			}
			return hashSet;
		}else
		    return mRequest.getParameterNames();
	}
	
	/**
	 * Unlike getParameter there is no fallback: multipart requests consult only the parsed values.
	 */
	public String[] getParameterValues(String paraName){
		if (mRequest == null)
			return request.getParameterValues(paraName);
		else
		    return mRequest.getParameterValues(paraName);
	}
	
	/**
	 * Plain requests get a newly constructed Files instead of null, so callers can call getCount
	 * without a null check.
	 */
	public Files getFiles(){
		if(mRequest==null)
			return new Files();
		return mRequest.getFiles();
	}
	
	
	/***
	 * 获取以prefix开头的request的请求参数, 
	 * @param prefix       参数前缀
	 * @return             Map的结果集,其中Map的key值的为请求参数去掉prefix前缀后的字符串
	 *                     
	 */
	public Map getRequestDataWithPrefix(String prefix){
		// Picks the servlet or multipart source according to how the request was parsed.
		if(mRequest==null)
			return getRequestDataWithPrefix(request, prefix);
		else
			return getRequestDataWithPrefix(mRequest, prefix);
	}
	/**
	 * Reads from the servlet request. Select_DEPT with values "1" and "2" and prefix "Select_"
	 * gives DEPT -> "1Щ2"; a name with no values maps to null.
	 */
	private final static Map getRequestDataWithPrefix(HttpServletRequest request, String prefix) {
	        Map therequestdata = new HashMap();
	        String name = null;
	        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
	            name = e.nextElement().toString();
	            if (name.startsWith(prefix)) {
	                String[] parameterValues = request.getParameterValues(name);
	                if (parameterValues != null  &&  parameterValues.length > 0) {
	                    StringBuffer value = new StringBuffer("");
	                    value.append(parameterValues[0]);
	                    for(int i=1; i<parameterValues.length; i++) {
	                        value.append("Щ");
	                        value.append(parameterValues[i]);
	                    }
	                    therequestdata.put(name.substring(prefix.length(), name.length()), value.toString()) ;
	                }
	                else
	                    therequestdata.put(name.substring(prefix.length(), name.length()), null);
	            }
	        }
	        return therequestdata;
	 }
	 
	 /**
	  * Reads the parsed multipart parameters and casts each name to String.
	  */
	 private final static Map getRequestDataWithPrefix(MRequest request, String prefix) {
	        Map therequestdata = new HashMap();
	        Set names = request.getParameterNames();
	        for( Iterator it = names.iterator(); it.hasNext();) {
	            String name = (String) it.next();
	            if (name.startsWith(prefix)) {
	                String[] parameterValues = request.getParameterValues(name);
	                if (parameterValues != null  &&  parameterValues.length > 0) {
	                    StringBuffer value = new StringBuffer("");
	                    value.append(parameterValues[0]);
	                    for(int i=1; i<parameterValues.length; i++) {
	                        value.append("Щ");
	                        value.append(parameterValues[i]);
	                    }
	                    therequestdata.put(name.substring(prefix.length(), name.length()), value.toString()) ;
	                }
	                else
	                    therequestdata.put(name.substring(prefix.length(), name.length()), null);
	            }
	        }
	        return therequestdata;
	}
}
