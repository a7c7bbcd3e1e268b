/*
 * Loads a registration record once, when the single instance is constructed. A resource file is
 * read from the class path and Base64-decoded. It is then run through RSA block by block, using
 * key values fixed in the code, and Base64-decoded again. The result is parsed field by field into
 * a RegInfo. Any failure, or an expiration time already in the past, leaves the default RegInfo in
 * place, so getRegInfo never returns null.
 */
package net.privatra.workflow.licence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import net.privatra.bsp.util.Base64;

import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * <p>
 * Title:引擎注册处理类
 * </p>
 * <p>
 * Description:从类路径读取license文件
 * </p>
 * 
 */
public class LoadSysFile {
	private static LoadSysFile lsf = null;

	private RegInfo info = new RegInfo();

	/**
	 * 唯一实例
	 * 
	 * @return 实例
	 */
	public static LoadSysFile getInstance() {
		if (lsf == null)
			lsf = new LoadSysFile();
		return lsf;
	}

	/**
	 * 构造
	 */
	LoadSysFile() {
		this.loadRegInfo();
	}

	/**
	 * 返回注册信息
	 */
	public RegInfo getRegInfo() {
		return info;
	}

	/**
	 * 将数据写入info实例
	 * 
	 * @return 注册信息
	 */
	private RegInfo loadRegInfo() {
		RegInfo t = null;
		try {
			// Throwable is swallowed here, so a missing resource, malformed Base64 or a truncated
			// record all end with t still null.
			t = toRegInfo(decrypt(this.loadLicenseFile()));
		} catch (Throwable e) {}
		
		if (t == null)
			return null;

		// 注册已经超期，使其无效
		if (t.getExpirationTime() < System.currentTimeMillis()) {
			t = null;
			return null;
		}
		
		if(t != null){
			info = t;
		}
		return t;
	}

	/**
	 * @param data
	 * @return 注册信息实例
	 */
	private RegInfo toRegInfo(byte[] data) throws IOException {
		RegInfo info = new RegInfo();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		// Fields must appear in exactly this order and binary form, and readUTF expects a two-byte
		// length prefix before each string. A record that ends early raises EOFException.
		info.setType(dis.readShort());
		info.setVersion(dis.readUTF());
		info.setBindIP(dis.readUTF());
		info.setCpuNumber(dis.readShort());
		info.setExpirationTime(dis.readLong());
		info.setSystemUserNumber(dis.readInt());
		info.setOnlineUserNumber(dis.readInt());
		info.setConcurrentNumber(dis.readInt());
		info
				.setWorkflowNumber(dis.readInt());
		info.setStruRootText(dis.readUTF());
		info.setFunction(dis.readUTF());
		info.setProductName(dis.readUTF());
		info.setProviderName(dis.readUTF());
		info.setProviderHttp(dis.readUTF());
		info.setProviderTel(dis.readUTF());
		info.setProviderLogo(dis.readUTF());
		info.setCustomerName(dis.readUTF());
		info.setProjectName(dis.readUTF());
		info.setIntegratorName(dis.readUTF());

		dis.close();

		return info;
	}
	
	/**
	 * 取类装载器
	 */
	private ClassLoader getClassLoader() {
		// The context loader is tried first so the resource can be found on a container's class
		// path; this class's loader is the fallback when none is set.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null)
			cl = LoadSysFile.class.getClassLoader();
		return cl;
	}

	/**
	 * 读取license文件
	 * 
	 * @return 文件内容
	 */
	private byte[] loadLicenseFile() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream fis = getClassLoader().getResourceAsStream(
				"cryto/loushang_license.dat");
		byte[] buff = new byte[1024];
		int len = -1;
		// The loop stops on a read of 0 or -1. A missing resource leaves fis null, so read throws,
		// and loadRegInfo swallows that error.
		while ((len = fis.read(buff)) > 0) {
			baos.write(buff, 0, len);
		}
		fis.close();
		baos.close();

		return baos.toByteArray();
	}

	/**
	 * 解密
	 * 
	 * @return 读取并解密过的字节数组
	 */
	private static byte[] decrypt(byte[] raw)throws IOException {
		raw = Base64.decode(raw);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		RSAEngine engine = new RSAEngine();
		RSAKeyParameters params = new RSAKeyParameters(false, new BigInteger(
				"834339883595093"), new BigInteger("2623"));
		engine.init(false, params);
		// The decoded input is cut into chunks of the engine's input block size, and the last
		// chunk may be shorter. For example, 130 bytes with a hypothetical block size of 64 give
		// chunks of 64, 64 and 2.
		int blockSize = engine.getInputBlockSize();
		int cur = 0;
		int j = 0;
		while ((raw.length - j * blockSize) > 0) {
			cur = (raw.length - j * blockSize);
			if (cur > blockSize) {
				cur = blockSize;
			}
			byte[] data = engine.processBlock(raw, j * blockSize, cur);
			bout.write(data);
			j++;
		}
		// The outputs of all blocks are concatenated before the second Base64 decode.
		return Base64.decode(bout.toByteArray());
	}
}
