package app.glide;

import android.content.Context;

import com.bumptech.glide.b_2;
import com.bumptech.glide.i_2;

public abstract class GlideModule {
    public GlideModule() {
    }

    public void applyOptions(Context context, b_2 builder, i_2 options) {
    }

}
