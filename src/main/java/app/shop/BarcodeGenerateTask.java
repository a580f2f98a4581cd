/*
 * Renders a string as a barcode bitmap on a background thread with ZXing and reports the outcome
 * on the app event bus. The constructor fixes the size and format, and execute must be given the
 * content as its first parameter. doInBackground encodes the content, and onPostExecute posts a
 * BarcodeResultEvent with the bitmap and the content. When encoding throws, an ErrorEvent with the
 * exception message is posted from the background thread, and the result event still follows with
 * a null bitmap.
 */
package app.shop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public final class BarcodeGenerateTask extends AsyncTask {
    private String content;
    private BarcodeFormat format;
    private int height;
    private int width;

    @Override
    protected final Object doInBackground(Object... params) {
        // The content is kept in a field so onPostExecute can send it along with the bitmap. Only
        // params[0] is read.
        content = (String) params[0];
        return this.encodeBitmap(content);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        // This is posted even when encoding failed and result is null, so subscribers have to
        // check the bitmap.
        AppEventBus.getInstance().post(new BarcodeResultEvent(bitmap, content));
    }
    
    public static final class ErrorEvent {
        
        public ErrorEvent(String error) {
            this.message = error;
        }
        
        public String message;
    }
    
    public static final class BarcodeResultEvent {
        
        public BarcodeResultEvent(Bitmap bitmap, String content) {
            this.bitmap = bitmap;
            this.content = content;
        }
        
        public Bitmap bitmap;
        public String content;
    }
    
    public BarcodeGenerateTask(int width, int height, BarcodeFormat format) {
        super();
        this.width = width;
        this.height = height;
        this.format = format;
    }
    
    private Bitmap encodeBitmap(String content) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // encode throws for content the chosen format cannot hold; the catch below handles
            // that and any other exception.
            BitMatrix bm = writer.encode(content, format, width, height);
            Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // ARGB_8888

            // Each pixel (i, j) copies the matrix bit at the same coordinates, black for a set bit
            // and white otherwise, filling a width by height image.
            for (int i = 0; i < width; i++) {// width
                for (int j = 0; j < height; j++) {// height
                    imageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK
                            : Color.WHITE);
                }
            }
            return imageBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on the background thread, before onPostExecute delivers the null result.
            AppEventBus.getInstance().post(new ErrorEvent(e.getMessage()));
            return null;
        }
    }
}
