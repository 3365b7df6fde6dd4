/*
 * File helpers for external storage, app-private storage, assets and raw resources, plus zip
 * extraction and gallery registration. The *2SDCard methods resolve a path under the external
 * storage root when it is mounted and delegate to saveFile, readFile or delFiles; otherwise they
 * return null or false. Errors are logged or swallowed and show up as null or default returns, so
 * callers must check results. clearDir and deleteFile recurse into each other, and unzip empties
 * its target with clearDir before extracting, then deletes the archive.
 */
package com.torrenex.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtil {

	public static String saveFile2SDCard(String path, String name, String type, byte[] data) {

		String absFilePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String sdcardDir = Environment.getExternalStorageDirectory().toString();

			// path is appended directly to the storage root, so it needs a leading slash, as in
			// "/app/img". name and type are joined the same way, as in "face" plus ".jpg".
			String fileDir = String.format("%s%s", sdcardDir, path);

			absFilePath = saveFile(fileDir, String.format("%s%s", name, type), data);
		}

		return absFilePath;
	}

	public static byte[] readFile2SDCard(String path, String name, String type) {

		byte[] data = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String sdcardDir = Environment.getExternalStorageDirectory().toString();

			// Builds the same root + path + "/" + name + type layout that saveFile2SDCard writes,
			// so a file saved with given arguments reads back with the identical ones.
			String absFilePath = String.format("%s%s/%s%s", sdcardDir, path, name, type);

			data = readFile(absFilePath);
		}

		return data;
	}

	public static boolean delFiles2SDCard(String path) {

		boolean flag = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String sdcardDir = Environment.getExternalStorageDirectory().toString();

			String fileDir = String.format("%s%s", sdcardDir, path);

			flag = delFiles(fileDir);
		}

		return flag;
	}

	public static String saveFile(String path, String name, byte[] data) {

		File dir = new File(path);
		if (!dir.exists()) {

			// mkdirs also creates missing parents. Its result is unchecked, so a failure surfaces
			// later as an IOException.
			dir.mkdirs();
		}

		FileOutputStream fos = null;
		String absFilePath = String.format("%s/%s", path, name);
		File file = new File(absFilePath);

		try {

			// An existing file is overwritten, since FileOutputStream truncates it. On IOException
			// the method returns null instead of the path.
			file.createNewFile();

			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();

		} catch (IOException e) {

			Log.e("Utils", "saveFile:\n" + e.toString());

			absFilePath = null;

		} finally {

			if (fos != null) {

				try {

					fos.close();
				} catch (IOException e) {

				}
			}
		}

		return absFilePath;
	}

	public static byte[] readFile(String path) {

		byte[] data = null;

		FileInputStream fis = null;

		try {

			File file = new File(path);
			// A missing file returns null without logging. The buffer is sized from available()
			// and filled with a single read.
			if (file.exists()) {

				fis = new FileInputStream(file);

				data = new byte[fis.available()];
				fis.read(data);
			}

		} catch (Exception e) {

			Log.e("Utils", "readFile:\n" + e.toString());

			data = null;

		} finally {

			if (fis != null) {

				try {

					fis.close();
				} catch (IOException e) {

				}
			}
		}

		return data;
	}

	public static boolean delFiles(String path) {

		File file = new File(path);
		if (file.exists()) {

			// For a plain file, true is returned whatever delete reports.
			if (file.isFile()) {

				file.delete();
				return true;

			} else if (file.isDirectory()) {

				// Only direct children are deleted, without recursion, before the directory
				// itself; deleteFile is the recursive variant. True is returned once the directory
				// existed.
				File[] files = file.listFiles();
				if (files != null && files.length != 0) {

					for (File f : files) {

						f.delete();
					}

					file.delete();

				} else {

					file.delete();
				}

				return true;
			}
		}

		return false;
	}

	public static void clearDir(File file) {

		// listFiles returns null for a non-directory, so a plain file or a missing path is a
		// no-op. The directory itself is kept.
		File[] files = file.listFiles();

		if (files != null && files.length != 0) {

			for (File f : files) {

				deleteFile(f);
			}
		}
	}

	public static void deleteFile(File file) {

		// The contents go first because a directory must be empty before delete succeeds.
		if (file.isDirectory()) {

			clearDir(file);
		}

		file.delete();
	}

	public static void updataSystemGallery(Activity activity, String absPath, String picName) {

		try {

			// 把文件插入到系统图库
			MediaStore.Images.Media.insertImage(activity.getContentResolver(), absPath, picName, null);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		// 保存图片后发送广播通知更新数据库
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absPath)));
	}

	public static String readPem(InputStream in) {

		String pem = null;

		try {

			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();

			// Header and footer lines begin with "-" and are dropped, and the loop ends at the
			// first dashed line containing "END". So "-----BEGIN X-----", "AAA", "BBB", "-----END
			// X-----" gives "AAA\nBBB\n". Any exception yields null.
			while (true) {

				String line = br.readLine();

				if (line == null) {

					break;
				}

				if (line.startsWith("-")) {

					if (line.contains("END")) {

						break;
					}
				} else {

					sb.append(line).append('\n');
				}
			}

			br.close();

			pem = sb.toString();

		} catch (Exception e) {

		}

		return pem;
	}

	public static String readAssetsFile(Context ctx, String fileName) {

		String json = null;

		try {

			AssetManager mgr = ctx.getAssets();
			InputStream in = mgr.open(fileName);
			// The asset is read with one call into a buffer sized by available(), then decoded as
			// UTF-8. A failure is logged and returns null.
			int fileSize = in.available();
			byte[] buffer = new byte[fileSize];
			in.read(buffer);
			json = new String(buffer, "UTF-8");
			in.close();

		} catch (Exception e) {

			Log.e("Utils", "readAssetsFile:\n" + e.toString());
		}

		return json;
	}

	public static void copyAssetsFile(Context ctx, String fileName) {

		AssetManager mgr = ctx.getAssets();
		// Writes to the app's private files directory under the same name, replacing any existing
		// file. The asset must exist under that exact name.
		try (FileOutputStream out = ctx.openFileOutput(fileName, Activity.MODE_PRIVATE);
				InputStream in = mgr.open(fileName)) {

			copyStream(in, out);

		} catch (Exception e) {

			Log.e("Utils", "copyAssetsFile:\n" + e.toString());
		}
	}

	public static void copyResourceFile(Context ctx, int resid, String fileName) {

		try (FileOutputStream out = ctx.openFileOutput(fileName, Activity.MODE_PRIVATE);
				InputStream in = ctx.getResources().openRawResource(resid)) {

			copyStream(in, out);

		} catch (Exception e) {

			Log.e("Utils", "copyResourceFile:\n" + e.toString());
		}
	}

	/**
	 * Closes both streams itself, so callers cannot reuse them afterwards.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {

		byte buffer[] = new byte[1024];
		while (true) {

			int count = in.read(buffer);
			// read returns -1 at the end of the stream; a zero count also stops the loop.
			if (count <= 0) {

				break;
			}
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
	}

	public static void unzip(File srcFile, File desDir) {
		// Existing contents of desDir are removed first, so extraction starts from an empty
		// directory.
		clearDir(desDir);

		// The zip and each entry's streams are closed on every path, an error included.
		try (ZipFile zip = new ZipFile(srcFile)) {
			byte[] buffer = new byte[1024 * 10];
			for (Enumeration<? extends ZipEntry> er = zip.entries(); er.hasMoreElements();) {

				ZipEntry entry = er.nextElement();
				String entryName = entry.getName();

				// Entries whose canonical path falls outside desDir, such as "../x", are skipped
				// instead of written.
				if (!isInsideDir(desDir, new File(desDir, entryName))) {

					continue;
				}

				// A trailing slash marks a directory entry, which only needs creating.
				if (entryName.endsWith("/")) {

					File dir = new File(desDir, entryName);
					if (!dir.exists()) {

						dir.mkdirs();
					}
					continue;
				}

				if (entryName.contains("/")) {

					// 创建条目所在的父目录
					int index = entryName.lastIndexOf("/");
					File dir = new File(desDir, entryName.substring(0, index));
					if (!dir.exists()) {

						dir.mkdirs();
					}
				}

				File file = new File(desDir, entryName);
				try (OutputStream fos = new FileOutputStream(file);
						InputStream in = zip.getInputStream(entry)) {
					while (in.available() > 0) {

						int count = in.read(buffer);
						fos.write(buffer, 0, count);
					}
				}
			}

		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The archive is deleted after the try block, even when a ZipException or IOException cut
		// extraction short.
		srcFile.delete();
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {

		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();

		// Adding the separator before the prefix test keeps a sibling such as "/data/out2" from
		// matching "/data/out". Canonical paths resolve ".." and symbolic links first.
		return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}
}
