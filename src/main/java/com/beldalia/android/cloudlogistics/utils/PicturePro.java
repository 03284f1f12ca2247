/*
 * Writes pictures into a CloudLogistics folder under the shared Pictures directory. A Bitmap is
 * saved as PNG on the calling thread, and a URL is downloaded on the OkHttp client shared with
 * LogisticHttpUtil. Both paths take the folder from dir(), create it when missing and write the
 * file. On success they ask the media scanner to index the file; on failure they delete what was
 * written. Both end with a toast. Download callbacks run off the UI thread, so their toasts go
 * through toast(), which posts to the main looper.
 */
package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves pictures to the phone's picture folder (Pictures/CloudLogistics), where the gallery finds
 * them. An existing file is never overwritten.
 */
public class PicturePro {

    private static final String TAG = "PicturePro";
    private static final String DIR_NAME = "CloudLogistics";

    private static File dir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
    }

    /**
     * Whether the picture saved by onSaveBitmap under this name is already there.
     */
    public static boolean fileIsExists(String picName, Context context) {
        // This checks only picName plus ".png", the name onSaveBitmap writes; the context is not
        // used.
        return new File(dir(), picName + ".png").exists();
    }

    /**
     * Saves the bitmap as picName.png and says with a toast whether it worked. Call on the UI
     * thread.
     */
    public static void onSaveBitmap(Bitmap bitmap, Context context, String picName) {
        File file = new File(dir(), picName + ".png");
        boolean saved = false;
        OutputStream out = null;
        try {
            // The folder must exist already or be created here; if both fail, nothing is written,
            // saved stays false and the failure toast shows.
            if (dir().isDirectory() || dir().mkdirs()) {
                out = new FileOutputStream(file);
                // compress returns false when encoding fails; the quality value makes no
                // difference to PNG.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "saving " + file + " failed", e);
        } finally {
            // The stream is closed before the file is scanned, so the scanner reads the finished
            // file.
            close(out);
        }
        if (saved) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            // This removes whatever was partly written.
            file.delete();
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the picture at url into the folder under the url's file name. Returns true, and
     * does nothing, when that file is already there; otherwise returns false at once and the
     * download tells its result with a toast when it ends.
     */
    public static boolean pic(String url, final Context context) {
        // The name is the last path segment without the query: a URL ending in "/img/b.jpg?w=1"
        // gives "b.jpg".
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            // A URL ending in '/' leaves an empty name, so the hash masked to a non-negative
            // number, with ".jpg" added, names the file instead.
            name = String.valueOf(url.hashCode() & 0x7fffffff) + ".jpg";
        }
        final File file = new File(dir(), name);
        if (file.exists()) {
            return true;
        }
        // The callback uses the application context, because it can run after the calling screen
        // is gone.
        final Context appContext = context.getApplicationContext();
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; the
            // method then returns false with a failure toast.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url: " + url, e);
            toast(appContext, "图片保存失败");
            return false;
        }
        LogisticHttpUtil.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed", e);
                toast(appContext, "图片保存失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                InputStream in = null;
                OutputStream out = null;
                try {
                    // For a non-2xx answer saved stays false and the failure branch runs.
                    if (response.isSuccessful() && (dir().isDirectory() || dir().mkdirs())) {
                        in = response.body().byteStream();
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        // saved becomes true only after the whole body has been copied; an
                        // IOException midway leaves it false.
                        saved = true;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "saving " + file + " failed", e);
                } finally {
                    close(in);
                    close(out);
                    // Closing the response releases its connection back to the shared client.
                    response.close();
                }
                if (saved) {
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, null);
                    toast(appContext, "图片已保存到相册");
                } else {
                    file.delete();
                    toast(appContext, "图片保存失败");
                }
            }
        });
        // false means the download has started, or has just failed; it does not mean the picture
        // was saved.
        return false;
    }

    private static void toast(final Context context, final String text) {
        // Toasts are shown on the main looper because the OkHttp callbacks that call this run on
        // other threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Close errors are only printed and do not change whether the save counted as successful.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
