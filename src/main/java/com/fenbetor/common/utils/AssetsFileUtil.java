/*
 * Static helpers that read bundled resource files, copy them into folders on external storage, and
 * convert files to and from Base64 text. Resources are opened with Class.getResourceAsStream on
 * the context's class, so paths are class-path paths such as /assets/.... Results come back as
 * strings or absolute file paths.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 根据url加载指定asset目录下的文件
 * 
 */
public class AssetsFileUtil {

	/**
	 * 返回指定名称文件夹
	 */
	public static String getDir(String name) {
		// The path is returned whether or not mkdirs created the folder.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.mkdirs();// 确保路径存在
		return f.getAbsolutePath();// 获取绝对路径
	}

	/**
	 * 读取assets文件夹下的文件
	 * 
	 * @param czk_uri
	 * @return
	 */
	public static String readAssetFileContent(Context context, String czk_uri) {
		String charset = "utf-8";
		// Returned as-is when reading throws IOException.
		String jsonStr = "{\"code\":1,\"message\":\"无数据\"}";

		try {

			// 读取本地化资源文件
			InputStream input = context.getClass().getResourceAsStream(czk_uri);

			BufferedInputStream bis = new BufferedInputStream(input);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int byteCount = 0;
			byte[] data = new byte[1024];
			while ((byteCount = bis.read(data)) != -1) {
				bos.write(data, 0, byteCount);
			}

			bos.flush();
			byte[] jsonBytes = bos.toByteArray();
			bos.close();
			bis.close();

			jsonStr = new String(jsonBytes, charset);
			return jsonStr;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return jsonStr;
	}

	/**
	 * 复制asset文件夹下的文件到指定文件夹下
	 */
	public static String copyFormAssert(Context ctx, String savePath, String assertname, String localName, boolean cover) {

		InputStream in = ctx.getClass().getResourceAsStream("/assets/" + assertname + "/" + localName);
		File destFolder = new File(getDir(savePath));
		File destFile = new File(destFolder, localName);

		// When the file exists and cover is false, the input is closed and the existing path is
		// returned without copying.
		if (destFile.exists() && !cover) {
			System.out.println(destFile.getAbsolutePath() + "没有强制拷贝");
			closeQuietly(in);
			return destFile.getAbsolutePath();// 不覆盖
		}

		BufferedOutputStream bos = null;
		try {
			FileOutputStream out = new FileOutputStream(destFile);
			bos = new BufferedOutputStream(out);

			int byteCount = 0;
			byte[] data = new byte[512];
			while ((byteCount = in.read(data)) != -1) {
				bos.write(data, 0, byteCount);
			}

			bos.flush();
			in.close();
			bos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(bos);
			// Returning from finally hands back the destination path whether or not the copy
			// succeeded.
			return destFile.getAbsolutePath();
		}

	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 文件到BASE64
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized from file.length() and filled by one read call.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	// BASE64到文件
	public static void decoderBase64File(String base64Code, String savePath) throws Exception {
		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
		// Creates or overwrites the file at savePath with the decoded bytes.
		FileOutputStream out = new FileOutputStream(savePath);
		out.write(buffer);
		out.close();
	}

	/**
	 * Returns true if the folder already exists or mkdirs creates it.
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		}
		return true;
	}
}
