/*
 * Persists extension-form data through the form data manager, running each insert, update and
 * delete in its own workflow transaction. Insert and update first build FormData from the request
 * with UtilExtendForm.getDataFromReq. Each write then creates a transaction, calls the manager and
 * commits. On any exception it rolls back and rethrows as RuntimeException. Release runs in
 * finally whatever the outcome. Reading a record uses no transaction.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.workform.manager.iforms.FormData;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;

import org.xml.sax.SAXException;

/**
 * 业务扩展表单后台持久化操作工具
 *
 */
public class UtilPersist {
    /**
     * 插入ExtForm表单数据到DB中
     * @param formId 表单ID
     * @param req    HttpServletRequest对象
     * @return      FormData对象
     */
    public static FormData insertExtForm(String formId, HttpServletRequest req) {
        FormData fd = null;
        WfTransaction t = null;

        try {
            // The request is parsed before the transaction opens, so a parse failure never creates
            // one; checked parse errors are wrapped unchecked.
            fd = UtilExtendForm.getDataFromReq(formId, req);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try{
            t = WfUtilities.createTransaction();
            FormDataManagerFactory.getFormDataManager().insertFormData(fd, false, t);
            WfUtilities.commitTransaction(t);
        }catch(Exception e){
            // A rollback failure is only printed, so the original exception is still the one that
            // propagates.
            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (Exception te) {
                te.printStackTrace();
            }
            throw new RuntimeException(e);
        } finally{
            // Release runs after both commit and rollback; its errors are printed, not thrown, so
            // they cannot replace the result or the original exception.
            try {
                WfUtilities.releaseTransaction(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fd;
    }
    
    /**
     * 向数据库中更新ExtForm表单的值
     * @param formId 表单ID
     * @param req    HttpServletRequest对象
     * @return      FormData对象
     */
	public static FormData updateExtForm(String formId, String dataId, HttpServletRequest req) {
		FormData fd = null;
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// Here parsing happens inside the transaction, so parse failures also go through
			// rollback.
			fd = UtilExtendForm.getDataFromReq(formId, req);	
			FormDataManagerFactory.getFormDataManager().updateFormData(fd, null, false, t);
			WfUtilities.commitTransaction(t);
		} catch (Exception e) {
			try {
				WfUtilities.rollbackTransaction(t, new RootException(e));
			} catch (Exception te) {
				te.printStackTrace();
			}
			throw new RuntimeException(e);
		} finally {
			try {
				WfUtilities.releaseTransaction(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fd;
	}
    
    /**
     * 向数据库中取ExtForm表单的值
     * @param formId 表单ID
     * @param dataId dataId
     * @return      FormData对象
     */
	public static FormData detailExtForm(String formId, String dataId) {
		FormData fd = null;
		try {
			// A plain read with no transaction; any failure is wrapped with a message.
			fd=FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
		} catch (Exception e) {
			throw new RuntimeException("获取表单对象失败", e);
		} 
		return fd;
	}
    
	/**
	 * 从数据库中删除ExtForm表单的值
	 * @param formId 表单ID
	 * @param dataId dataId
	 */
	public static void deleteExtForm(String formId, String dataId) {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// The delete becomes permanent only when the commit on the next line succeeds; any
			// exception goes through rollback instead.
			FormDataManagerFactory.getFormDataManager().deleteFormData(formId, dataId, null,t);
			WfUtilities.commitTransaction(t);
		} catch (Exception e) {
			try {
				WfUtilities.rollbackTransaction(t, new RootException(e));
			} catch (Exception te) {
				te.printStackTrace();
			}
			throw new RuntimeException(e);
		} finally {
			try {
				WfUtilities.releaseTransaction(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
