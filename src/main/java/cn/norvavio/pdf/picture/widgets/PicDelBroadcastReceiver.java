package cn.norvavio.pdf.picture.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.pdf.picture.manager.PictureDataManager;

public class PicDelBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "index" extra yields -1, which matches no picture, so nothing is removed.
        int index = intent.getIntExtra("index", -1);
        PictureDataManager.getInstance().remove(index);
    }
}
