/*
 * Lets the signed-in user edit their personal photo album and choose who may see it. onCreate
 * reads a Result from the intent, labels the visibility chooser from photoState and shows a grid
 * whose first cell is an add-picture tile. If imgCount is nonzero, existing pictures are
 * downloaded on a worker thread by echoImage, and mHandler then attaches the new adapter on the UI
 * thread. Pictures picked in Image_Loader reach arrayPath through onActivityResult and are
 * compressed, saved and appended in onResume. imageItem and upImgPath stay in step, one apart.
 * tv_update uploads upImgPath, a successful reply evicts cached URLs and finishes, and onDestroy
 * empties the local picture directory.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.imageloader.Image_Loader;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.BitMapUtil;
import com.mivara.struggleboys.util.DataCleanManager;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.PictureUtils;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.util.WaitingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 个人页面编辑照片，管理相册
 * 
 */
public class MyPhotoEditPerson extends BaseBizActivity implements View.OnClickListener {
	/**
	 * Visibility chooser anchored under tv_choose_hide; a new one is inflated on every tap.
	 */
	private PopupWindow popupWindow;
	private int windowsHeight, windowsWight;
	/**
	 * Visibility level from photoState: 0 all users, 1 friends, 2 nobody, matching the labels set
	 * in initializeViews.
	 */
	private int photoLevel;
	private String userPid;
	private TextView tv_choose_hide, tv_hide, tv_friend, tv_all;
	private GridView gridView;
	private Bitmap bmp;
	/**
	 * Grid data. Index 0 always holds the add tile, and entry i (i >= 1) shows the file at
	 * upImgPath index i - 1.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;
	/**
	 * Passed in as the "result" extra; its data1 supplies photoState, imgCount and userPhotoImg
	 * both here and in onPostExecute.
	 */
	private Result result;
	private WaitingDialog wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		userPid = UserInfoVo.getUserInfo().userPid;
		result = (Result) getIntent().getSerializableExtra("result");
		// photoState is read as a string and parsed, so a non-numeric value throws
		// NumberFormatException at Integer.valueOf.
		String level = result.data1.getString("photoState").toString();
		photoLevel = Integer.valueOf(level);
		// 获取屏幕的尺寸
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowsWight = metric.widthPixels; // 屏幕的宽度
		windowsHeight = metric.heightPixels; // 屏幕的高度
		initializeViews();
	}

	/**
	 * Chains two PictureUtils steps, compressImage with 800 and then imageZoom with 200, feeding
	 * the first result into the second.
	 */
	private Bitmap compressImage(String srcPath) throws IOException {
		Bitmap bitmap = PictureUtils.compressImage(srcPath, 800);
		return PictureUtils.imageZoom(bitmap, 200);
	}

	/**
	 * Runs after onActivityResult when returning from the picker, so paths queued there are
	 * handled here. Each path is compressed, written to a new file and appended to the grid.
	 * arrayPath is cleared afterwards so a later resume does not add the same pictures again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Bitmap dst = null;
		if (arrayPath.size() != 0) {
			for (int i = 0; i < arrayPath.size(); i++) {
				try {
					dst = compressImage(arrayPath.get(i));
					saveCroppedImage(dst);
					file.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", dst);
				imageItem.add(map);
				// The originally picked path is queued for upload, not the compressed copy that
				// saveCroppedImage wrote.
				upImgPath.add(arrayPath.get(i));
				Log.i("111", "imageItem===" + imageItem.size());
				// A fresh adapter is built and attached for every path; the one from the last
				// iteration is left on the grid.
				simpleAdapter = new SimpleAdapter(this, imageItem,
						R.layout.griditem_addpic, new String[] { "itemImage" },
						new int[] { R.id.imageView1 });
				simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						// SimpleAdapter's default binding does not put a Bitmap into an ImageView,
						// so this binder does it; returning false hands other views and values
						// back to the default binding.
						if ((view instanceof ImageView) && (data instanceof Bitmap)) {
							ImageView i = (ImageView) view;
							i.setImageBitmap((Bitmap) data);
							return true;
						}
						return false;
					}
				});
				gridView.setAdapter(simpleAdapter);
				simpleAdapter.notifyDataSetChanged();
			}
			arrayPath.clear();
		}
	}

	/**
	 * Filled by onActivityResult and drained by onResume.
	 */
	private ArrayList<String> arrayPath = new ArrayList<String>();
	/**
	 * Query string sent with updIndividualInfo when a visibility option is picked.
	 */
	private String param = "";
	/**
	 * Local files to upload with tv_update, in grid order starting at grid position 1.
	 */
	protected ArrayList<String> upImgPath = new ArrayList<String>();
	private File file = null;
	/**
	 * Set by saveCroppedImage; echoImage reads it straight after each call to learn where the
	 * picture was written.
	 */
	private String newFilePath = null;

	/**
	 * Writes the bitmap as a quality-100 JPEG into a fixed directory, creating the directory
	 * first. The name is the base name plus the current time in milliseconds plus the extension,
	 * giving "auntion<millis>.jpg".
	 */
	private void saveCroppedImage(Bitmap bmp) {
		file = new File("/sdcard/employmentwith");
		if (!file.exists()) {
			file.mkdir();
		}
		String fileName = "auntion.jpg";
		// mName is the text before the last dot ("auntion"), and sName is the dot and extension
		// (".jpg").
		String mName = fileName.substring(0, fileName.lastIndexOf("."));
		String sName = fileName.substring(fileName.lastIndexOf("."));
		newFilePath = "/sdcard/employmentwith/" + mName
				+ Calendar.getInstance().getTimeInMillis() + sName;
		file = new File(newFilePath);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预览图片
	 */
	public void echoImage(String url, int imgCount) {
		// Runs on a worker thread. It only fills a copy of imageItem, so the list the grid shows
		// is left alone, and builds a new adapter; attaching it is left to mHandler on the UI thread.
		imageItem = new ArrayList<HashMap<String, Object>>(imageItem);
		String urlIndex = url;
		for (int i = 0; i < imgCount; i++) {
			// Picture URLs are the prefix plus "img" and the index, so imgCount 3 gives
			// prefix+"img0" to prefix+"img2". This matches the keys evicted in onPostExecute. Each
			// download is saved locally so it can be uploaded again with the new picks.
			saveCroppedImage(BitMapUtil.returnBitMap(urlIndex + "img" + i));
			upImgPath.add(newFilePath);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The grid shows a thumbnail decoded back from the saved file through
			// BitMapUtil.getBitmap with 100 and 100.
			map.put("itemImage", BitMapUtil.getBitmap(newFilePath, 100, 100));
			imageItem.add(map);
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.griditem_addpic, new String[] { "itemImage" },
					new int[] { R.id.imageView1 });
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if ((view instanceof ImageView) && (data instanceof Bitmap)) {
						ImageView i = (ImageView) view;
						i.setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});
		}
	}

	private void initializeViews() {
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		title_left_image.setOnClickListener(this);
		tv_choose_hide = (TextView) findViewById(R.id.tv_choose_hide);
		tv_choose_hide.setOnClickListener(this);
		findViewById(R.id.view).setVisibility(View.VISIBLE);
		tv_choose_hide.setVisibility(View.VISIBLE);
		// Any level other than 0, 1 or 2 leaves the label text as the layout set it.
		switch (photoLevel) {
		case 0:
			tv_choose_hide.setText("所有人可见");
			break;
		case 1:
			tv_choose_hide.setText("好友可见");
			break;
		case 2:
			tv_choose_hide.setText("屏蔽所有人");
			break;
		default:
			break;
		}
		findViewById(R.id.tv_update).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);

		// Bitmap for the add tile, which always takes grid position 0.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gridview_addpic);
		// 生成动态数组，并且转载数据
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);
		// 生成适配器，数组===》ImageItem
		simpleAdapter = new SimpleAdapter(this,
				imageItem,// 数据来源
				R.layout.griditem_addpic,// griditem_addpic的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "itemImage" },
				// ImageItem的XML文件里面的ImageView ID
				new int[] { R.id.imageView1 });
		// 添加并且显示
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView.setAdapter(simpleAdapter);

		// The waiting dialog and worker thread exist only when imgCount is nonzero. Because
		// mHandler receives what == 1 only from that thread, wd is set whenever handleMessage
		// cancels it.
		final int imgCount = result.data1.getInt("imgCount");
		if (imgCount != 0) {
			final String urlPrefix = result.data1.get("userPhotoImg").toString();
			 wd = new WaitingDialog(MyPhotoEditPerson.this);
			 wd.show();
			Thread thread = new Thread(new Runnable() {
                public void run() {
                   MyPhotoEditPerson.this.echoImage(urlPrefix, imgCount);
                 	// Sent only after echoImage has returned, so the handler attaches the adapter
                 	// that echoImage built last.
                 	Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
                }
			 });
			 thread.start();
		}
		// 添加事件监听器
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the add tile, and every other position is an existing picture that
				// can be removed.
				if (position == 0) {
					// Seven entries means the add tile plus six pictures, the limit the toast
					// reports.
					if (imageItem.size()>= 7) {
						Toast.makeText(MyPhotoEditPerson.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MyPhotoEditPerson.this,Image_Loader.class);
						// Passes how many pictures are already queued for upload.
						intent.putExtra("pathSize", upImgPath.size());
						startActivityForResult(intent, IMAGE_OPEN);
					}
				} else {
					// 删除
					del_dialog(position);
				}

			}
		});

	}

	/**
	 * Created during field initialisation on the UI thread, so it is bound to the main looper and
	 * handleMessage may touch views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				wd.cancel();
				gridView.setAdapter(simpleAdapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};


	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("updIndividualImgByPid".equals(action)
				&& Result.CODE_SUCCESS.equals(result.resultCode)) {
			
			String imgCount = this.result.data1.getString("imgCount");
			
			int count = 0;
			
			if(!imgCount.equals(""))
			{
				count = Integer.valueOf(imgCount);
			}
			
			String imgUrl = this.result.data1.getString("userPhotoImg");
			
			
			for (int i = 0; i < count; i++) {

				String url = imgUrl + "img" + i;

				// Evicts each previous picture URL from the in-memory bitmap cache so the old
				// images are not served from memory.
				Utils.removeBitmapFromMemCache(url);
			}
			

			// Sets the shared isRefresh flag on the user info before closing this screen.
			UserInfoVo.getUserInfo().isRefresh = true;
			finish();
		}
	}

	/**
	 * Request code for Image_Loader, checked in onActivityResult.
	 */
	private final int IMAGE_OPEN = 0x01;

	/**
	 * Offers camera capture, started with request code 2, or the Image_Loader picker started with
	 * IMAGE_OPEN.
	 */
	protected void dialog() {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请选择上传图片方式");
		ibuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface v, int which) {
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePictureIntent, 2);
				v.dismiss();
			}
		});
		ibuilder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface v, int which) {
				Intent intent = new Intent(MyPhotoEditPerson.this,
						Image_Loader.class);
				intent.putExtra("pathSize", upImgPath.size());
				startActivityForResult(intent, IMAGE_OPEN);
				v.dismiss();
			}
		});
		ibuilder.create().show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only result code 1 from IMAGE_OPEN. The "imagePath" list is appended to
		// arrayPath, and onResume, which runs next, processes it.
		if (resultCode == 1 && requestCode == IMAGE_OPEN) {
			List<String> image = data.getStringArrayListExtra("imagePath");
			for (int i = 0; i < image.size(); i++) {
				arrayPath.add(image.get(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.tv_choose_hide:
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.pop_choose_hide, null);
			// A background drawable together with focus lets taps outside close the popup.
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(v);
			LinearLayout tv_line1 = (LinearLayout) contentView.findViewById(R.id.tv_line1);
			LinearLayout tv_line2 = (LinearLayout) contentView.findViewById(R.id.tv_line2);
			LinearLayout tv_line3 = (LinearLayout) contentView.findViewById(R.id.tv_line3);
			tv_all = (TextView) contentView.findViewById(R.id.tv_all);
			tv_friend = (TextView) contentView.findViewById(R.id.tv_friend);
			tv_hide = (TextView) contentView.findViewById(R.id.tv_hide);
			// 所有人可见
			tv_line1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_choose_hide.setText("所有人可见");
					// The label changes at once, before the server replies, and the request
					// carries the chosen photoState.
					param = "?userPid=" + userPid + "&photoState=0";
					new MyAsyncTask(MyPhotoEditPerson.this, "updIndividualInfo").execute(param);
					popupWindow.dismiss();
				}
			});
			// 好友可见
			tv_line2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_choose_hide.setText("好友可见");
					param = "?userPid=" + userPid + "&photoState=1";
					new MyAsyncTask(MyPhotoEditPerson.this, "updIndividualInfo").execute(param);
					popupWindow.dismiss();
				}
			});
			// 屏蔽所有人
			tv_line3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_choose_hide.setText("屏蔽所有人");
					param = "?userPid=" + userPid + "&photoState=2";
					new MyAsyncTask(MyPhotoEditPerson.this, "updIndividualInfo").execute(param);
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.tv_update:
			// Upload keys run "photoImg", "photoImg1", "photoImg2" and so on, so three files use
			// photoImg, photoImg1 and photoImg2. userPid is always added, so the request is sent
			// even when no pictures are queued.
			MyRow params = new MyRow();
			if(upImgPath.size() != 0){
				for(int i = 0; i < upImgPath.size(); i++){
					if(i == 0){
						params.put("photoImg", upImgPath.get(i));
					}else{
						params.put("photoImg"+ i, upImgPath.get(i));
					}
				}
			}
			params.put("userPid", UserInfoVo.getUserInfo().userPid);
			new MyAsyncTask(this, "updIndividualImgByPid").execute(params);
			break;
		default:
			break;
		}
	}

	/**
	 * 提醒删除照片操作
	 * @param position
	 */
	protected void del_dialog(final int position) {
		IosAlertView.Builder builder = new IosAlertView.Builder(this);

		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				imageItem.remove(position);
				upImgPath.remove(position-1);
				simpleAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}
	@Override
	protected void onDestroy() {
		// Deletes the files written by saveCroppedImage, so any upload must be started before the
		// activity is destroyed.
		super.onDestroy();
		// 删除相册里面内容
		DataCleanManager.deleteFilesByDirectory(new File("/sdcard/employmentwith"));
	}
}
