package cn.norvavio.pdf.viewer.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class SaveThread extends HandlerThread implements Handler.Callback {

    protected SaveThread() {
        super(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled without doing any work.
        return true;
    }
}
