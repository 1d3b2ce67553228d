/*
 * Draws the image's bitmap as a centred circle, optionally surrounded by one or two rings whose
 * width and colours come from styled attributes. onDraw copies the drawable's bitmap, picks the
 * circle radius from which colours are set and draws the rings. It then hands the copy to
 * makeCircleBitmap, which crops, scales and masks it and recycles its input. The view size is
 * cached on the first draw with a non-zero size.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calviria.ijiazu.util.FoUtil;

public class RoundImageView extends ImageView {

	private int borderWidth = 0;
	/**
	 * A colour equal to this value, 0, counts as unset, and no ring is drawn for it.
	 */
	private int unsetColor = 0;
	private int innerColor = unsetColor;

	private int outerColor = unsetColor;

	private int cachedWidth = 0;
	private int cachedHeight = 0;

	private Context context;

	public RoundImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setCustomAttributes(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setCustomAttributes(attrs);
	}

	/**
	 * 画圆环
	 * 
	 * @param canvas
	 * @param radius
	 * @param color
	 */

	private void drawRing(Canvas canvas, int radius, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(color); // 设置画笔颜色
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		// The stroke is centred on the radius, so the ring spans radius plus or minus
		// borderWidth/2.
		canvas.drawCircle(cachedWidth / 2, cachedHeight / 2, radius, paint);// 画出圆环

	}

	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.calviria.ijiazu.R.styleable.roundedimageview);
		// Styleable index 0 gives the border width in pixels, 1 the outer colour and 2 the inner
		// colour; any that are missing stay 0.
		borderWidth = a.getDimensionPixelSize(0, 0);
		innerColor = a.getColor(2, unsetColor);
		outerColor = a.getColor(1, unsetColor);
	}

	/**
	 * Recycles the bitmap it is given; the caller owns the returned bitmap, which is 2 ×
	 * bitmapRadius on each side.
	 */
	public Bitmap makeCircleBitmap(Bitmap bitmap, int bitmapRadius) {
		int closestSquaredSize = bitmapRadius * 2;
		Bitmap tempCroppedBitmap;
		Bitmap tempScaledBitmap;

		// bitmap squared
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Crops the centred square of the shorter side, e.g. 100×160 keeps rows 30 to 129.
		if (bitmapHeight > bitmapWidth) {
			tempCroppedBitmap = Bitmap.createBitmap(bitmap, 0,
					(bitmapHeight - bitmapWidth) / 2, bitmapWidth, bitmapWidth);
		} else if (bitmapHeight < bitmapWidth) {
			tempCroppedBitmap = Bitmap.createBitmap(bitmap,
					(bitmapWidth - bitmapHeight) / 2, 0, bitmapHeight,
					bitmapHeight);
		} else {
			tempCroppedBitmap = bitmap;
		}

		// resize
		if (tempCroppedBitmap.getWidth() == closestSquaredSize
				&& tempCroppedBitmap.getHeight() == closestSquaredSize) {
			tempScaledBitmap = tempCroppedBitmap;
		} else {
			tempScaledBitmap = Bitmap.createScaledBitmap(tempCroppedBitmap,
					closestSquaredSize, closestSquaredSize, true);
		}

		// draw
		Bitmap backgroundBitmap = Bitmap.createBitmap(
				tempScaledBitmap.getWidth(), tempScaledBitmap.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(backgroundBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, tempScaledBitmap.getWidth(),
				tempScaledBitmap.getHeight());
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears to transparent, then the opaque circle drawn next acts as a mask: with SRC_IN,
		// bitmap pixels are kept only where the circle is.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(tempScaledBitmap.getWidth() / 2,
				tempScaledBitmap.getHeight() / 2,
				tempScaledBitmap.getWidth() / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(tempScaledBitmap, rect, rect, paint);

		// When no crop or scale was needed, these locals point to the same bitmap, and the
		// isRecycled checks keep it from being recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (tempCroppedBitmap != null && !tempCroppedBitmap.isRecycled()) {
			tempCroppedBitmap.recycle();
		}
		if (tempScaledBitmap != null && !tempScaledBitmap.isRecycled()) {
			tempScaledBitmap.recycle();
		}

		return backgroundBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Drawable drawable = getDrawable();
			if (null != drawable) {

				if (getWidth() == 0 || getHeight() == 0) {
					return;
				}

				this.measure(0, 0);

				// Nine-patch drawables are not drawn; any other drawable that is not a bitmap
				// fails the cast below and is caught.
				if (drawable.getClass() == NinePatchDrawable.class)
					return;

				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					// Works on a mutable copy because makeCircleBitmap recycles its input, which
					// leaves the drawable's own bitmap intact.
					bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);

					// The size is captured once and kept for every later draw.
					if (cachedWidth == 0)
						cachedWidth = getWidth();
					if (cachedHeight == 0)
						cachedHeight = getHeight();

					int bitmapRadius;
					if (this.outerColor != unsetColor
							&& innerColor != unsetColor) {
						// E.g. 200×160 with border 10 gives radius 80 − 20 = 60, with rings
						// centred at 65 and 75 that together fill 60 to 80.
						bitmapRadius = (cachedWidth < cachedHeight ? cachedWidth : cachedHeight) / 2
								- borderWidth * 2;
						drawRing(canvas, bitmapRadius + borderWidth / 2,
								this.outerColor);// 画小圆环
						drawRing(canvas, bitmapRadius + borderWidth
								+ borderWidth / 2, innerColor);// 画大圆环

					} else if(this.outerColor!=unsetColor && innerColor==unsetColor) {
						// With one ring, e.g. 200×160 and border 10 give radius 70 and a ring
						// centred at 75.
						bitmapRadius = (cachedWidth < cachedHeight ? cachedWidth
								: cachedHeight) / 2
								- borderWidth;
						drawRing(canvas, bitmapRadius + borderWidth / 2,
								this.outerColor);
						
						
					
					} else if( this.outerColor==unsetColor && innerColor!=unsetColor ){
						 bitmapRadius = (cachedWidth < cachedHeight ? cachedWidth
								: cachedHeight) / 2
								- borderWidth;
						drawRing(canvas, bitmapRadius + borderWidth / 2,
									innerColor);

					} else {
						// 不画外圈
						bitmapRadius = (cachedWidth < cachedHeight ? cachedWidth
								: cachedHeight) / 2;
					}

					Bitmap circledBitmap = makeCircleBitmap(bitmap,
							bitmapRadius);

					if (circledBitmap != null
							&& !circledBitmap.isRecycled()) {
						canvas.drawBitmap(circledBitmap, cachedWidth / 2
								- bitmapRadius, cachedHeight / 2 - bitmapRadius,
								null);

						if (circledBitmap != null && !circledBitmap.isRecycled()) {
							circledBitmap.recycle();
						}

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}

					}
				}
			}

		} catch (Exception e) {
			// Logs and skips the rest of the frame; an OutOfMemoryError is swallowed without a
			// log.
			FoUtil.printLog("onDraw -----fail");
		} catch (OutOfMemoryError e) {

		}

	}

}
