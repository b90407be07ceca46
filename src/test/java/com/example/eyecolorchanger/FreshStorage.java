package com.example.eyecolorchanger;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.example.eyecolorchanger.utils.Global;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test its own external storage, while Global.appFolder and FileProvider's
 * roots are worked out once per class loader: this points both at the running test's storage.
 */
public class FreshStorage {

    public static void reset() throws Exception {
        Global.appFolder = Environment.getExternalStorageDirectory() + "/Pictures" + File.separator;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
