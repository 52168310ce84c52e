/*
 * ImageView that fetches a bitmap from a URL and reports the outcome to its listener on the main
 * thread. load() uses a 16-entry cache shared by all instances when it can, and otherwise
 * downloads on a new thread. run() does two jobs. Off the main thread it downloads, decodes and
 * caches, then posts itself. On the main thread it delivers the result.
 */
package com.solbetor.finder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.solbetor.finder.listeners.ImageLoadListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebImageView
  extends ImageView
  implements Runnable
{
  /**
   * Static, so shared by every instance; LruCache counts entries by default, so it holds at most
   * 16 bitmaps whatever their size.
   */
  private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String url;
  private final ImageLoadListener listener;
  private Bitmap bitmap;
  private boolean cached;

  WebImageView(Context context, String url, ImageLoadListener listener)
  {
    super(context);
    this.url = url;
    this.listener = listener;
  }

  void load()
  {
    this.bitmap = cache.get(this.url);
    // Records whether the bitmap came from the cache, which is passed on to onImageLoaded.
    this.cached = (this.bitmap != null);
    if (this.cached) {
      // A cache hit is also posted rather than delivered inline, so the listener is always called
      // after load returns.
      this.handler.post(this);
    } else {
      new Thread(this).start();
    }
  }

  @Override
  public void run()
  {
    // The looper test separates the background pass from the posted delivery pass.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      try (InputStream in = new URL(this.url).openStream()) {
        // decodeStream returns null for data it cannot decode, which then reports failure just
        // like an I/O error.
        this.bitmap = BitmapFactory.decodeStream(in);
      } catch (IOException e) {
        this.bitmap = null;
      }
      if (this.bitmap != null) {
        // Only successful decodes are cached, so the next load of a failed URL tries the download
        // again.
        cache.put(this.url, this.bitmap);
      }
      // Posts this same runnable to the main thread for the delivery pass.
      this.handler.post(this);
    } else if (this.bitmap != null) {
      this.listener.onImageLoaded(this.url, this.bitmap, this.cached);
    } else {
      this.listener.onImageLoadFailed(this.url);
    }
  }
}
