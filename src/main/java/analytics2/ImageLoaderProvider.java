package analytics2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Gives the Glide request manager used to load images into views.
 */
public class ImageLoaderProvider {

    public static RequestManager getLoader(Context context) {
        return Glide.with(context);
    }
}
