package unnamed;

import com.bumptech.glide.Glide;

public class PageResourceManager {
    /** Frees the images the closed pages held. */
    public static void release() {
        Glide.get(Utils.app).clearMemory();
    }
}
