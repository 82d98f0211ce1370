// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder
// cannot load in a JVM: it shows the GIF's first frame, decoded with BitmapFactory, and does not
// animate.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super((Resources) null, firstFrame(assets, assetName));
    }

    private static Bitmap firstFrame(AssetManager assets, String assetName) throws IOException {
        InputStream in = assets.open(assetName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode " + assetName);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** A single still frame has nothing to loop, so the count is not used. */
    public void setLoopCount(int loopCount) {
    }
}
