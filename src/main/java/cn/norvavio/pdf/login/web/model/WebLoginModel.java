package cn.norvavio.pdf.login.web.model;

import cn.norvavio.pdf.login.web.model.bridge.LoginWebListener;

/**
 * The account web page's side of the sign-in: the messages that the "qing" bridge receives go to
 * the listener set here; before one is set they are dropped.
 */
public class WebLoginModel {
    private LoginWebListener listener;

    public void setListener(LoginWebListener listener) {
        this.listener = listener;
    }

    public LoginWebListener getListener() {
        return listener;
    }
}
