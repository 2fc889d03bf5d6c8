/*
 * Draws the current image as a circle inside the padding. onDraw turns the drawable into a bitmap
 * and wraps it in a clamped BitmapShader. The shader's matrix scales the bitmap to cover the
 * content box and centers it, and the paint fills a circle whose diameter is the shorter side. The
 * shader is rebuilt only when the drawable or the content size changes, and setImageDrawable
 * clears the cached drawable to force a rebuild.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 铺满后裁成圆
 */
public class RoundImageViewZ extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	/*当前 shader 对应的图片和尺寸，变了才重建*/
	private Drawable mShaderDrawable;
	private int mShaderWidth, mShaderHeight;

	public RoundImageViewZ(Context context) {
		super(context);
	}

	public RoundImageViewZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		// The drawable is compared by identity with the cached one, together with the content
		// size.
		if (drawable != mShaderDrawable || w != mShaderWidth || h != mShaderHeight) {
			Bitmap bitmap = toBitmap(drawable, w, h);
			// A BitmapDrawable without a bitmap gives null, and the view falls back to ImageView's
			// normal drawing.
			if (bitmap == null) {
				super.onDraw(canvas);
				return;
			}
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// The larger ratio covers the whole box, as centerCrop does: a 200x100 bitmap in a
			// 100x100 box scales by 1.
			float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
			mMatrix.setScale(scale, scale);
			// Centers the scaled image and offsets it by the padding; in the example above x
			// shifts by -50, cropping 50 px from each side.
			mMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
					getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
			shader.setLocalMatrix(mMatrix);
			mPaint.setShader(shader);
			mShaderDrawable = drawable;
			mShaderWidth = w;
			mShaderHeight = h;
		}
		// The radius is half the shorter side, so a non-square box gets a centered circle, not an
		// oval.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, mPaint);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// 同一个 Drawable 对象里的图也可能换了，换图时总是重建
		mShaderDrawable = null;
		super.setImageDrawable(drawable);
	}

	/**
	 * Other drawables are rendered into a new ARGB_8888 bitmap at their intrinsic size, or at the
	 * content size when they report none.
	 */
	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Rect bounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(new Canvas(bitmap));
		// The original bounds are restored so ImageView's own placement of the drawable is not
		// disturbed.
		drawable.setBounds(bounds);
		return bitmap;
	}
}
