package cn.norvavio.pdf.share.ui.activity;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * Builds the screen or fragment registered under a route path, with its arguments: build()
 * returns what the router gives for the path (a new Fragment for a fragment route).
 */
public class ActivityBuilder {

    private final Activity activity;
    private Postcard postcard;

    public ActivityBuilder(Activity activity) {
        this.activity = activity;
    }

    public ActivityBuilder setClassName(String path) {
        postcard = ARouter.getInstance().build(path);
        return this;
    }

    public ActivityBuilder withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public ActivityBuilder withStringArrayList(String key, ArrayList<String> value) {
        postcard.withStringArrayList(key, value);
        return this;
    }

    public Object build() {
        return postcard.navigation(activity);
    }
}
