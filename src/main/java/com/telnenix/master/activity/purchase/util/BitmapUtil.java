package com.telnenix.master.activity.purchase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtil {
	//用来存储选择的图片
	public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	//用来存储预览的图片
	public static ArrayList<ImageItem> previewImages =new ArrayList<ImageItem>();
	public static int imageCount =0;
	/**
	 * Takes the smaller of the two rounded ratios. For 2000 wide by 1600 high against 480 by 800:
	 * height 1600/800 gives 2, width 2000/480 rounds to 4, so 2 is returned. A side under half its
	 * target rounds to 0.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height
					/ (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image
			// with both dimensions larger than or equal to the requested height
			// and width.
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}

		return inSampleSize;
	}
	/**
	 * Reads the file twice: once for bounds only, then the pixels sampled for a 480 by 800 target.
	 * Throws if the file cannot be opened.
	 */
	public static Bitmap decodeSampledBitmap(String path)
			throws IOException {
		// First decode with inJustDecodeBounds=true to check dimensions
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bb = BitmapFactory.decodeStream(bis, null, options);
		bis.close();
		int width = options.outWidth;
		int height = options.outHeight;
		int sc=0;
		while(width>>sc>1000||height>>sc>1000){
			sc++;
		}
		// The first stream is closed and already read, so a new one is opened.
		bis = new BufferedInputStream(new FileInputStream(new File(path)));
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		bb = BitmapFactory.decodeStream(bis, null, options);
		bis.close();
		return bb;
	}
}
