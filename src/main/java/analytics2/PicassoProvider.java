/*
 * Creates one Picasso instance on first call and registers it as Picasso's global singleton, so
 * later calls share it.
 */
package analytics2;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

/**
 * Lazily builds the shared Picasso instance, backed by an OkHttp3 downloader.
 */
public class PicassoProvider {

    private static Picasso picasso;

    public static Picasso getPicasso(Context context) {

        if(picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // Integer.MAX_VALUE is the disk cache's size limit in bytes.
            builder.downloader(new OkHttp3Downloader(context, Integer.MAX_VALUE));
            // A single-thread executor runs image requests one at a time.
            picasso = builder.executor(Executors.newSingleThreadExecutor()).build();
            picasso.setIndicatorsEnabled(false);
            picasso.setLoggingEnabled(false);

            // Picasso throws if a singleton already exists, so this must run first.
            Picasso.setSingletonInstance(picasso);

        }

        return picasso;
    }

}
