/*
 * Loads the form configuration, from config/formConfig.xml or from XML text, into one shared
 * reader and serves its parts. These are select, edit, special-edit, fixed, dynamic-default,
 * reserve-key and verify entries, returned as bean arrays or XML strings, plus URL text rendered
 * through FreeMarker. The parsed config and most derived arrays and strings live in one static
 * cache. Each getter reads the cache first; on a miss it locks the reader, checks again, and
 * builds the value from iConfig. Every load also copies the supportLock and useCache flags into
 * static fields.
 */
package com.zalrotia.workform.config;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.workform.config.bean.checkbox;
import com.zalrotia.workform.config.bean.config;
import com.zalrotia.workform.config.bean.configFactory;
import com.zalrotia.workform.config.bean.dynamicDefault;
import com.zalrotia.workform.config.bean.editField;
import com.zalrotia.workform.config.bean.fixedField;
import com.zalrotia.workform.config.bean.radio;
import com.zalrotia.workform.config.bean.reserveKey;
import com.zalrotia.workform.config.bean.selectField;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.config.bean.verify;
import com.zalrotia.workform.manager.filter.FormFilterFactory;
import com.zalrotia.workform.manager.filter.FormFilterRequestImp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FormConfigReader
{

    // 缓存
    private static CommUtilCache cache = new CommUtilCache(
            "WorkFormCache.FormConfigReader");

    /**
     * Singleton. Whichever newInstance overload runs first decides the source; later calls of
     * either overload return that reader and ignore their arguments.
     */
    private static FormConfigReader formConfigReader = null;

    private static final String module = FormConfigReader.class.getName();

    /**
     * Both flags start as true and are overwritten by iniProperties on each load. Being static,
     * they are shared by every caller.
     */
    private static boolean supportLock = true;

    private static boolean useCache = true;

    /**
     * Synchronized on the class, so the first callers from several threads cause one parse of the
     * resource.
     */
    public static synchronized FormConfigReader newInstance()
    {
        if (formConfigReader == null)
        {
            formConfigReader = new FormConfigReader();
            // Path of the classpath resource config/formConfig.xml, URL-decoded and kept in
            // filename.
            formConfigReader.filename = StringUtil.URLDecoding(UtilURL
                    .fromResource("config/formConfig.xml").getPath());
            formConfigReader.loadExistingInstance(formConfigReader.filename);
        }
        return formConfigReader;
    }

    /**
     * Builds the reader from XML text instead of the resource file. If parsing gives no config,
     * the XML is logged and a RuntimeException is thrown before the singleton is set, so a later
     * call can try again.
     */
    public static synchronized FormConfigReader newInstance(String xml)
    {
        if (formConfigReader == null)
        {
            FormConfigReader reader = new FormConfigReader();
            reader.loadXmlInstance(xml);
            if (reader.iConfig == null)
            {
                CommonsDebug.logError(xml, module);
                throw new RuntimeException("不能获取表单config");
            }
            formConfigReader = reader;
        }
        return formConfigReader;
    }

    private String filename = "";

    /**
     * Parsed root bean; every array and XML getter below derives its result from it.
     */
    private config iConfig;

    private configFactory iConfigFactory;

    private FormConfigReader()
    {

    }

    /**
     * Select fields whose selectPerson flag is set, kept in file order. For example, three select
     * fields of which only the second is a person picker give a one-element array.
     */
    public selectField[] getActorFields()
    {
        String name = "WorkForm.FormConfig.ActorFields";
        selectField[] result = (selectField[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        // Second cache check under the lock, so only one thread builds the array while the others
        // reuse it. An empty array is cached too, since only null counts as a miss.
        synchronized (this)
        {
            result = (selectField[]) cache.get(name);

            if (result != null)
            {
                return result;
            }
            List tmp = new ArrayList();
            selectField field = null;
            for (int i = 0; i < iConfig.getselectFieldCount(); i++)
            {
                field = iConfig.getSelectField(i);
                if (field.getSelectPerson())
                {
                    tmp.add(field);
                }
            }
            result = new selectField[tmp.size()];
            for (int i = 0; i < tmp.size(); i++)
            {
                result[i] = (selectField) tmp.get(i);
            }

            cache.put(name, result);
            return result;
        }

    }

    /**
     * 读取formConfigUrls.xml ，修改URL 动态路径以URL 占位符，写入templete 模板，然后用FreeMaker 根据
     * processType 取URL 路径.
     * 
     * @param processType
     * @return
     */
    public String getConfigUrls(String processType) throws Exception
    {
        // The raw file text is read once and cached. Each call renders it afresh with FreeMarker,
        // with processType bound to the template variable processtype.
        String name = "WorkForm.FormConfig.ConfigUrls";
        String result = (String) cache.get(name);

        if (result == null)
        {
            synchronized (this)
            {
                result = (String) cache.get(name);

                if (result == null)
                {

                    result = UtilFile.readFile(StringUtil.URLDecoding(UtilURL
                            .fromResource("config/formConfigUrls.xml")
                            .getPath()));

                    cache.put(name, result);

                }
            }
        }

        // A new model map per call, so the rendering of one call never carries values from
        // another.
        HashMap para = new HashMap();
        para.put("processtype", processType);
        String urls = UtilFreeMarker.processTemplate(result, para);
        return urls;
    }

    /**
     * Same template with contextPath also bound as contextpath. Both overloads use the same cache
     * key, so whichever runs first reads the text for both.
     */
    public String getConfigUrls(String processType, String contextPath)
            throws Exception
    {
        String name = "WorkForm.FormConfig.ConfigUrls";
        String result = (String) cache.get(name);

        if (result == null)
        {
            synchronized (this)
            {
                result = (String) cache.get(name);

                if (result == null)
                {

                    result = UtilFile.readFile(StringUtil.URLDecoding(UtilURL
                            .fromResource("config/formConfigUrls.xml")
                            .getPath()));

                    cache.put(name, result);

                }
            }
        }

        HashMap para = new HashMap();
        para.put("processtype", processType);
        para.put("contextpath", contextPath);
        String urls = UtilFreeMarker.processTemplate(result, para);
        return urls;
    }

    /**
     * 
     * @return true 表示支持文档锁，否则false
     */
    public boolean isSuppotLock()
    {
        return supportLock;
    }

    public boolean isUseCache()
    {
        return useCache;
    }

    /**
     * Each dynamic default is written by its own toString, trimmed, indented by a tab and placed
     * on its own line inside a dynamic-defaults root. With no entries the result is the
     * declaration plus an empty root pair.
     */
    public String getDynamicDefaultsXml()
    {
        String name = "WorkForm.FormConfig.DynamicDefaultsXml";
        String result = (String) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (String) cache.get(name);

            if (result != null)
            {
                return result;
            }

            StringBuffer xml = new StringBuffer(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dynamic-defaults>\n");
            dynamicDefault obj = null;
            for (int i = 0; i < iConfig.getdynamicDefaultCount(); i++)
            {
                obj = iConfig.getDynamicDefault(i);
                xml.append("	").append(obj.toString().trim()).append("\n");
            }
            xml.append("</dynamic-defaults>");
            result = xml.toString();
            cache.put(name, result);
            return result;
        }

    }

    /**
     * Linear scan of the cached edit fields by exact key. Returns null when nothing matches; a
     * null key throws NullPointerException.
     */
    public editField getEditField(String key)
    {
        editField[] fields = getEditFields();
        editField result = null;
        for (int i = 0; i < fields.length; i++)
        {
            result = fields[i];
            if (key.equals(result.getKey()))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Copies the edit-field beans into an array once, sized by the config count, and caches it
     * under a fixed name.
     */
    public editField[] getEditFields()
    {
        String name = "WorkForm.FormConfig.EditFields";
        editField[] result = (editField[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (editField[]) cache.get(name);

            if (result != null)
            {
                return result;
            }

            result = new editField[iConfig.geteditFieldCount()];

            for (int i = 0; i < iConfig.geteditFieldCount(); i++)
            {
                result[i] = iConfig.getEditField(i);
            }

            cache.put(name, result);
            return result;
        }
    }

    /**
     * Goes through the singleton rather than this reader. It builds a DOM with one edit-field
     * element per entry and serializes it; the result is not cached, so it is rebuilt on every
     * call. The singletone attribute holds the text true or false.
     */
    public String getEditFieldsXml() throws IOException
    {
        editField[] reserves = FormConfigReader.newInstance().getEditFields();
        Document doc = UtilXml.makeEmptyXmlDocument("edit-fields");
        Element root = doc.getDocumentElement();
        Element el;

        for (int i = 0; i < reserves.length; i++)
        {
            el = doc.createElement("edit-field");
            el.setAttribute("key", reserves[i].getKey());
            el.setAttribute("name", reserves[i].getName());
            el.setAttribute("edit-url", reserves[i].getEditUrl());
            el.setAttribute("singletone", Boolean.toString(reserves[i]
                    .isSingleTone()));
            root.appendChild(el);
        }
        return UtilXml.writeXmlDocument(doc);
    }

    /**
     * Built the same way as getDynamicDefaultsXml, from each fixed field's toString, inside a
     * fields root, and cached.
     */
    public String getFixedFieldsXml()
    {
        String name = "WorkForm.FormConfig.FixedFieldsXml";
        String result = (String) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (String) cache.get(name);

            if (result != null)
            {
                return result;
            }

            StringBuffer xml = new StringBuffer(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fields>\n");
            fixedField obj = null;
            for (int i = 0; i < iConfig.getfixedFieldCount(); i++)
            {
                obj = iConfig.getFixedField(i);
                xml.append("	").append(obj.toString().trim()).append("\n");
            }
            xml.append("</fields>");
            result = xml.toString();
            cache.put(name, result);
            return result;

        }

    }

    /**
     * All reserve keys in file order, built once and cached. The filtered overloads start from
     * this array.
     */
    public reserveKey[] getReserveKeys()
    {
        String name = "WorkForm.FormConfig.ReserveKeys";
        reserveKey[] result = (reserveKey[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (reserveKey[]) cache.get(name);

            if (result != null)
            {
                return result;
            }

            result = new reserveKey[iConfig.getreserveKeyCount()];

            for (int i = 0; i < iConfig.getreserveKeyCount(); i++)
            {
                result[i] = iConfig.getReserveKey(i);
            }

            cache.put(name, result);
            return result;
        }

    }

    /**
     * 根据过滤条件 [filterCons] 过滤保留字段，然后返回符合条件的保留字数组。
     * 
     * @param filterCons
     *            过滤条件。
     * @return reserveKey[]
     */

    public reserveKey[] getReserveKeys(Map filterCons)
    {

        // The cached array is copied into a new list, so the filter works on that list and not on
        // the shared array.
        reserveKey[] fields = getReserveKeys();
        List reserveList = new ArrayList();
        for (int i = 0; i < fields.length; i++)
        {
            reserveList.add(fields[i]);
        }

        // The filter conditions reach FormFilterFactory as the parameter map of a filter request.
        FormFilterRequestImp request = new FormFilterRequestImp();
        request.setParameterMap(filterCons);
        reserveList = FormFilterFactory.doFilterOnlyProcessType(reserveList,
                request);
        reserveKey[] result = new reserveKey[reserveList.size()];
        for (int i = 0; i < reserveList.size(); i++)
        {
            result[i] = (reserveKey) reserveList.get(i);
        }
        return result;
    }

    /**
     * 根据处理类型 [processType]，过滤保留字段，然后返回符合条件的保留字数组
     * 
     * @param processType
     *            String 参数值，对应process-type
     * @return 符合 [processType]的保留字数组。
     */
    public reserveKey[] getReserveKeys(String processType)
    {
        // Wraps processType into a one-entry map under the name process-type and filters with it.
        return getReserveKeys(UtilMisc.toMap("process-type", processType));
    }

    public String getReserveKeysXml(String type) throws IOException
    {
        reserveKey[] reserves = null;
        // A null type returns every reserve key unfiltered; any other value goes through the
        // process-type filter. The XML is rebuilt on each call.
        if (type == null)
        {
            reserves = getReserveKeys();
        }
        else
        {
            reserves = getReserveKeys(type);
        }

        StringBuffer xml = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<reserve-keys>\n");

        for (int i = 0; i < reserves.length; i++)
        {
            xml.append("	").append(reserves[i].toString().trim()).append("\n");
        }
        xml.append("</reserve-keys>");
        return xml.toString();

    }

    public selectField getSelectField(String key)
    {
        selectField[] fields = getSelectFields();
        selectField result = null;
        for (int i = 0; i < fields.length; i++)
        {
            result = fields[i];
            // Matches the field's own key, or that key with a _radio or _checkbox suffix. For
            // example, a field with key dept is found by dept, dept_radio and dept_checkbox. The
            // first match in file order wins.
            if (key.equals(result.getKey())
                    || key.equals(result.getKey() + "_radio")
                    || key.equals(result.getKey() + "_checkbox"))
                return result;
        }
        return null;
    }

    public Map getSelectFieldMap(String key)
    {
        Map selectData = null;

        // The suffix is cut at its last occurrence, so dept_radio becomes dept. The radio's
        // attributes are then laid over the field's, replacing any name both share. The key must
        // name a configured field that has a radio element.
        if (key.endsWith("_radio"))
        {
            key = key.substring(0, key.lastIndexOf("_radio"));
            selectField sel = getSelectField(key);
            selectData = sel.atributesToMap();
            selectData.putAll(sel.getRadio().atributesToMap());
            return selectData;
        }
        else if (key.endsWith("_checkbox"))
        {
            // Same as the radio case, with the checkbox attributes laid over the field's; the
            // field must have a checkbox element.
            key = key.substring(0, key.lastIndexOf("_checkbox"));
            selectField sel = getSelectField(key);
            selectData = sel.atributesToMap();
            selectData.putAll(sel.getCheckbox().atributesToMap());
            return selectData;
        }
        else
        {
            // Without a suffix, only the field's own attributes are returned.
            selectField sel = getSelectField(key);
            selectData = sel.atributesToMap();
            return selectData;
        }
    }

    /**
     * 获取formConfig.xml 配置文件中select-fields 元素下所有selectField 子元素的集合。
     * 
     * @return selectField select-field 的对象数组（selectField[]）
     */
    public selectField[] getSelectFields()
    {

        String name = "WorkForm.FormConfig.SelectFields";

        selectField[] result = (selectField[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (selectField[]) cache.get(name);
            if (result != null)
            {
                return result;
            }
            // Every select field in file order, built once and cached. getSelectField and
            // getActorFields both build on these entries.
            result = new selectField[iConfig.getselectFieldCount()];
            for (int i = 0; i < iConfig.getselectFieldCount(); i++)
            {
                result[i] = iConfig.getSelectField(i);
            }
            cache.put(name, result);
            return result;
        }
    }

    public String getSelectFieldsXml() throws IOException
    {
        selectField[] reserves = FormConfigReader.newInstance()
                .getSelectFields();
        Document doc = UtilXml.makeEmptyXmlDocument("select-fields");
        Element root = doc.getDocumentElement();
        Element el;
        // Each select field yields up to two elements, one for its radio and one for its checkbox.
        // Their suffixed keys are the forms getSelectField resolves back to the field; a field
        // with neither contributes nothing.
        for (int i = 0; i < reserves.length; i++)
        {
            radio r = reserves[i].getRadio();
            if (r != null)
            {
                el = doc.createElement("select-field");
                el.setAttribute("key", reserves[i].getKey()
                        + "_radio");
                el.setAttribute("name", r.getName());
                el.setAttribute("select-url", r.getSelectUrl());
                // The permission-id comes from the parent select field, not from the radio or
                // checkbox.
                el.setAttribute("permission-id", reserves[i].getPermissionId());
                root.appendChild(el);
            }
            checkbox c = reserves[i].getCheckbox();
            if (c != null)
            {
                el = doc.createElement("select-field");
                el.setAttribute("key", reserves[i].getKey()
                        + "_checkbox");
                el.setAttribute("name", c.getName());
                el.setAttribute("select-url", c.getSelectUrl());
                el.setAttribute("permission-id", reserves[i].getPermissionId());
                root.appendChild(el);
            }
        }
        return UtilXml.writeXmlDocument(doc);

    }

    /**
     * Built from each special edit's toString inside a special-edits root; not cached, so rebuilt
     * on each call.
     */
    public String getSpecialEditsXml()
    {
        specialEdit[] reserves = FormConfigReader.newInstance()
                .getSpecialFields();

        StringBuffer xml = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<special-edits>\n");
        for (int i = 0; i < reserves.length; i++)
        {
            xml.append("	").append(reserves[i].toString().trim()).append("\n");
        }
        xml.append("</special-edits>");
        return xml.toString();

    }

    /**
     * Exact-key scan of the cached special edits. Returns null when none matches; a null key
     * throws NullPointerException.
     */
    public specialEdit getSpecialField(String key)
    {
        specialEdit[] fields = getSpecialFields();
        specialEdit result = null;
        for (int i = 0; i < fields.length; i++)
        {
            result = fields[i];
            if (key.equals(result.getKey()))
            {
                return result;
            }
        }
        return null;
    }

    public specialEdit[] getSpecialFields()
    {
        String name = "WorkForm.FormConfig.SpecialFields";
        specialEdit[] result = (specialEdit[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (specialEdit[]) cache.get(name);
            if (result != null)
            {
                return result;
            }

            // Array sized by the special-edit count and filled in file order, then cached.
            result = new specialEdit[iConfig.getspecialEditCount()];

            for (int i = 0; i < iConfig.getspecialEditCount(); i++)
            {
                result[i] = iConfig.getSpecialEdit(i);
            }

            cache.put(name, result);
            return result;
        }
    }

    public verify[] getVerifies()
    {
        String name = "WorkForm.FormConfig.Verifies";
        verify[] result = (verify[]) cache.get(name);

        if (result != null)
        {
            return result;
        }

        synchronized (this)
        {
            result = (verify[]) cache.get(name);

            if (result != null)
            {
                return result;
            }

            // Verify entries in file order, built once and cached.
            result = new verify[iConfig.getverifyCount()];

            for (int i = 0; i < iConfig.getverifyCount(); i++)
            {
                result[i] = iConfig.getVerify(i);
            }

            cache.put(name, result);
            return result;
        }
    }

    public String getVerifysXml()
    {
        // Built from each verify's toString inside a verifys root; rebuilt on each call.
        verify[] reserves = FormConfigReader.newInstance().getVerifies();
        StringBuffer xml = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<verifys>\n");
        for (int i = 0; i < reserves.length; i++)
        {
            xml.append("	").append(reserves[i].toString().trim()).append("\n");
        }
        xml.append("</verifys>");
        return xml.toString();
    }

    /**
     * Runs after every load, so the config loaded last decides both static flags.
     */
    private void iniProperties(config iConfig)
    {
        supportLock = iConfig.getSupportLock();
        useCache = iConfig.getUseCache();
    }

    private void loadExistingInstance(String filename)
    {

        // The parsed config is cached under the file path, so loading the same path again reuses
        // it instead of parsing.
        iConfig = (config) cache.get(filename);

        if (iConfig == null)
        {
            synchronized (this)
            {
                iConfig = (config) cache.get(filename);

                if (iConfig == null)
                {
                    iConfigFactory = new configFactory();
                    iConfigFactory
                            .setPackageName("com.zalrotia.workform.config.bean");
                    iConfigFactory.setAttributeQualified(true);

                    iConfig = iConfigFactory.loadDocument(filename);

                    cache.put(filename, iConfig);
                }
            }
        }

        // The flags are copied whether the config was just parsed or came from the cache.
        iniProperties(iConfig);

    }

    private void loadXmlInstance(String xml)
    {
        // Cached under the whole XML text, so identical text reuses the parsed config.
        iConfig = (config) cache.get(xml);

        if (iConfig == null)
        {
            synchronized (this)
            {
                iConfig = (config) cache.get(xml);

                if (iConfig == null)
                {
                    iConfigFactory = new configFactory();
                    iConfigFactory
                            .setPackageName("com.zalrotia.workform.config.bean");
                    iConfigFactory.setAttributeQualified(true);

                    iConfig = iConfigFactory.loadXmlDocument(xml);

                    cache.put(xml, iConfig);
                }
            }
        }

        iniProperties(iConfig);
    }
}
