// Stand-in for android-gif-drawable (its native decoder can't load on a desktop JVM): a still image.
package pl.droidsonroids.gif

import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

/** Shows the asset's image; a missing asset throws IOException from AssetManager.open. */
class GifDrawable(assets: AssetManager, assetName: String) :
    BitmapDrawable(null as Resources?, decode(assets, assetName)) {

    /** Restarting a still image only redraws it. */
    fun reset() {
        invalidateSelf()
    }

    private companion object {
        fun decode(assets: AssetManager, name: String): Bitmap? =
            assets.open(name).use { BitmapFactory.decodeStream(it) }
    }
}
