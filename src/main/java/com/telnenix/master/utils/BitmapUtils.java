/*
 * Decodes image files and in-memory bitmaps into RGB_565 bitmaps, optionally subsampled, and
 * writes them out as JPEG. The scaled loaders decode twice. The first pass only reads bounds,
 * filling outWidth and outHeight without allocating pixels; the code turns those into an integer
 * inSampleSize and then decodes the pixels. The static loaders feed the instance writers, which
 * need a BitmapUtils object. compressFile chains loadBitmap into saveBitmapUnderSize,
 * compressImageFile chains decodeScaledFile into writeBitmap, and saveCompressedBitmap chains
 * compressBitmap into writeBitmap.
 */
package com.telnenix.master.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtils {
    /**
     * 加载大图片
     *
     * @param file
     * @return
     */
    public static Bitmap loadBitmap(String file) {
        // Decodes at full resolution. RGB_565 takes 2 bytes per pixel, so a 4000x3000 image needs
        // 24,000,000 bytes. The result is null when the file cannot be decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1; //原始图大小
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap btp = BitmapFactory.decodeFile(file, opts);
        return btp;
    }

    /**
     * 获取一个Bitmap字符串占多少字节数
     *
     * @param file
     * @return
     */
    public static int getBitmapByteCount(String file) {
        // Decodes the whole image just to measure it, and returns 0 when decoding fails. Example
        // for the oldest branch: an 800-pixel-wide bitmap has 1,600 row bytes, and with a height
        // of 600 that gives 960,000.
        Bitmap btp = loadBitmap(file);
        int bytes = 0;
        if (btp != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bytes = (int) btp.getAllocationByteCount();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                bytes = (int) btp.getByteCount();
            } else {
                //在低版本中用一行的字节x高度
                bytes = (int) btp.getRowBytes() * btp.getHeight();  //earlier version
            }
        }
        return bytes;
    }

    public static float getFileSizeMb(String file) {
        try {
            File f = new File(file);
            // File.length gives 0 for a missing file, so that case returns 0.0 without reaching
            // the catch. Example: 3,145,728 bytes / 1024 = 3072 KB, and 3072 / 1024 = 3.0 MB.
            long size = f.length();
            //1kb = 1024 Byte
            float kb = size / 1024f;
            float mb = kb / 1024f;
            return mb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap compressBitmap(Bitmap image, float newWidth, float newHeight) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Because of integer division, the quality-50 pass runs only from 1,049,600 bytes up. It
        // is a single step, so the result can still be over 1 MB.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            //这里压缩50%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //因为decode是根据option来进行图片的识别与优化，此处为true，避免bitmap图像生成内存
        BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;//这里不能为true,否则Bitmap对象无法生成
        //计算缩放比
        int be = 1;//be表示一个比例  ,如be=2,则长宽各变为原图的1/2倍，图片大小便为原图的1/4
        // The longer side sets the ratio, and a square image takes the height branch. Example:
        // 3000x2000 with newWidth 720 gives (int) 4.17 = 4. The decoder may round this factor down
        // to a power of two.
        if (options.outWidth > options.outHeight && options.outWidth > newWidth) {
            //以宽为准
            be = (int) (options.outWidth / newWidth);
        } else if (options.outWidth <= options.outHeight && options.outHeight > newHeight) {
            //以高为准
            be = (int) (options.outHeight / newHeight);
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;

        // A new stream is needed because the bounds pass has already read isBm to its end.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
    }

    /**
     * 加载缓存图片：限定大小
     *
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap decodeScaledFile(String filePath, float maxWidth, float maxHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        // Example: 1080x1920 with maxHeight 800 takes the height branch and gives (int) 2.4 = 2.
        if (w > h && w > maxWidth) {
            be = (int) (w / maxWidth);
        } else if (w <= h && h > maxHeight) {
            be = (int) (h / maxHeight);
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap
     * @param path
     * @return
     */
    public static File saveBitmapAsFile(Bitmap bitmap, String path) {
        // Returns the File even when writing failed, because IOExceptions are printed and
        // swallowed. The return value does not tell the caller whether the write succeeded.
        File compress = new File(path);
        BufferedOutputStream bos = null;
        try {
            bos =
                    new BufferedOutputStream(new FileOutputStream(compress));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compress;
    }

    /**
     * 加载小图
     *
     * @param path
     * @return
     */
    public static Bitmap decodeHalfSizeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        //计算缩放比
        if (w > h && w > h / 2) {
            be = (int) (w / (float) (h / 2));
        } else if (w < h && h > w / 2) {
            //以高为准
            be = (int) (h / (float) (w / 2));
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        Bitmap final_bm = BitmapFactory.decodeFile(path, options);
        return final_bm;
    }

    public void saveBitmapUnderSize(Bitmap bitmap, String path, int size) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //大于size(KB)时循环降低质量
        int options = 100;
        // Sizes are compared in whole KB. Quality drops by 10 from 100, for at most ten
        // re-encodes, and the loop stops at 0 even if the data is still too large. Example: with
        // size 200, encodings of 260 KB at 90 and 190 KB at 80 stop the loop at 80.
        while (baos.toByteArray().length / 1024 > size && options > 0) {
            baos.reset();//重置baos即清空baos
            //每次都减少10
            options -= 10;
            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        //把压缩后的数据baos写入文件
        FileOutputStream out = new FileOutputStream(path);
        out.write(baos.toByteArray());
        out.flush();
        out.close();
    }


    public void compressFile(String originFile, String compressedFile, int maxSize, boolean deleteOrigin) throws IOException {
        //加载
        Bitmap srcbtp = loadBitmap(originFile);
        //压缩
        saveBitmapUnderSize(srcbtp,compressedFile,maxSize);
        //删除源文件
        if(deleteOrigin) {
            // Deletion comes last, so if the load or write above throws, the method exits and the
            // source file is kept.
            File source = new File(originFile);
            if(source.exists()) source.delete();
        }

    }

    /**
     * 压缩图片内存大小并写入文件
     *
     * @param originBitmap   源图片
     * @param compressedFile 输出文件路径
     * @param maxWidth       宽度限制
     * @param maxHeight      高度限制
     */
    public void saveCompressedBitmap(Bitmap originBitmap, String compressedFile, float maxWidth, float maxHeight) throws FileNotFoundException {
        //压缩
        Bitmap compressedBitmap = compressBitmap(originBitmap, maxWidth, maxHeight);
        //写文件
        writeBitmap(compressedBitmap, compressedFile);
    }

    public void compressImageFile(String originFile, String compressedFile, float maxWidth, float maxHeight, boolean deleteOrigin) throws FileNotFoundException {
        //压缩并加载图片
        Bitmap compressedBitmap = decodeScaledFile(originFile, maxWidth, maxHeight);
        //写文件
        writeBitmap(compressedBitmap, compressedFile);
        //删除源文件
        if(deleteOrigin) {
            // As in compressFile, any exception from the decode or write exits before the source
            // file is deleted.
            File source = new File(originFile);
            if(source.exists()) source.delete();
        }

    }

    public void writeBitmap(Bitmap compressedBitmap, String compressedFile) throws FileNotFoundException {
        // The stream is opened before the try, so a FileNotFoundException leaves with nothing to
        // close. Once the stream is open, it is closed even when compress throws.
        FileOutputStream out = new FileOutputStream(compressedFile);
        try {
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
