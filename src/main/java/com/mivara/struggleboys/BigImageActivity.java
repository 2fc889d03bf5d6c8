/*
 * Shows a swipeable full-screen gallery of the URLs passed as image_urls, opening at image_index.
 * The inner ImageAdapter builds one ImageView per page, loads its picture through
 * Utils.setNetImage and closes the screen when any picture is tapped. A text indicator shows the
 * current page. The page-change listener updates it, and onCreate also sets it once directly after
 * choosing the start page.
 */
package com.mivara.struggleboys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.util.Utils;

/**
 * 全屏看大图：左右滑动切换（image_urls），从 image_index 开始，点击图片关闭
 */
public class BigImageActivity extends BaseActivity {

	private String[] urls;
	private TextView tvIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		tvIndicator = (TextView) findViewById(R.id.auction_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.auction_pager);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// Called directly because selecting the page that is already shown, such as index 0 on a
		// new pager, does not trigger onPageSelected, which would leave the indicator blank.
		showIndex(index);
	}

	/** 显示 "第几张/共几张" */
	private void showIndex(int position) {
		// Positions start at zero, so position 0 of 5 images reads 1/5 and position 4 reads 5/5.
		tvIndicator.setText((position + 1) + "/" + urls.length);
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(BigImageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Utils.setNetImage(BigImageActivity.this, urls[position], imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
