package one.credify.common.ui.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL

/**
 * Loads an image URL into an ImageView with rounded corners. A URL that fails to load leaves the
 * view as it is.
 */
object ImageHelper {
    fun load(imageView: ImageView, imageUrl: String, radius: Int) {
        Single.fromCallable { URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(imageView.resources, bitmap).apply {
                    cornerRadius = radius.toFloat()
                })
            }, {})
    }
}
