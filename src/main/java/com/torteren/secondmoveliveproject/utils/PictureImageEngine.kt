/*
 * Serves PictureSelector's image requests. Plain loads go through ImageLoader.loadImage, so drawee
 * views still use Fresco. Album covers and grid cells use ImageLoader.displayThumb's quarter-size
 * preview. The sized load calls Glide directly, decoding at maxWidth by maxHeight. Pause and
 * resume forward to Glide's requests for the context.
 */
package com.torteren.secondmoveliveproject.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** PictureSelector's images through Glide; one instance, [Holder.instance]. */
class PictureImageEngine private constructor() : ImageEngine {

    /**
     * A Kotlin object is created on first access, so the engine is built the first time instance
     * is read.
     */
    object Holder {
        val instance = PictureImageEngine()
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) =
        ImageLoader.loadImage(context, url, imageView)

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) =
        ImageLoader.displayThumb(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
        ImageLoader.displayThumb(context, url, imageView)

    override fun pauseRequests(context: Context) = Glide.with(context).pauseRequests()

    override fun resumeRequests(context: Context) = Glide.with(context).resumeRequests()
}
