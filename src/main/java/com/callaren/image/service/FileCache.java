/*
 * A lazily created singleton stores and reloads strings by key. saveCache and getCache both lock
 * on that one instance, so within this process a read never runs while a write is in progress.
 * Each call finds its file through getFile and md5, and saveCache replaces the whole file.
 */
package com.callaren.image.service;

import com.callaren.image.util.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文本文件缓存：以键的 MD5 作为文件名，存放在 FileManager.getSaveFilePath() 下
 */
public class FileCache {

	private static FileCache instance;

	private FileCache() {
	}

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/**
	 * 保存 key 对应的内容
	 */
	public synchronized void saveCache(String key, String content) {
		File file = getFile(key);
		// Missing parent directories are created first, because FileOutputStream fails if the
		// directory does not exist. The mkdirs result is not checked, so a failure shows up as the
		// IOException below.
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Encoded as UTF-8 to match the decoding in getCache.
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			// Write errors are only logged; the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取 key 对应的内容，没有缓存时返回 null
	 */
	public synchronized String getCache(String key) {
		File file = getFile(key);
		// Also returns null when the path exists but is a directory.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until -1 and decodes only once at the end, because decoding
			// each chunk on its own could split a multi-byte UTF-8 character.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 路径每次重新计算，存储目录变化（如挂载 SD 卡）后仍然正确
	private File getFile(String key) {
		return new File(FileManager.getSaveFilePath(), md5(key));
	}

	private static String md5(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// String.valueOf turns a null key into "null", so a null key and the key "null" map to
			// the same file.
			byte[] bytes = digest.digest(String.valueOf(key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
				// name is always 32 characters; for example, byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these branches are not expected
			// to run; they rethrow the exception unchecked.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
