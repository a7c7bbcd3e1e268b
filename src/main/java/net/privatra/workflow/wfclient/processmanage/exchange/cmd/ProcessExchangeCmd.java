/*
 * Moves a workflow process definition, its process type and an optional form between systems as a
 * zip package. doimport writes the uploaded archive into the JVM temp directory and unzips it.
 * Inside one Spring transaction, importForm and importProc then read the extracted XML and data
 * files and create only what the database lacks; their result maps feed request attributes and
 * messages. export writes the same package/ layout under the temp directory, generating
 * processconfig.xml with getProcessManager, zips it and streams it to the response. checkInside
 * keeps every path built from uploaded or request-supplied names inside its base directory, and
 * transactionTemplate must be set before doimport runs.
 */
package net.privatra.workflow.wfclient.processmanage.exchange.cmd;

import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.zip.unzipImpl;
import com.zalrotia.commons.util.zip.zipImpl;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.base.id.dao.IIncrementDao;
import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.processmanage.exchange.bean.ProcessUpdateView;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.xml.sax.SAXException;

/**
 * Each public action takes the request, response, error and message handlers and the view helper,
 * and returns a view name; export instead returns null after writing the response body itself.
 */
public class ProcessExchangeCmd extends MultiCommand{
  private IIncrementDao wfWorkformId = null;
  /**
   * Set through setTransactionTemplate; doimport runs both import steps in a single execute call,
   * so a RuntimeException from either step rolls back that transaction.
   */
  private TransactionTemplate transactionTemplate;

  public ProcessExchangeCmd() {
  }

  /**
   * Only returns the view name of the upload page and has no side effects.
   */
  public String forimport(HttpServletRequest req, HttpServletResponse rep,
                          IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
    return "processExchangeView.forimport";
  }

  /**
   * Saves the upload to disk, unpacks it, imports it transactionally and removes the temporary
   * files whether the import succeeded or failed.
   */
  public String doimport(HttpServletRequest req, HttpServletResponse rep,
                         IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
    // The view's content holds the uploaded file's name and bytes; without it nothing can be
    // imported, so the action stops at once.
    final ProcessUpdateView view = (ProcessUpdateView)viewHelper.getView();
    if (view.getContent()==null){
      System.out.println("无法获取上传的文件");
      throw new RuntimeException("无法获取上传的文件!");
    }
    // Carries organId, organName and fileDir to importForm and importProc; it is final because the
    // anonymous callback reads it, and both helpers call toString on every entry, so each value
    // must be non-null when they run.
    final Map  paraMap = new HashMap();
    String organId = view.getOrganId();
    String organName = view.getOrganName();
    paraMap.put("organId",organId);
    paraMap.put("organName",organName);
    String filename = view.getContent().getFileName();

    FileOutputStream out = null;
    // Backslashes become forward slashes so the "/" joins below stay consistent, e.g. C:\Temp
    // becomes C:/Temp.
    String dir = System.getProperty("java.io.tmpdir").replaceAll("\\\\","/");
    // The extraction folder is the file name without its last extension: leave.zip gives
    // tmp/leave; a name with no dot gives -1 and substring throws before anything is written.
    int x = filename.lastIndexOf(".");
    String filedir = dir+"/"+filename.substring(0,x);
    // Both targets are checked before writing, so a file name containing ../ cannot place the
    // archive or its folder outside the temp directory.
    checkInside(dir,dir+"/"+filename);
    checkInside(dir,filedir);
    paraMap.put("fileDir",filedir);
    try{
      out = new FileOutputStream(new File(dir+"/"+filename));
      out.write(view.getContent().getFileData());//输出流写到硬盘
      unzipImpl unzip = new unzipImpl();
      // The steps that follow expect the entries under filedir, e.g.
      // tmp/leave/package/process/processconfig.xml.
      unzip.doUnzip(dir+"/"+filename);//解压到temp目录
    }catch(FileNotFoundException e){
      throw new RuntimeException("导入失败,导入的文件不是流程定义的文件!"+e.getMessage());
    }catch(IOException e){
      throw new RuntimeException("导入失败,导入的文件不是流程定义的文件!"+e.getMessage());
    }catch(Exception e){
      throw new RuntimeException("导入失败,导入的文件不是流程定义的文件!"+e.getMessage());
    }finally{
      try{
        if(out != null){
          out.close();
        }
      }catch(IOException e){
        // A failure while closing the output stream is also rethrown, replacing any exception
        // already in flight.
        throw new RuntimeException("无法关闭输出流"+e.getMessage());
      }
    }
    // Final holders that the callback fills, since it cannot assign to local variables; they are
    // filled only after both imports have returned.
    final Map formMap = new HashMap();
    final Map procMap = new HashMap();
    try{
    this.getTransactionTemplate().execute(new TransactionCallbackWithoutResult(){
      protected void doInTransactionWithoutResult(TransactionStatus status){
        Map m1 = null;
        Map m2 = null;
        try{
          m1 = importForm(paraMap);
          m2 = importProc(paraMap);
          formMap.putAll(m1);
          procMap.putAll(m2);
        }catch(Exception e){
          e.printStackTrace();
          throw new RuntimeException("导入流程失败，请检查选择的流程定义文件是否正确！");
        }
      }
    });
    }finally{
      // Temp files are removed whether or not the import succeeded.
      UtilFile.delDirectory(dir+"/"+filename.substring(0,x));//删除表单文件目录
      UtilFile.delDirectory(dir+"/"+filename);//删除上传的压缩文件
    }
    // Keys come from the helpers' result maps; for a package without a form, name and form-id are
    // empty strings.
    req.setAttribute("proctype",procMap.get("typeName"));
    req.setAttribute("processDefId",procMap.get("procId"));
    req.setAttribute("processDefName",procMap.get("procName"));
    req.setAttribute("formname",formMap.get("name"));
    req.setAttribute("formId",formMap.get("form-id"));
    req.setAttribute("organ",procMap.get("procOrgan"));
    // All three outcome messages go under the processImport key, in the order form, type, process.
    messageHandler.addMessage("processImport",new Message("formImport",(String)formMap.get("formMsg")));
    messageHandler.addMessage("processImport",new Message("typeImport",(String)procMap.get("typeMsg")));
    messageHandler.addMessage("processImport",new Message("procImport",(String)procMap.get("procMsg")));
    return "processExchangeView.import";
  }

  /**
   * Returns a map that always contains formMsg; name and form-id are set here except on the
   * createForm branch, where that call supplies the map's contents.
   */
  private Map importForm(Map paraMap){
    String filedir = paraMap.get("fileDir").toString();
    String organId = paraMap.get("organId").toString();
    String organName = paraMap.get("organName").toString();
    //***************表单信息
    //找到表单信息目录下的表单xml目录文件
    File f = new File(filedir+"/package/form/FormsManageData.xml");
    //无表单的流程不导入表单
    if(!f.exists()){
      // Empty strings instead of missing keys let doimport set its request attributes as usual.
      Map map = new HashMap();
      map.put("name","");
      map.put("form-id","");
      map.put("formMsg","选择的流程定义包是无表单的流程，没有导入表单！");
      return map;
    }

    //找到xml目录文件后将其转为字符串
    InputStream is = null;
    Document doc = null;
    SAXReader reader = new SAXReader();
    String formid = null;
    String processtype = null;
    String organizeid = null;
    String organizename = null;
    String formName = null;
    try{
      is = new FileInputStream(f);
      //禁止解析外部实体
      reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
      //xml目录读入document
      doc = reader.read(is);
      // Only the first form child of the root is read; if there is none, form is null and the
      // attribute reads throw a NullPointerException that these catch blocks do not handle.
      Element e = doc.getRootElement();
      Element form = e.element("form");
      processtype = form.attributeValue("process-type");
      organizeid = form.attributeValue("organize-id");
      organizename = form.attributeValue("organize-name");
      formid = form.attributeValue("form-id");
      formName = form.attributeValue("name");
      //如果界面指定了组织则使用界面指定的组织
      if(organId != null && organName != null && !"".equals(organId) && !"".equals(organName)){
        // The page's organization replaces the package's only when both the id and the name are
        // non-empty.
        organizeid = organId;
        organizename = organName;
      }
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(DocumentException e){
      throw new RuntimeException(e);
    }
    catch(SAXException e){
      throw new RuntimeException(e);
    }finally{
      try{
        is.close();
        is = null;
      }catch(IOException e){
        throw new RuntimeException("无法关闭输入流",e);
      }
    }
  //读取模板代码
    String template = null;
    InputStream is2 = null;

    // formid comes from the uploaded XML, so the path built from it is checked before the file is
    // opened.
    checkInside(filedir,filedir+"/package/form/"+formid+"/FormTemplate.dat");
    File f2 = new File(filedir+"/package/form/"+formid+"/FormTemplate.dat");
    try{
      is2 = new FileInputStream(f2);
      long contentLength = f2.length();
      // The buffer is sized from the file length and decoded as UTF-8; the int cast limits this to
      // files under 2 GB.
      byte[] ba = new byte[(int)contentLength];
      is2.read(ba);
      template = new String(ba,"UTF-8");
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(IOException e){
      throw new RuntimeException(e);
    }finally{
      try{
        is2.close();
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }
  //读取html代码
    String htmlcode = null;
    InputStream is3 = null;
    checkInside(filedir,filedir+"/package/form/"+formid+"/FormHtmlCode.dat");
    File f3 = new File(filedir+"/package/form/"+formid+"/FormHtmlCode.dat");
    try{
      is3 = new FileInputStream(f3);
      long contentLength = f3.length();
      byte[] ba = new byte[(int)contentLength];
      is3.read(ba);
      htmlcode = new String(ba,"UTF-8");
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(IOException e){
      throw new RuntimeException(e);
    }finally{
      try{
        is3.close();
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }
  //读取原来的xml目录
    String formXml = null;
    InputStream is4 = null;
    // The same FormsManageData.xml is read again as raw text, because createForm takes the XML
    // string rather than the parsed document.
    File f4 = new File(filedir+"/package/form/FormsManageData.xml");
    try{
      is4 = new FileInputStream(f4);
      long contentLength = f4.length();
      byte[] ba = new byte[(int)contentLength];
      is4.read(ba);
      formXml = new String(ba,"UTF-8");
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(IOException e){
      throw new RuntimeException(e);
    }finally{
      try{
        is4.close();
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }

  try{
    Map resMap = null;
    FormManager fm = FormManagerFactory.getFormManager();
    //如果数据库中不存在此表单才能添加
    if(fm.getForm(formid) == null){
      // Only the result map of createForm is used here, marked with inserted true and a success
      // message.
      resMap = fm.createForm(formXml,template,htmlcode,organizeid,organizename,processtype);
      resMap.put("inserted","true");
      resMap.put("formMsg","表单["+formName+"]导入成功！");
    }else{
      //表单已存在，不导入
      resMap = new HashMap();
      // An existing form is left untouched, but its id and name are still returned so the page can
      // show them.
      resMap.put("name",formName);
      resMap.put("form-id",formid);
      resMap.put("inserted","false");
      resMap.put("formMsg","表单["+formName+"]在系统中已存在，没有导入此表单！");
    }
    return resMap;
  }catch(InstantiationException e){
    e.printStackTrace();
    throw new RuntimeException("获取表单管理对象失败！",e);
  }catch(IllegalAccessException e){
    e.printStackTrace();
    throw new RuntimeException("获取表单管理对象失败！",e);
  }catch(ClassNotFoundException e){
    e.printStackTrace();
    throw new RuntimeException("没有找到表单管理类！",e);
  }catch(DatabaseAccessException e){
    e.printStackTrace();
    throw new RuntimeException("数据库访问失败！",e);
  }catch(Exception e){
        e.printStackTrace();
    throw new RuntimeException("表单XML解析失败！",e);
  }
  }

  /**
   * Reads processconfig.xml for the type, process and version attributes, loads the xpdl and xml
   * bodies, then adds the type if it is new and adds or versions the process definition.
   */
  private Map importProc(Map paraMap){
    String filedir = paraMap.get("fileDir").toString();
    String organId = paraMap.get("organId").toString();
    String organName = paraMap.get("organName").toString();
    //***************找到xml目录文件，读取流程信息
    Map procTypeMap = new HashMap();
    String reservetype = null;
    String xpdlcontent = null;
    String processtype = null;
    String versionid = null;
    String processid = null;
    String formid = null;
    String formname = null;
    String create = null;
    String xmlcontent = null;
    String description = null;
    String organize = null;
    String processname = null;
    String author = null;
    String istemplet = null;
    String name = null;
    //读取配置文件
    File file = new File(filedir+"/package/process/processconfig.xml");
    InputStream is = null;
    SAXReader reader = new SAXReader();
    Document doc = null;
    try{
      is = new FileInputStream(file);
      //禁止解析外部实体
      reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
      doc = reader.read(is);
      Element root = doc.getRootElement();
      //读取流程类型信息
      processtype = root.attributeValue("physicalname");
      // physicalname is both the type id compared against existing types below and the folder that
      // holds the xpdl and xml files.
      procTypeMap.put("physicalname",processtype);
      String processtypename = root.attributeValue("name");
      procTypeMap.put("name",processtypename);
      procTypeMap.put("order",root.attributeValue("order"));
      String orgid = root.attributeValue("organize");
      procTypeMap.put("organize",orgid);
      procTypeMap.put("description",root.attributeValue("description"));
      // Looks up the organization name for the id stored in the package; it is used only when the
      // page gives no organId.
      String orgName = StruObjectFactory.getOrganNameByOrganId(orgid);
      // The page's organName is used when the page supplies organId; otherwise the name is looked
      // up from the package's organization id.
      procTypeMap.put("organName",organName);
      if(organId != null && !"".equals(organId)){
        // E.g. organId A1 from the page gives organize A1 with the page's name; an empty organId
        // keeps the package id with the looked-up name.
        procTypeMap.put("organize",organId);
      }else{
        procTypeMap.put("organName",orgName);
      }
      // Only the first process element and its first version element are read.
      Element process = root.element("process");
    //读取流程属性信息
      formid = process.attributeValue("formid");
      formname = process.attributeValue("formname");
      processid = process.attributeValue("id");
      istemplet = process.attributeValue("istemplet");
      organize = process.attributeValue("organize");
      // A page organization also overrides the process's own organize attribute, under the same
      // non-empty rule as the type.
      if(organId != null && !"".equals(organId)){
        organize = organId;
      }
      reservetype = process.attributeValue("reservetype");
      //读取流程版本信息
      Element version = process.element("version");
      author = version.attributeValue("author");
      create = version.attributeValue("create");
      description = version.attributeValue("description");
      processname = version.attributeValue("name");
      versionid = version.attributeValue("versionid");
      // name and processname both hold the version's name attribute.
      name = version.attributeValue("name");
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(DocumentException e){
      throw new RuntimeException(e);
    }
    catch(SAXException e){
      throw new RuntimeException(e);
    }finally{
      try{
        if(is != null){
          is.close();
          is = null;
        }
      }catch(IOException e){
        throw new RuntimeException("读写文件异常！",e);
      }
    }
    //***************找到xpdl目录文件，读取xpdl内容
    InputStream xpdlIs = null;
    // processtype and processid come from the uploaded XML, so each file path built from them is
    // checked before it is opened.
    checkInside(filedir,filedir+"/package/process/"+processtype+"/"+processid+".xpdl");
    File xpdl = new File(filedir+"/package/process/"+processtype+"/"+processid+".xpdl");
    try{
      xpdlIs = new FileInputStream(xpdl);
      long contentLength = xpdl.length();
      byte[] ba = new byte[(int)contentLength];
      xpdlIs.read(ba);
      xpdlcontent = new String(ba,"UTF-8");//自动能读出<?xml version="1.0" encoding="UTF-8"?>这一行
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(IOException e){
      throw new RuntimeException(e);
    }finally{
      try{
        xpdlIs.close();
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }
    //************找到xml目录文件，读取xml内容
    InputStream xmlIs = null;
    checkInside(filedir,filedir+"/package/process/"+processtype+"/"+processid+".xml");
    File xml = new File(filedir+"/package/process/"+processtype+"/"+processid+".xml");
    try{
      xmlIs = new FileInputStream(xml);
      long contentLength = xml.length();
      byte[] ba = new byte[(int)contentLength];
      xmlIs.read(ba);
      xmlcontent = new String(ba,"UTF-8");
    }
    catch(FileNotFoundException e){
      throw new RuntimeException(e);
    }
    catch(IOException e){
      throw new RuntimeException(e);
    }finally{
      try{
        xmlIs.close();
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }
    //********************整合处理到另一个处理流程的map中供后面处理使用
    Map processData = new HashMap();
    processData.put("reservetype",reservetype);
    processData.put("xpdlcontent",xpdlcontent);
    processData.put("processtype",processtype);
    processData.put("processtypename",procTypeMap.get("name"));
    processData.put("versionid",versionid);
    processData.put("id",processid);
    processData.put("formid",formid);
    processData.put("formname",formname);
    processData.put("create",create);
    processData.put("xmlcontent",xmlcontent);
    processData.put("description",description);
    processData.put("organize",organize);
    processData.put("processname",processname);
    processData.put("author",author);
    processData.put("istemplet",istemplet);
    processData.put("name",name);
    processData.put("organizeName",organName);

    Map resMap = new HashMap();
    try{
      List<WfProcessType> procTypeList = ProcessManageNew.getProcessTypeList();
      //如果存在相同的流程类型则不添加
      boolean exist = false;
      // Linear scan: the type counts as existing when some type id equals the package's
      // physicalname.
      for (int i = 0;i<procTypeList.size();i++){
        WfProcessType type = procTypeList.get(i);
        if (type.getTypeId().equals(procTypeMap.get("physicalname"))){
          exist = true;
          break;
        }
      }
      // A new type is added and typeInserted records whether the add succeeded; an existing type
      // is never changed.
      if (!exist){
        boolean b=ProcessManageNew.addProcessType(procTypeMap);
        if(b){
          resMap.put("typeInserted","true");
          resMap.put("typeMsg","流程类型["+procTypeMap.get("name")+"]导入成功！");
        }
        else{
          resMap.put("typeInserted","false");
          resMap.put("typeMsg","流程类型["+procTypeMap.get("name")+"]在系统中不存在，但导入失败！");
        }
      }else{
        resMap.put("typeInserted","false");
        resMap.put("typeMsg","流程类型["+procTypeMap.get("name")+"]在系统中已存在，没有导入此流程类型！");
      }
      resMap.put("typeName",procTypeMap.get("name"));
      //如果存在相同的流程定义，就更新新的版本流程定义，给出成功提示

      if(!ProcessManageNew.isProcessIdExist(processid)){
        boolean b = ProcessManageNew.addProcess(processData);
        if(b){
          resMap.put("processInserted","true");
          resMap.put("procMsg","流程定义["+name+"]导入成功！");
        }else{
          resMap.put("processInserted","false");
          resMap.put("procMsg","流程定义["+name+"]在系统中不存在，但导入失败！");
        }
      }else{
        if(ProcessManageNew.isVersionValid(processid,versionid)){
          boolean b = ProcessManageNew.updateProcessNewVersion(processData);
          if(b){
            resMap.put("processInserted","true");
            resMap.put("procMsg","流程定义["+name+"]在系统中已存在，作为版本["+versionid+"]导入成功！");
          }else{
            resMap.put("processInserted","false");
            resMap.put("procMsg","流程定义["+name+"]在系统中已存在，作为版本["+versionid+"]导入成功！");
          }
        }else{
          resMap.put("processInserted","false");
          // This branch reports that the installed version is newer than the one being imported.
          resMap.put("procMsg","流程定义["+name+"]在系统中已存在，并且版本比将要导入的版本["+versionid+"]新，没有导入此流程定义！");
        }
      }
      resMap.put("procName",name);
      resMap.put("procId",processid);
      // procOrgan is the page's organName, whatever the package says.
      resMap.put("procOrgan",organName);
    }catch(Exception e){
      throw new RuntimeException("添加流程数据失败!",e);
    }
    return resMap;
  }



  /**
   * Only returns the view name of the export page.
   */
  public String forexport(HttpServletRequest req, HttpServletResponse rep,
                          IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
    return "processExchangeView.forexport";
  }

  /**
   * Builds the package in the temp directory, zips it and sends it as a download, deleting both
   * the folder and the zip afterwards.
   */
  public String export(HttpServletRequest req, HttpServletResponse rep,
                       IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
    String processDefId = req.getParameter("processDefId");
    String formId = req.getParameter("formId");
    String processDefName = req.getParameter("processDefName");
    String proctype =req.getParameter("proctype");
    // A null or blank formId means the process has no form, so no form folder or files are
    // written.
    boolean hasForm = true;
    if(formId == null || "".equals(formId.trim())){
      //流程无表单
      hasForm = false;
    }
    //导出-临时文件存储目标
    String tempdir = System.getProperty("java.io.tmpdir");
    String dir = tempdir.replaceAll("\\\\","/");
    // E.g. processDefId P1 and type T gives tmp/P1, tmp/P1/process, tmp/P1/process/T and
    // tmp/P1/form/<formId>.
    String maindir = dir+"/"+processDefId;
    String processdir = maindir+"/process";
    String proctypedir = processdir+"/"+proctype;
    String formdir = maindir+"/form";
    String formInfoDir = formdir+"/"+formId;
    // Every segment taken from request parameters is checked against its parent before any
    // directory is created.
    checkInside(dir,maindir);
    checkInside(processdir,proctypedir);
    checkInside(proctypedir,proctypedir+"/"+processDefId+".xpdl");
    checkInside(proctypedir,proctypedir+"/"+processDefId+".xml");
    if(hasForm){
      checkInside(formdir,formInfoDir);
    }

    //从表单处理类取得配置的值
    WorkForm wf = null;
    String formManager = null;
    String htmlcode = null;
    String template = null;
    if(hasForm){
      try{
        wf = FormManagerFactory.getFormManager().getWorkForm(formId);
      }catch(InstantiationException e){
        throw new RuntimeException(e);
      }catch(IllegalAccessException e){
        throw new RuntimeException(e);
      }catch(ClassNotFoundException e){
        throw new RuntimeException(e);
      }
      // The form data is wrapped in a forms root, the element whose form child importForm reads.
      formManager = "<forms>"+wf.toString()+"</forms>";
      htmlcode = wf.getHtmlCodeStr();
      template = wf.getTemplateStr();
    }
    //从流程处理类取得配置的值
    Map process = ProcessManageNew.getProcessDetail(processDefId);
    String xpdlcontent = (String)process.get("xpdlcontent");
    String xmlcontent = (String)process.get("xmlcontent");
    Map procType = ProcessManageNew.getProcessTypeDetail(proctype);
    String procManager = getProcessManager(process,procType);

    //真正写入文件操作-流程页
    OutputStream out = null;
    FileInputStream in = null;
    try{
      // This layout mirrors what importForm and importProc read under package/ after the archive
      // is unpacked.
      UtilFile.makeDir(maindir);
      UtilFile.makeDir(processdir);
      UtilFile.makeDir(proctypedir);
      UtilFile.saveToFile(procManager,processdir+"/processconfig.xml");
      UtilFile.saveToFile(xpdlcontent,proctypedir+"/"+processDefId+".xpdl");
      UtilFile.saveToFile(xmlcontent,proctypedir+"/"+processDefId+".xml");
      if(hasForm){
        UtilFile.makeDir(formdir);
        UtilFile.makeDir(formInfoDir);
        UtilFile.saveToFile(formManager,formdir+"/FormsManageData.xml");
        UtilFile.saveToFile(htmlcode,formInfoDir+"/FormHtmlCode.dat");
        UtilFile.saveToFile(template,formInfoDir+"/FormTemplate.dat");
      }
      File f = new File(maindir);
      // The zip sits beside maindir as maindir.zip; closing the ZipOutputStream in the finally
      // block also closes fileOut.
      FileOutputStream fileOut = new FileOutputStream(maindir+".zip");
      ZipOutputStream outputStream = new ZipOutputStream(fileOut);
      try{
        zipImpl zip = new zipImpl();
        zip.dozip(outputStream,f,"package");
      }finally{
        outputStream.close();
      }

      //将zip文件写到响应中供下载
      String fileName = processDefName+".zip";
      in = new FileInputStream(new File(maindir+".zip"));//从实际的路径下获取文件
      rep.setContentType("application/zip");
      // The name's bytes in the platform default charset are reread as ISO-8859-1, so the raw
      // bytes pass through the header unchanged, e.g. the UTF-8 bytes of a Chinese name.
      rep.setHeader("Content-Disposition","attachment; filename=\""+
                    new String((fileName).getBytes(),"ISO-8859-1")+"\"");
      out = rep.getOutputStream();
      int b;
      // Copies the zip to the response one byte at a time until read returns -1.
      while((b = in.read()) != -1){
        out.write(b);
      }
      out.flush();
    }catch(Exception e){
      // Any failure while writing, zipping or streaming is wrapped, with the exception's text
      // appended to the message.
      throw new RuntimeException("导出文件失败"+e);
    }finally{
      try{
        if(out != null){
          out.close();
        }
        if(in != null){
          in.close();
        }
        // The zip and the work folder are deleted after the streams are closed, whether or not the
        // export succeeded.
        UtilFile.delDirectory(maindir+".zip");//删除zip
        UtilFile.delDirectory(maindir);
      }catch(IOException e){
        throw new RuntimeException(e);
      }
    }
    // The response has already been written, so no view name is returned.
    return null;
  }
  /**生成流程配置文件processconfig.xml的内容*/
  private String getProcessManager(Map process,Map procType){
    // Nests process-type, then process, then version, then xpdlfile and xmlfile; only the
    // free-text fields go through escapeXml, the rest are appended as they are, and a null value
    // becomes the text null.
    StringBuffer sb = new StringBuffer();

    sb.append("<process-type description=\"");
    sb.append(escapeXml((String)procType.get("description")));

    sb.append("\" name=\"");
    sb.append(escapeXml((String)procType.get("name")));

    sb.append("\" order=\"");
    // The cast needs the map to hold an Integer or null under order, or a ClassCastException is
    // thrown.
    sb.append((Integer)procType.get("order"));

    sb.append("\" organize=\"");
    sb.append((String)procType.get("organize"));

    sb.append("\" physicalname=\"");
    sb.append((String)procType.get("physicalname"));

    sb.append("\">");

    sb.append("<process formid=\"");
    sb.append((String)process.get("formid"));

    sb.append("\" formname=\"");
    sb.append((String)process.get("formname"));

    sb.append("\" id=\"");
    sb.append((String)process.get("id"));

    sb.append("\" istemplet=\"");
    sb.append((String)process.get("istemplet"));

    sb.append("\" organize=\"");
    sb.append((String)process.get("organize"));

    sb.append("\" reservetype=\"");
    sb.append((String)process.get("reservetype"));

    sb.append("\">");

    sb.append("<version author=\"");
    sb.append(escapeXml((String)process.get("author")));

    sb.append("\" create=\"");
    sb.append((String)process.get("create"));

    sb.append("\" description=\"");
    sb.append(escapeXml((String)process.get("description")));

    sb.append("\" name=\"");
    sb.append(escapeXml((String)process.get("name")));

    sb.append("\" saveimport=\"");
    // saveimport, xpdlfile and xmlfile are copied from the process detail map, although importProc
    // does not read them back.
    sb.append((String)process.get("saveimport"));

    sb.append("\" versionid=\"");
    sb.append((String)process.get("versionid"));

    sb.append("\">");

    sb.append("<xpdlfile physicalname=\"");
    sb.append((String)process.get("xpdlfile"));
    sb.append("\"/>");

    sb.append("<xmlfile physicalname=\"");
    sb.append((String)process.get("xmlfile"));
    sb.append("\"/>");

    sb.append("</version>");
    sb.append("</process>");
    sb.append("</process-type>");

    return sb.toString();
  }

  /**转义XML属性值中的特殊字符*/
  private static String escapeXml(String s){
    // Null passes through unchanged, and getProcessManager then appends it as the text null.
    if(s == null){
      return null;
    }
    // The & is replaced first so the entities added by the later replacements are not escaped
    // again; e.g. a "b" & <c> becomes a &quot;b&quot; &amp; &lt;c&gt;.
    return s.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
  }

  /**确认路径位于指定目录之内*/
  private static void checkInside(String base, String path){
    try{
      // Canonical paths resolve .. segments and symbolic links, so a path like base/x/../../etc is
      // judged by where it really points.
      String b = new File(base).getCanonicalPath();
      String p = new File(path).getCanonicalPath();
      // The trailing separator stops a sibling such as /tmp/ab2 from passing for base /tmp/ab, and
      // it also rejects a path equal to the base itself.
      String prefix = b.endsWith(File.separator) ? b : b + File.separator;
      if(!p.startsWith(prefix)){
        throw new RuntimeException("文件路径不合法!");
      }
    }catch(IOException e){
      throw new RuntimeException("文件路径不合法!",e);
    }
  }

  /**
   * doimport reads the template through this getter, so a template must be injected with the
   * setter before the import runs.
   */
  public TransactionTemplate getTransactionTemplate(){
    return transactionTemplate;
  }

  public void setTransactionTemplate(TransactionTemplate transactionTemplate){
    this.transactionTemplate = transactionTemplate;
  }

  public IIncrementDao getWfWorkformId(){
    return wfWorkformId;
  }

  public void setWfWorkformId(IIncrementDao wfWorkformId){
    this.wfWorkformId = wfWorkformId;
  }
}
