// Stand-in for the ms.tool library: scales an image file to fit a box, turns it upright (EXIF) and compresses it to JPEG.
package ms.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil2 {
    /** 压缩后的 JPEG 数据流 */
    public static InputStream getCorrectedCompressImageStream(Activity activity, String path, int maxW, int maxH, int quality) throws IOException {
        return compress(path, maxW, maxH, quality);
    }

    /** 压缩后的位图 */
    public static Bitmap getCorrectedCompressImageStream(Context context, String path, int maxW, int maxH, int quality) throws IOException {
        return BitmapFactory.decodeStream(compress(path, maxW, maxH, quality));
    }

    private static InputStream compress(String path, int maxW, int maxH, int quality) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxW || o.outHeight / (sample * 2) >= maxH) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) throw new IOException("无法读取图片: " + path);
        Matrix m = new Matrix();
        float scale = Math.min(1f, Math.min((float) maxW / bmp.getWidth(), (float) maxH / bmp.getHeight()));
        m.postScale(scale, scale);
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) m.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) m.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) m.postRotate(270);
        Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }
}
