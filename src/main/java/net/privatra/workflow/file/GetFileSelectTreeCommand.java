/*
 * Serves the file-selection screens. exec builds a tree of files under FileBO's root, filtered by
 * extension. getfiles lists the files of one path as HTML, and updateFile stores an uploaded file
 * under the root. Each handler puts its result in a request attribute and returns a forward name
 * for the view. Before an upload is written, its canonical path is checked to lie inside the root
 * folder.
 */
package net.privatra.workflow.file;

import com.zalrotia.workform.file.FileBO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.upload.UploadFile;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.file.view.graphView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetFileSelectTreeCommand extends MultiCommand {
	/**
	 * Name of the current class
	 */
	private static final String module = GetFileSelectTreeCommand.class.getName();

	/**
	 * Logger of this class
	 */
	private static Log log = LogFactory.getLog(GetFileSelectTreeCommand.class);
	
	public String exec(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {

		FileBO file = new FileBO();
		// The extension is normalised so it is wrapped in dots before FileBO sees it: "jpg" and
		// ".jpg" both become ".jpg.", "jpg." becomes ".jpg.", and a missing or blank parameter
		// becomes ".*." to match any extension.
		String extName = req.getParameter("ExtendName");
		if(extName == null)extName = "";
		extName = extName.trim();
		if(!extName.equals("")){
			extName = extName.charAt(0) == '.' ? extName : "." + extName;
			extName = extName.charAt(extName.length()-1) == '.' ? extName : extName + ".";			
		}else{
			extName = ".*.";
		}
		req.setAttribute("com.loushang.workform.selectFile", file.getFileTreeList(file.getRootPath(),extName));
		return "graphforward.fileselecttree";
	}
	
	public String getfiles(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		FileBO file = new FileBO();
		String extName = req.getParameter("ExtendName");
		if(extName == null)extName = "";
		extName = extName.trim();
		if(!extName.equals("")){
			extName = extName.charAt(0) == '.' ? extName : "." + extName;
			extName = extName.charAt(extName.length()-1) == '.' ? extName : extName + ".";			
		}else{
			extName = ".*.";
		}
		String path = req.getParameter("path");
		// A blank path is reduced to ""; a non-blank one is passed on untrimmed.
		if(path == null || "".equals(path.trim()))path = "";
		req.setAttribute("com.loushang.workform.selectFileList", file.getFileHtml(path, extName));
		return "graphforward.fileselectimgdisplay";
	}
	
	public String updateFile(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		graphView view = (graphView)viewHelper.getView();
		FileBO file = new FileBO();
		UploadFile f = view.getUpload();
		BufferedInputStream fin = null;
		BufferedOutputStream fout = null;
		try {
			fin = new BufferedInputStream(f.getInputStream());
			// FileBO maps the upload name and requested path to a "url" for the page and a
			// "fileName" on disk; only the disk name is checked and written.
			Map fileMap = file.uploadFileName(f
					.getFileName(),req.getParameter("path"));
			String relativePath = (String)fileMap.get("url");
			File uploadImage = new File((String)fileMap.get("fileName"));
			// Any failure, including this root check and an IOException from isInsideFolder, is
			// reported and falls through to the same forward, without the uploadFileName
			// attribute.
			if (!isInsideFolder(new File(String.valueOf(file.getRootPath())), uploadImage))
				throw new IllegalArgumentException("Upload location is outside the root path: " + uploadImage);
			if (!uploadImage.exists()) uploadImage.createNewFile();
			fout = new BufferedOutputStream(
					new FileOutputStream(uploadImage));
			int aByte = 0;
			while ((aByte = fin.read()) != -1)fout.write(aByte);
			fout.flush();
			fout.close();
			req.setAttribute("com.loushang.workform.uploadFileName",fileMap.get("url"));
			return "graphforward.uploadfiles";
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			log.debug("文件不存在！",e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fout);
			closeQuietly(fin);
		}
		return "graphforward.uploadfiles";
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			log.debug("close failed", e);
		}
	}

	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator makes the check match whole folder names: with root /data/files,
		// /data/files/a.png passes but /data/files2/a.png does not, and the root folder itself is
		// not accepted as a target.
		if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}
}
