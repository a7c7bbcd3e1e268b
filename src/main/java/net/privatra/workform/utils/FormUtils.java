/*
 * Moves data between workflow business maps and work-form instances using a module's field
 * bindings, which are fetched from WfContainer by module id. Each binding names a form field
 * either as a column or as a reserve key, which is resolved through the form's reserve fields.
 * Filling a form writes plain fields into main data and editable fields into edit data, and can
 * attach one selection entry. Reading copies main data back out under the business keys.
 */
package net.privatra.workform.utils;

import com.zalrotia.workform.manager.bean.dropDown;
import com.zalrotia.workform.manager.bean.editField;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.option;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.utils.ClientUtils;

public class FormUtils {
    /**
     *
     * @param formData - 表单实例
     * @param moduleId - 绑定信息ID
     * @param mainData - 以绑定字段名为key的数据Map
     * @param selectData - 选择流程数据映射对象
     * @return 新的包含数据的表单实例
     */
    public static FormData getFormData(FormData formData,String moduleId,Map mainData,Map selectData){
        // Maps each reserve key to its column. For example, a reserve field with key TITLE in
        // column COL_3 gives TITLE -> COL_3. A later field with the same key replaces the earlier
        // entry.
        Map reserveMap = new HashMap();
        /**
         * 包含可编辑类型的字段列表
         */
        List editFieldList = new ArrayList();
        /**
         * reserve fields
         */
        field[] reserveFields = formData.getForm().getReserveFields();
        for (int i = 0; i < reserveFields.length; i++) {
            String fieldName = reserveFields[i].getColumnName();
            String reserveKey = reserveFields[i].getReserveKey();
            editField ef = reserveFields[i].getEditField();
            // Columns that carry an edit field are remembered, so that their values go to edit
            // data instead of main data below.
            if(ef != null){
                editFieldList.add(fieldName);
            }
            reserveMap.put(reserveKey, fieldName);
        }
        FormModuleConfig config = WfContainer.getFormMoudleConfig(moduleId);
        List fields = config.getFields();
        for(int i=0;i<fields.size();i++){
            FormModuleField fd = (FormModuleField)fields.get(i);
            String mFieldName = null;
            // When the flag is set, formFieldId is a reserve key. Continuing the example, a
            // binding with bsId name and formFieldId TITLE resolves to COL_3 and receives
            // mainData.get("name").
            if(fd.isReserveKey()){
                String mReserveKey = fd.getFormFieldId();
                mFieldName = (String) reserveMap.get(mReserveKey);
            }else{
                mFieldName = fd.getFormFieldId();
            }
            // A binding whose column is unresolved or blank is skipped and leaves the form
            // untouched.
            if( (mFieldName != null && !mFieldName.trim().equals("")) == false ){
                continue;
            }
            boolean isEdit = false;
            for(int j=0;j<editFieldList.size();j++){
                String editFieldName = (String)editFieldList.get(j);
                if(editFieldName.equals(mFieldName)){
                    isEdit = true;
                    break;
                }
            }
            if(isEdit == false){
                formData.getMainFormData().put(mFieldName, mainData.get(fd.getBsId()));
            }else{
                // An editable column gets a single-entry map whose CONTENT key holds the value.
                Map em = new HashMap();
                em.put("CONTENT", mainData.get(fd.getBsId()));
                formData.setEditData(mFieldName,em);
            }
        }
        // A selection entry is added only when the module names a selection field and selectData
        // has entries. Its values come from the display-url, display-str and primary-value keys.
        if(config.getSelFieldId() != null && !config.getSelFieldId().trim().equals("") &&
                selectData != null && !selectData.isEmpty()){
            List selList = new ArrayList();
            Map selData = new HashMap();
            selData.put("DISPLAYURL", selectData.get("display-url"));
            selData.put("DISPLAYSTR", selectData.get("display-str"));

            selData.put("KEYVALUE", selectData.get("primary-value"));
            String selFieldId = null;
            // The selection field is resolved like the bindings, but using the module's own flag.
            // An unmatched reserve key leaves FIELDNAME null instead of skipping the entry.
            if(config.isReserveKey()){
                selFieldId = (String) reserveMap.get(config.getSelFieldId());
            }else{
                selFieldId = config.getSelFieldId();
            }
            selData.put("FIELDNAME", selFieldId);
            selData.put("FORMID", formData.getFormId());
            selList.add(selData);
            // The list holds exactly this one entry. In both branches the passed-in formData
            // itself is modified and returned.
            formData.setSelectData(selList);
            return formData;
        }
        return formData;
    }

    /**
     *
     * @param formData - 表单实例
     * @param moduleId - 绑定信息ID
     * @return 以绑定字段名为key的数据Map
     */
    public static Map getFormData(FormData formData,String moduleId,Map mainData){
        Map reserveMap = new HashMap();
        /**
         * reserve fields
         */
        field[] reserveFields = formData.getForm().getReserveFields();
        for (int i = 0; i < reserveFields.length; i++) {
            String fieldName = reserveFields[i].getColumnName();
            String reserveKey = reserveFields[i].getReserveKey();
            reserveMap.put(reserveKey, fieldName);
        }
        Map mainMap = formData.getMainFormData();

        FormModuleConfig config = WfContainer.getFormMoudleConfig(moduleId);
        List fields = config.getFields();
        for(int i=0;i<fields.size();i++){
            FormModuleField fd = (FormModuleField)fields.get(i);
            String mFieldName = null;
            if(fd.isReserveKey()){
                String mReserveKey = fd.getFormFieldId();
                mFieldName = (String) reserveMap.get(mReserveKey);
            }else{
                mFieldName = fd.getFormFieldId();
            }

            // Every binding writes its business key, with no blank check. Values come only from
            // main form data, so a value held only in edit data is not read back.
            mainData.put(fd.getBsId(),mainMap.get(mFieldName));
        }
        // Returns the map that was passed in, now filled. Entries already in it under other keys
        // are kept.
        return mainData;
    }
    /**
     *
     * @param formData - 表单实例
     * @param moduleId - 绑定信息ID
     * @return 以绑定字段名为key的数据Map
     */
    public static Map getFormData(FormData formData,String moduleId){
        return getFormData(formData, moduleId, new HashMap());
    }

    /**
     * 获取空的表单数据Map
     * @param moduleId - 绑定信息ID
     * @return 以绑定字段名为key的空数据Map
     */
    public static Map getEmptyFormData(String moduleId){
        Map mainMap = new HashMap();
        FormModuleConfig config = WfContainer.getFormMoudleConfig(moduleId);
        List fields = config.getFields();
        for(int i=0;i<fields.size();i++){
            FormModuleField field = (FormModuleField)fields.get(i);
            // Every bound business key maps to an empty string, which gives the same key set that
            // the reading overloads produce.
            mainMap.put(field.getBsId(),"");
        }
        return mainMap;
    }

	public static String getReserveOptionNameById(String formId,
			String reserveKey, String optionKey) throws Exception {
		WorkForm workform=null;
		try{
			// Any failure while loading the form is rethrown as a checked Exception that wraps the
			// cause.
			workform=FormManagerFactory.getFormManager().getWorkForm(formId);
		}catch(Exception e){
			throw new Exception(e);
		}
		field fd=workform.getReserveField(reserveKey);
		String fieldType=fd.getFieldType();
		// Only drop-down fields have options to translate, so any other field type is refused with
		// an Exception.
		if(!fieldType.equals("drop-down")){
			throw new Exception("不是下拉框类型，无法转换！");
		}
		dropDown down=fd.getDropDown();
		int optCount=down.getoptionCount();
		// A linear scan returns the description of the first option whose key equals optionKey. No
		// match, including a null optionKey, yields null.
		for(int i=0;i<optCount;i++){
			option opt=down.getOption(i);
			String key=opt.getKey();
			String desc=opt.getDescription();
			if(key.equals(optionKey)){
				return desc;
			}
		}
		return null;
	}

    /**
     * Same lookup as getReserveOptionNameById, except that the field is found by its name instead
     * of by its reserve key.
     */
    public static String getOptionNameById(String formId, String fieldName,
			String optionKey) throws Exception {
    	WorkForm workform=null;
		try{
			workform=FormManagerFactory.getFormManager().getWorkForm(formId);
		}catch(Exception e){
			throw new Exception(e);
		}
		field fd=workform.getField(fieldName);
		String fieldType=fd.getFieldType();
		if(!fieldType.equals("drop-down")){
			throw new Exception("不是下拉框类型，无法转换！");
		}
		dropDown down=fd.getDropDown();
		int optCount=down.getoptionCount();
		for(int i=0;i<optCount;i++){
			option opt=down.getOption(i);
			String key=opt.getKey();
			String desc=opt.getDescription();
			if(key.equals(optionKey)){
				return desc;
			}
		}
		return null;
	}

	
	/**
	 * Loads the stored form data and reads its reserved SUBJECT value as a string. If any of the
	 * four checked failures occurs, it is only printed, and the method returns an empty string.
	 */
	public static String getSubject(String formId,String dataId){
		String edocSubject="";
		FormData formData;
		try {
			formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
			edocSubject = ClientUtils.getReserveDataAsString(formData, "SUBJECT");
		} catch (DatabaseAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
		return edocSubject;
	}

	public static String getSubject(FormData formData){
		return ClientUtils.getReserveDataAsString(formData, "SUBJECT");
	}
}
