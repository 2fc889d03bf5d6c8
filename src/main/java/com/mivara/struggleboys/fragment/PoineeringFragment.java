/*
 * Shows an entrepreneurship web page inside a WebView and keeps its own back history. Every link
 * the WebViewClient intercepts is appended to urls and loaded in place, and its title is taken
 * from the text after the last "=" in the URL. The back button walks that list one step, resetting
 * the history and title bar when it reaches the index page. loadUrl shows a progress dialog and
 * starts a one-second timer that swaps in an error panel if the dialog is still up on the fifth
 * tick; onPageFinished dismisses the dialog, which stops that swap. downloadHtml saves the index
 * page to external storage on a background thread and then loads the saved copy.
 */
package com.mivara.struggleboys.fragment;

import com.mivara.struggleboys.net.C;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 创业
 */
public class PoineeringFragment extends BaseFragment {
	private View rootView = null;
	private ImageView imgBack;
	private TextView tvTitle;
	private WebView mWebView;
	private ProgressDialog mDialog;
	/**
	 * History of visited URLs, index page first; the back button relies on this order to find the
	 * previous page.
	 */
	private List<String> urls = new ArrayList<String>();
	private TextView tvShare;
	private RelativeLayout rela_error;// 网页讲载失败！
	/**
	 * The WebView last seen in shouldOverrideUrlLoading; the back button loads through it, so it
	 * is set only after at least one link has been followed.
	 */
	private WebView thisView;
	private String thisUrl = "";
	private String thisTitle = "";

	// 判断页面是否加载失败
	int time = 0;
	Handler handler = new Handler();
	/**
	 * Re-posts itself every second while time is below 5; on the fifth run it shows the error
	 * panel only if the dialog is still up, meaning the page has not finished.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			time++;
			if (time < 5) {
				handler.postDelayed(this, 1000);
			} else {
				// 几秒后仍在加载则显示错误页面
				if (mDialog.isShowing()) {
					mDialog.dismiss();
                    mWebView.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chuangye, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Seeds the history with the index page so the back logic never moves below index 0.
		urls.add(C.PREFIX + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do");
		imgBack = (ImageView) rootView.findViewById(R.id.title_left_image);
		imgBack.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) rootView.findViewById(R.id.title_middle_text);
		tvTitle.setText("创业");
		tvShare = (TextView) rootView.findViewById(R.id.title_right_text);
		tvShare.setText("分享");
		tvShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showShare(getActivity(), thisUrl);
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// webview返回上一页面在这里设置
				for (int i = 0; i < urls.size(); i++) {
					String url = urls.get(i);
					// Example: urls [index, A, B] with thisUrl B matches at i=2, loads A, removes
					// B to leave [index, A] and retitles from A; when the previous entry is the
					// index, the history is cut back to the index alone and the back and share
					// controls are hidden.
					if (thisUrl.equals(url) && i > 0) {
						System.out.println(">>>>" + thisUrl);
						thisUrl = urls.get(i - 1);
						thisView.loadUrl(thisUrl);
						if ((C.PREFIX + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do")
								.equals(thisUrl)) {
							urls.clear();
							urls.add(C.PREFIX + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do");
							imgBack.setVisibility(View.INVISIBLE);
							tvShare.setVisibility(View.INVISIBLE);
							tvTitle.setText("创业");
						} else {
							urls.remove(i);
							imgBack.setVisibility(View.VISIBLE);
							tvShare.setVisibility(View.VISIBLE);
							thisUrl = urls.get(i - 1);
							// Title is the URL-decoded text after the last "=", e.g.
							// "page?id=7&title=Jobs" splits into three parts and gives "Jobs"; a
							// URL with no "=" leaves the old title.
							String[] items = thisUrl.split("=");
							if (items.length > 1) {
								thisTitle = items[items.length - 1];
								try {
									thisTitle = URLDecoder.decode(thisTitle,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								tvTitle.setText(thisTitle);
							}

						}
						break;
					}
				}
			}
		});

		rela_error = (RelativeLayout) rootView.findViewById(R.id.rela_error);
		mWebView = (WebView) rootView.findViewById(R.id.wb);

		mWebView.setInitialScale(100);
		mWebView.setHapticFeedbackEnabled(false);// 关闭触感反馈
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置使webviwe支持javascript脚本
		mWebView.getSettings().setSupportZoom(false);// 不支持缩放
		mWebView.getSettings().setUseWideViewPort(false);// 不使用宽视口
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置网页自适应屏幕大小
		mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setBackgroundColor(0); // 设置透明背景色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件绘制
		}
		// Every intercepted link is recorded in the history and loaded here, and returning true
		// stops the WebView from loading it a second time.
		if (mWebView != null) {
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("webview>>>>url = " + url);
					imgBack.setVisibility(View.VISIBLE);
					tvShare.setVisibility(View.VISIBLE);
					thisUrl = url;
					urls.add(url);
					thisView = view;
					String[] items = thisUrl.split("=");
					if (items.length > 1) {
						thisTitle = items[items.length - 1];
						try {
							thisTitle = URLDecoder.decode(thisTitle, "utf-8");
							System.out.println(thisTitle);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						tvTitle.setText(thisTitle);
					}
					// 加载网页
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
					Log.i("onReceivedError", "网络连接失败");
                    // Any load error hides the WebView for good; nothing in this class shows it
                    // again.
                    mWebView.setVisibility(View.GONE);
                    rela_error.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Dismissing here makes the timer's isShowing check false, so a page that
					// finishes in time never gets the error panel.
					mDialog.dismiss();
					super.onPageFinished(view, url);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

			});
			loadUrl(C.PREFIX + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do");
		}

	}

	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
			// The dialog is created after loadUrl, so mDialog is set before onPageFinished or the
			// timer can reach it.
			mDialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
			mWebView.reload();
			handler.postDelayed(runnable, 1000);
		}

	}

	/**
	 * 下载到本地，并显示内容
	 */
	public void downloadHtml() {
		// Returns without doing anything when external storage is not mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			return;
		} else {
			final String urlDownload = C.PREFIX + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do";
			String dirName = Environment.getExternalStorageDirectory()
					+ "/EmploymentWithDownload/";
			File dirFile = new File(dirName); // 目录转化成文件夹
			if (!dirFile.exists()) { // 如果不存在，那就建立这个文件夹
				dirFile.mkdir();
			}

			/* 下载文件,在SD卡上建 index.html，然后在该文件中存入网页内容 */
			final String newFilename = dirName + "index.html";
			Toast.makeText(getActivity(), newFilename, Toast.LENGTH_LONG).show();
			File file = new File(newFilename);// 创建一个文件
			// An older saved copy is deleted first so the stream below writes a fresh file.
			if (file.exists()) {
				file.delete();
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					InputStream inputStream = null;
					OutputStream outputStream = null;
					try {
						URL url = new URL(urlDownload);
						URLConnection connection = url.openConnection();
						int contentLength = connection.getContentLength();
						System.out.println("长度 :" + contentLength);

						inputStream = connection.getInputStream();
						// Copies the response in 1024-byte chunks until read returns -1.
						byte[] buffer = new byte[1024];
						int len;
						outputStream = new FileOutputStream(newFilename);
						while ((len = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(outputStream);
						closeQuietly(inputStream);
						// Runs in finally, so the saved file is loaded on the main thread whether
						// or not the download succeeded.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mWebView != null) {
									mWebView.loadUrl("file://" + newFilename);
									mDialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
									mWebView.reload();
								}
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Accepts null so it can close streams that were never opened; close errors are only printed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
	}
}
