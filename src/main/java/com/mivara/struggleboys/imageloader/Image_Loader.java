/*
 * onCreate works out the selection limit, builds the thumbnail cache and asks for read permission
 * when needed. loadImages queries the media store on a new thread, groups the paths by folder and
 * swaps the lists in on the UI thread. The grid shows whichever list is in shown, and a click adds
 * or removes a path in selected within the limit. Thumbnails are decoded on a three-thread pool
 * into an LruCache. Done returns the selected paths in click order.
 */
package com.mivara.struggleboys.imageloader;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多选本机图片：按文件夹浏览，最多选 6 - pathSize 张，结果码 1 返回 imagePath 路径列表
 */
public class Image_Loader extends BaseBizActivity implements View.OnClickListener {

	/** 相册最多 6 张 */
	private static final int MAX_PHOTO = 6;
	/**
	 * Matched in onRequestPermissionsResult to recognise this screen's request.
	 */
	private static final int REQUEST_READ = 1;

	private GridView gridView;
	private TextView tvDir, tvCount, tvDone;
	private ImageAdapter adapter;
	/** 全部图片（新的在前）和按文件夹分组的图片 */
	private ArrayList<String> allImages = new ArrayList<String>();
	/**
	 * Insertion order follows the newest-first query, so the folder with the newest image comes
	 * first in the dialog. Keys are folder names only, so folders with the same name in different
	 * paths share one entry.
	 */
	private LinkedHashMap<String, ArrayList<String>> dirs = new LinkedHashMap<String, ArrayList<String>>();
	/** 当前显示的图片 */
	private ArrayList<String> shown = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * Example: pathSize 2 gives 4. A pathSize of 6 or more gives 0 or less, and every new pick is
	 * refused.
	 */
	private int max;

	private LruCache<String, Bitmap> cache;
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_loader);
		max = MAX_PHOTO - getIntent().getIntExtra("pathSize", 0);
		// Capped at an eighth of the heap limit, in bytes to match getByteCount; a 256 MB heap
		// allows 32 MB of thumbnails.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		findViewById(R.id.title_left_image).setOnClickListener(this);
		((TextView) findViewById(R.id.title_middle_text)).setText("选择图片");
		tvDone = (TextView) findViewById(R.id.title_right_text);
		tvDone.setOnClickListener(this);
		tvDir = (TextView) findViewById(R.id.id_choose_dir);
		tvDir.setOnClickListener(this);
		tvCount = (TextView) findViewById(R.id.id_total_count);
		gridView = (GridView) findViewById(R.id.id_gridView);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = shown.get(position);
				// Deselecting is always allowed, even when the limit has been reached.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= max) {
					Utils.shortToast(Image_Loader.this, max > 0 ? "最多只能选择" + max + "张" : "图片数" + MAX_PHOTO + "张已满");
					return;
				} else {
					selected.add(path);
				}
				updateDone();
				adapter.notifyDataSetChanged();
			}
		});
		// Shows "完成(0/max)" before anything is picked.
		updateDone();

		// 读取图片需要权限
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		// Below Android M the permission is granted at install time, so images load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_READ);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_READ) {
			return;
		}
		// On denial only a toast appears, and the grid stays empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			Utils.shortToast(this, "没有读取相册的权限");
		}
	}

	/** 后台查询媒体库中的图片 */
	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<String> all = new ArrayList<String>();
				final LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
				// Reads only file paths of JPEG and PNG images, most recently modified first.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA },
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Skips media-store rows whose file no longer exists on disk.
						if (path == null || !new File(path).exists()) {
							continue;
						}
						all.add(path);
						String dir = new File(path).getParentFile().getName();
						if (!map.containsKey(dir)) {
							map.put(dir, new ArrayList<String>());
						}
						map.get(dir).add(path);
					}
					cursor.close();
				}
				// The lists are built locally and assigned only on the UI thread, so the adapter
				// never sees a half-filled list.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						allImages = all;
						dirs = map;
						show("所有图片", allImages);
					}
				});
			}
		}).start();
	}

	private void show(String dirName, ArrayList<String> images) {
		// shown refers to the given list, not a copy. selected holds paths, so picks survive a
		// folder switch.
		shown = images;
		tvDir.setText(dirName);
		tvCount.setText("共" + images.size() + "张");
		adapter.notifyDataSetChanged();
		gridView.setSelection(0);
	}

	private void updateDone() {
		// max is clamped so that a negative limit shows as 0.
		tvDone.setText("完成(" + selected.size() + "/" + Math.max(max, 0) + ")");
	}

	/** 选择文件夹 */
	private void chooseDir() {
		// A snapshot of the keys: dialog item i+1 maps back to names.get(i), with item 0 reserved
		// for all images.
		final ArrayList<String> names = new ArrayList<String>(dirs.keySet());
		String[] items = new String[names.size() + 1];
		items[0] = "所有图片（" + allImages.size() + "）";
		for (int i = 0; i < names.size(); i++) {
			items[i + 1] = names.get(i) + "（" + dirs.get(names.get(i)).size() + "）";
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					show("所有图片", allImages);
				} else {
					show(names.get(which - 1), dirs.get(names.get(which - 1)));
				}
				dialog.dismiss();
			}
		}).show().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.title_right_text:
			if (selected.size() == 0) {
				Utils.shortToast(this, "请选择图片");
				return;
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("imagePath", selected);
			setResult(1, intent);
			finish();
			break;
		case R.id.id_choose_dir:
			chooseDir();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow drops queued decodes and interrupts running ones when the screen closes.
		pool.shutdownNow();
	}

	/** 缩略图：先查缓存，没有则后台解码 */
	private void showThumb(final ImageView imageView, final String path) {
		// The tag marks which path this view now shows; a decode that finishes after the view has
		// been recycled sees a different tag and is dropped.
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		// A cache miss sets null, which clears a recycled view's old thumbnail while the new one
		// decodes.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			return;
		}
		// A path asked for again before its first decode finishes is decoded again, since only
		// finished bitmaps are cached.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = BitMapUtil.getBitmap(path, 120, 120);
				if (bm == null) {
					return;
				}
				cache.put(path, bm);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, which change whenever shown is switched.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Image_Loader.this).inflate(R.layout.grid_item, parent, false);
			}
			String path = shown.get(position);
			// The check icon is rebuilt from selected on every bind, so it follows the
			// notifyDataSetChanged calls made after each click.
			showThumb((ImageView) convertView.findViewById(R.id.id_item_image), path);
			((ImageView) convertView.findViewById(R.id.id_item_select)).setImageResource(selected.contains(path)
					? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
			return convertView;
		}
	}
}
