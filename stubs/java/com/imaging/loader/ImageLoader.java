// Stand-in for the app's image loader: hands on to Picasso 2.5.2.
package com.imaging.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
