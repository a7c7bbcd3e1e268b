/*
 * Manages workflow signature images stored as <organId>.jpg files under the web application's
 * /pics/default directory. Each public action first calls checkPath, which creates /pics and
 * /pics/default if they are missing, so the later listing and file writes find the directory in
 * place. query lists the images whose base name resolves to an organ name, sorted by that name.
 * insert writes the first uploaded file, detail checks that an image exists, and delete removes
 * several images and then reruns query to rebuild the list. insert, detail and delete build their
 * paths through getPicFile, which rejects ids whose canonical path leaves the image directory.
 */
package net.privatra.workflow.wfclient.taskinfo.signpic;

import com.zalrotia.commons.util.request.Files;
import com.zalrotia.commons.util.request.MRequest;
import com.zalrotia.commons.util.request.UtilHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.client.wfbase.BaseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 工作流签名图片管理类。
 * 
 * 
 */
public class SignPicCmd extends MultiCommand {

	/**
	 * Context-relative directory of the images; it is resolved to a disk path on each request
	 * through getRealPath.
	 */
	private static String picPath = "/pics/default";

	private static Log log = LogFactory.getLog(SignPicCmd.class);

	public SignPicCmd() {

	}

	/**
	 * 查询并显示签名图片信息列表。
	 * 
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {

		checkPath(req);

		String person_id_search = req.getParameter("person_id_search");

		List list = new ArrayList();

		// With no search id the whole directory is scanned, and only .jpg files (extension matched
		// case-insensitively) whose base name maps to an organ name are listed; e.g. "1001.JPG"
		// gives organId "1001", and files with unknown ids are skipped.
		if (person_id_search == null || person_id_search.trim().equals("")) {
			File[] files = (File[]) null;
			File path = new File(getPicPath(req));
			files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.exists() && f.isFile()) {
					String fileName = f.getName();
					String organId = null;
					if (fileName.indexOf(".") >= 0
							&& fileName
									.substring(fileName.lastIndexOf(".") + 1,
											fileName.length())
									.equalsIgnoreCase("jpg")) {
						organId = fileName.substring(0, fileName
								.lastIndexOf("."));
						String organName = StruObjectFactory
								.getOrganNameByOrganId(organId);
						if (organName != null) {
							Map m = new HashMap();
							m.put("organId", organId);
							m.put("organName", organName);
							// Sorted insertion keeps the list ordered by organName as the scan
							// proceeds, since listFiles returns files in no guaranteed order.
							insertListSorted(list, m);
						}
					}

				}
			}
		} else {

			// With a search id, the entry is listed only if the id maps to an organ name and
			// <id>.jpg exists; no sorting is needed since there is at most one entry.
			String organName = StruObjectFactory
					.getOrganNameByOrganId(person_id_search);
			if (organName != null) {
				File f = new File(getPicPath(req) + File.separator
						+ person_id_search + ".jpg");

				if (f.exists() && f.isFile()) {
					Map m = new HashMap();
					m.put("organId", person_id_search);
					m.put("organName", organName);
					list.add(m);
				}
			}
		}

		// The view reads the list of organId/organName maps from this attribute.
		req.setAttribute("flexgrid.data", list);

		return "signpicView.query";
	}

	/**
	 * 显示增加签名图片页面。
	 */
	public String forInsert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		checkPath(req);
		return "signpicView.forinsert";
	}

	/**
	 * 增加签名图片信息。
	 * 
	 */
	public String insert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		checkPath(req);
		// The upload is multipart, so the parameters are read from the parsed MRequest rather than
		// from req.
		MRequest mReq = UtilHttp.getMultiRequest(req, req.getCharacterEncoding());
		String organId = mReq.getParameter("person_id");
		String organName = mReq.getParameter("person_name");
		Files files = mReq.getFiles();

		if (organId == null) {
			throw new RuntimeException("请指定签名图片的所有人！");
		}
		if (files == null || files.getCount() < 1) {
			throw new RuntimeException("未选择签名图片！");
		}
		File file = getPicFile(req, organId);
		// An existing image is never overwritten; the caller must delete it first.
		if (file.exists() && file.isFile()) {
			throw new RuntimeException("人员[" + organName
					+ "]的签名图片已经存在，请先删除原来的再增加新的！");
		}
		FileOutputStream writer = null;
		try {
			writer = new FileOutputStream(file);
			// Only the first uploaded file is written; any further files are ignored.
			writer.write(files.getFile(0).getByte());
		} catch (IOException e) {
			log.debug("上传签名图片，保存文件时发生IO异常！", e);
			throw new RuntimeException("上传签名图片，保存文件时发生IO异常！", e);
		} finally {
			// Flushing and closing in finally releases the file handle even when the write failed;
			// a failed close is also rethrown as a RuntimeException.
			if (null != writer) {

				try {
					writer.flush();
					writer.close();
					writer = null;
				} catch (IOException e) {
					log.debug("上传签名图片，保存文件时发生IO异常！", e);
					throw new RuntimeException("上传签名图片，保存文件时发生IO异常！", e);
				}

			}
			if (file != null) {
				file = null;
			}
		}

		messageHandler.addMessage("uploadsignPic", new Message("insert",
				"保存成功！"));
		return "signpicView.detail";
	}

	/**
	 * 显示签名图片。
	 * 
	 */
	public String detail(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		checkPath(req);
		String organId = req.getParameter("person_id");
		String organName = req.getParameter("person_name");

		File f = getPicFile(req, organId);
		if (f.exists() && f.isFile()) {
			return "signpicView.detail";
		} else {
			throw new RuntimeException("员工[" + organName + "]的签名图片不存在！");
		}
	}

	/**
	 * 删除签名图片信息。
	 */
	public String delete(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
		checkPath(req);
		String person_id = req.getParameter("person_id");
		String person_name = req.getParameter("person_name");
		// person_id and person_name are parallel comma-separated lists, e.g. "1001,1002" with
		// "A,B", and index i pairs each id with its name.
		String ids[] = person_id.split(",");
		String names[] = person_name.split(",");
		for (int i = 0; i < ids.length; i++) {
			person_id = ids[i];
			person_name = names[i];
			File f = getPicFile(req, person_id);
			// The loop stops at the first missing or undeletable file, so images deleted before it
			// stay deleted, later ones are untouched, and no success messages are added for them.
			if (!(f.exists() && f.isFile()) || !f.delete()) {
				throw new RuntimeException("人员[" + person_name
						+ "]的签名图片删除失败！");
			}
			messageHandler.addMessage("uploadsignpic" + i, new Message("delete"
					+ i, "人员[" + person_name + "]的签名图片删除成功！"));
		}
		// Returns through query so the page shows the refreshed list; person_id_search is read
		// from this same request.
		return query(req, rep, errorHandler, messageHandler, viewHelper);
	}

	/**
	 * mkdir creates only one level, which is why /pics is created before /pics/default; a failed
	 * mkdir stops the request with a RuntimeException.
	 */
	private void checkPath(HttpServletRequest request) {
		String rootPath = request.getRealPath("/");
		String picPath = request.getRealPath(SignPicCmd.picPath);
		String seprator = File.separator;

		File path = new File(picPath);

		File path1 = new File(rootPath + seprator + "pics");

		if (!(path1.exists() && path1.isDirectory())) {
			boolean b = path1.mkdir();
			if (!b) {
				throw new RuntimeException("创建 /pics 目录失败!");
			}
		}

		if (!(path.exists() && path.isDirectory())) {

			boolean b = path.mkdir();
			if (!b) {
				throw new RuntimeException("创建 /pics/default 目录失败!");
			}
		}
	}

	private String getPicPath(HttpServletRequest request) {
		return request.getRealPath(picPath);
	}

	/**
	 * Compares canonical paths so that ids containing separators or "..", e.g. "../x", which
	 * resolve outside the image directory are rejected; the separator is appended to the prefix so
	 * that a sibling such as /pics/default2 does not match /pics/default.
	 */
	private File getPicFile(HttpServletRequest request, String organId) {
		String base = getPicPath(request);
		File f = new File(base + File.separator + organId
				+ ".jpg");
		try {
			String dir = new File(String.valueOf(base)).getCanonicalPath();
			String prefix = dir.endsWith(File.separator) ? dir : dir
					+ File.separator;
			if (!f.getCanonicalPath().startsWith(prefix)) {
				throw new RuntimeException("签名图片所有人标识不合法！");
			}
		} catch (IOException e) {
			throw new RuntimeException("签名图片所有人标识不合法！", e);
		}
		return f;

	}

	/**
	 * Scans from the end for the last entry whose name is not greater than the new one and inserts
	 * after it, so equal names keep their arrival order; if every entry is greater, the new one
	 * goes to the front. E.g. for names [A, C] plus B: C > B, then A <= B, so B is inserted at
	 * index 1.
	 */
	private void insertListSorted(List list, Map m) {
		if (list.isEmpty()) {
			list.add(m);
			return;
		}
		String organName = (String) m.get("organName");
		boolean added = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			Map m2 = (Map) list.get(i);
			String organName2 = (String) m2.get("organName");
			if (compareStr(organName, organName2) >= 0) {
				list.add(i + 1, m);
				added = true;
				break;
			}
		}
		if (!added) {
			list.add(0, m);
		}
	}

	/**
	 * Uses the China-locale Collator, so names sort by that locale's collation rules rather than
	 * by char code.
	 */
	private int compareStr(String s1, String s2) {
		Comparator cmp = Collator.getInstance(Locale.CHINA);
		return cmp.compare(s1, s2);

	}

}
