/*
 * Callbacks that WebImageView calls on the main thread when a load ends: success with the bitmap
 * and whether it came from the cache, or failure with the URL.
 */
package com.solbetor.finder.listeners;

import android.graphics.Bitmap;

public interface ImageLoadListener
{
  void onImageLoaded(String url, Bitmap bitmap, boolean cached);

  void onImageLoadFailed(String url);
}
