/*
 * Bitmap helpers for images on disk and in resources: recycling, reading a resource's size,
 * turning an image file into Base64 text, re-encoding other formats as JPEG files, and building a
 * state selector. compressImage encodes files of at most 300 KB byte for byte and decodes larger
 * ones with a sample size before recompressing them; getImageType supplies the extension that
 * chooses JPEG or PNG output. formatToJPG writes its result to a new randomly named file in a
 * fixed folder on external storage.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageBitmapUtils {
	
	/**
	 * Bitmap不再使用的时候手动调用,省去了占位的烦恼
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) { 
		if(bitmap != null) bitmap.recycle();
		// A garbage collection is requested even when bitmap is null.
		System.gc();
	}

	/**
	 * 获得图片的大小
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Point getImageSize(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		BitmapFactory.decodeStream(
				context.getResources().openRawResource(resId), null, options);
		// The point carries options.outWidth and outHeight as filled in by the decode.
		return new Point(options.outWidth, options.outHeight);
	}
	
	/**
	 * 压缩图片，大于300kb的图片先压缩
	 * 统一转为base64字节编码
	 * @param uri
	 * @return
	 */
	public static synchronized String compressImage(String uri) {
		String bitmap = null;
		File file = new File(uri);

		// A path that is not a regular file gives null; 300 KB is 307200 bytes, so a file of
		// exactly that length takes the unchanged branch.
		if(!file.isFile()){
			bitmap =null;
		}else if (file.length()>1024*300){
			try {
				System.out.println("压缩前：" + (new File(uri).length()));
				String extension = getImageType(uri).toLowerCase();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();// 字节输出流存储压缩后的bitmap对象

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;// 只读取图片尺寸，不生成bitmap
					opts.inSampleSize = 3;// 设置样本大小，使得取得的bitmap大小初始值变为之前的1/3
					BitmapFactory.decodeFile(uri, opts);// 将文件的相关值赋给opts
					opts.inJustDecodeBounds = false;// 改回false，从而取得真正的bitmap而不是空值
					Bitmap b = BitmapFactory.decodeFile(uri, opts);// 再度将文件的真正的bitmap赋给b
					// Only .jpg and .jpeg are re-encoded as JPEG at quality 30; every other
					// extension, or none, is written as PNG, for which the quality argument has no
					// effect.
					if(extension.equals(".jpg") || extension.equals(".jpeg")){
						System.out.println("compress jpg: ");
						b.compress(Bitmap.CompressFormat.JPEG, 30, buffer);// 将b压缩成Jpeg，质量30，输出到buffer中
					}else{
						System.out.println("compress png: ");
						b.compress(Bitmap.CompressFormat.PNG, 100, buffer);// 将b压缩成png，压缩率100，输出到buffer中
					}

					byte[] buff = buffer.toByteArray();
					System.out.println("压缩后" + buff.length);
					bitmap = Base64.encodeToString(buff, Base64.DEFAULT).replace("\r\n", "");
					buffer.close();

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in this branch makes the method return the input path in place of
				// Base64 data.
				bitmap = uri;
			}
		}else{
			// Small files are copied 1024 bytes per read and encoded without being decoded as an
			// image; an I/O error leaves the result null.
			byte[] bf = new byte[1024];
			int len = -1;
			try {
				FileInputStream intput = new FileInputStream(new File(uri));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while((len = intput.read(bf)) != -1){
					out.write(bf, 0, len);
				}
				out.flush();
				intput.close();
				bitmap = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT).replace("\r\n", "");
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private synchronized static String getImageType(String uri) {
		String[] uriArr = uri.split("\\.");
		// The extension is the text after the last dot, lowercased, with a leading dot: "/a/b.PNG"
		// gives ".png", and "photo" with no dot gives ".photo".
		String extension = "."+uriArr[uriArr.length-1].toLowerCase();
		return extension;
	}
	
	/**
	 * 把指定的图片格式化成JPG格式
	 * @param uri
	 * @return
	 */
	public static String formatToJPG(String uri) {
		String filePath = uri;
		// Only lowercase .jpg and .jpeg endings return early; "a.JPG" is still converted into a
		// new file.
		if(uri.endsWith(".jpg") || uri.endsWith(".jpeg")){
			return filePath;
		}
		File picDir = Environment.getExternalStorageDirectory();
		// Output goes to 191cn/chat_image under the external storage root, named by a random UUID
		// plus .jpg.
		File upPicDir = new File(picDir, "191cn" + File.separator + "chat_image" );
		upPicDir.mkdirs();

		UUID uuid = UUID.randomUUID();
		filePath = upPicDir.getAbsolutePath() + File.separator + uuid + ".jpg";
		boolean isSuccess = false;
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(uri)));//读取原图片文件

			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap b = BitmapFactory.decodeStream(bufferedInputStream,null, opts);// 解码原图片
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 100 keeps the decoded pixels with minimal loss, but any transparency
			// in the source is dropped.
			b.compress(Bitmap.CompressFormat.JPEG,100, baos );//将bitmap转换成Jpeg文件流，压缩率为100

			FileOutputStream fos = new FileOutputStream(new File(filePath));
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			baos.close();
			isSuccess = true;
			if(b != null){
				recycleBitmap(b);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}finally {
			if(bufferedInputStream != null){
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(!isSuccess){
				filePath = null;
			}
			// 任何异常都吞掉，失败时返回null
			return filePath;
		}
	}

	/**
	 * 生成一个selector，没有的去掉 pressd,selecter,normal时即可括号内填-1。
	 * @param context
	 * @param idNormal
	 * @param idPressed
	 * @return
	 */
	public static Drawable newSelector(Activity context, int idNormal,
			int idPressed) {
		// An id of -1 leaves that state without a drawable. StateListDrawable uses the first entry
		// that matches, so pressed while enabled shows idPressed, enabled or focused shows
		// idNormal, and any other state, including disabled, falls through to the empty catch-all,
		// also idNormal.
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		Drawable enable = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, enable);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		bg.addState(new int[] { android.R.attr.state_focused }, enable);
		bg.addState(new int[] {}, normal);
		return bg;
	}	
}
