package com.lanbevel.battery_level_lwp.android.preferences;

import android.content.Context;

import b2.a_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j_2;
import com.google.firebase.storage.e_2;

import java.io.InputStream;

// Lets Glide load images from Firebase Storage
public final class MyGlideModule extends a_2 {
    @Override
    public void a(Context context, c_2 glide, j_2 registry) {
        // Registers a loader that turns each e_2 model into an InputStream that Glide reads images
        // from.
        registry.b(e_2.class, InputStream.class,
                new n2.a_2.a_3());
    }
}
