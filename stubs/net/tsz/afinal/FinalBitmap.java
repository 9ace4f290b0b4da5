/* Stand-in for net.tsz.afinal.FinalBitmap (afinal library): loads the image at a URL into a view on background
 * threads (HttpURLConnection + BitmapFactory), with the loading and failure images and an optional disk cache. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Map<View, String> mPending = new WeakHashMap<View, String>();
	private ExecutorService mPool;
	private int mThreads = 3;
	private int mLoadingRes, mFailRes;
	/**
	 * Null means no disk cache until configDiskCachePath is called, unlike afinal, which picks a
	 * default cache folder.
	 */
	private File mCacheDir;
	private long mCacheSize = 8 * 1024 * 1024;

	private FinalBitmap(Context context) {
		mContext = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		mLoadingRes = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		mFailRes = resId;
		return this;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		if (size > 0 && mPool == null)
			mThreads = size;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		mCacheDir = new File(path, "afinal");
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		mCacheSize = size;
		return this;
	}

	public void display(final View view, final String url) {
		if (view == null || url == null || url.length() == 0)
			return;
		if (mLoadingRes != 0)
			show(view, null, mLoadingRes);
		synchronized (mPending) {
			mPending.put(view, url);
		}
		if (mPool == null)
			mPool = Executors.newFixedThreadPool(mThreads);
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = load(url);
				mMain.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mPending) {
							if (!url.equals(mPending.get(view)))
								return; // the view was given another URL meanwhile
							mPending.remove(view);
						}
						if (bm != null)
							show(view, bm, 0);
						else if (mFailRes != 0)
							show(view, null, mFailRes);
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bm, int resId) {
		if (view instanceof ImageView) {
			if (bm != null)
				((ImageView) view).setImageBitmap(bm);
			else
				((ImageView) view).setImageResource(resId);
		} else if (bm != null) {
			view.setBackground(new BitmapDrawable(mContext.getResources(), bm));
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * Unlike afinal, this has no in-memory cache and does not scale images. Each display reads the
	 * whole image from the disk cache or the network again and decodes it at full size.
	 */
	private Bitmap load(String url) {
		File cached = mCacheDir == null ? null : new File(mCacheDir, Integer.toHexString(url.hashCode()));
		try {
			byte[] data;
			if (cached != null && cached.isFile()) {
				data = Files.readAllBytes(cached.toPath());
			} else {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(15000);
				try {
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					InputStream in = c.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					data = out.toByteArray();
				} finally {
					c.disconnect();
				}
			}
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bm != null && cached != null && !cached.isFile())
				store(cached, data);
			return bm;
		} catch (Exception e) {
			return null;
		}
	}

	// 写入磁盘缓存，超出大小时删除最旧的文件
	private synchronized void store(File file, byte[] data) throws Exception {
		mCacheDir.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		File[] files = mCacheDir.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long total = 0;
		for (File f : files) {
			total += f.length();
			if (total > mCacheSize)
				f.delete();
		}
	}
}
