/*
 * Static helpers for picking, checking, encoding and saving files. A GET_CONTENT intent starts the
 * pick, and getNewPath turns the returned Uri into a path. getFileName, getFileBehind, isPictures
 * and isOverFileSize inspect that path, while loadBitmap or encodeImage read the file. readAll is
 * the shared stream reader behind encodeImage and readFromRaw.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：凭证的拍照、选择、上传编码、下载保存
 */
public class FileUtils {

	/** 下载的凭证保存目录 */
	public static final String FILE_DIR = Environment.getExternalStorageDirectory() + "/shinetour/download";
	/** 拍照的存储目录 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/** 上传文件的大小上限 1MB */
	private static final long MAX_FILE_SIZE = 1024 * 1024;

	/**
	 * Extensions that isPictures accepts, compared without regard to case.
	 */
	private static final String[] PICTURES = { "jpg", "jpeg", "png", "bmp", "gif" };

	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * 选择文件返回的 Uri 转为文件路径
	 */
	public static String getNewPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Fallback when no file path is found; for a content Uri this is the Uri's path, which
		// need not be a file on disk.
		return uri.getPath();
	}

	/**
	 * 路径或地址的最后一段
	 */
	public static String getFileName(Context context, String path) {
		if (path == null) {
			return null;
		}
		// With no slash the whole string comes back; a path ending in a slash gives an empty name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 文件扩展名（不带点）；没有扩展名时为 null
	 */
	public static String getFileBehind(Context context, String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return null;
		}
		// Uses the last dot, so photo.JPG gives jpg and a.tar.gz gives gz. A name ending in a dot
		// gives null.
		return fileName.substring(dot + 1).toLowerCase();
	}

	public static boolean isPictures(String behind) {
		if (behind == null) {
			return false;
		}
		for (String p : PICTURES) {
			if (p.equalsIgnoreCase(behind)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOverFileSize(File f) {
		// The test is strictly greater, so a file of exactly 1,048,576 bytes passes; a missing
		// file has length 0 and also passes.
		return f.length() > MAX_FILE_SIZE;
	}

	/**
	 * 读取图片；compress 为 true 时按屏幕宽度缩小
	 */
	public static Bitmap loadBitmap(Context context, String path, boolean compress) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (compress) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int width = context.getResources().getDisplayMetrics().widthPixels;
			int sample = 1;
			// Doubles the sample while the halved width still reaches the screen width. A 4000-px
			// image on a 1080-px screen stops at 2 (4000/4 = 1000 < 1080) and decodes 2000 px
			// wide. The width > 0 check keeps the loop from running forever when the screen width
			// is 0.
			while (width > 0 && options.outWidth / (sample * 2) >= width) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 文件内容转为 Base64 文本
	 */
	public static String encodeImage(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// Reads the whole file into memory and encodes it as a single line with no breaks.
			return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}

	public static void byte2File(byte[] data, String dir, String fileName) {
		File d = new File(dir);
		if (!d.exists()) {
			d.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// An existing file of the same name is overwritten; write errors are only printed.
			out = new FileOutputStream(new File(d, fileName));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取 raw 资源文本（UTF-8）
	 */
	public static String readFromRaw(int id, Context context) {
		try {
			InputStream in = context.getResources().openRawResource(id);
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
