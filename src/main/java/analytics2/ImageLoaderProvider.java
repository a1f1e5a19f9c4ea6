/*
 * Hands out a Glide request manager scoped to the given context for image loading.
 */
package analytics2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoaderProvider {

    public static RequestManager getLoader(Context context) {
        return Glide.with(context);
    }
}
