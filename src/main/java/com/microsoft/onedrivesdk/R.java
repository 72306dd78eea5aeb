package com.microsoft.onedrivesdk;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165270;
        public static final int activity_vertical_margin = 2131165271;

        private dimen() {
        }
    }

    public static final class id {
        public static final int LinearLayout1 = 2131296261;
        public static final int com_microsoft_aad_adal_editDummyText = 2131296551;
        public static final int com_microsoft_aad_adal_progressBar = 2131296552;
        public static final int com_microsoft_aad_adal_webView1 = 2131296553;
        public static final int editPassword = 2131296646;
        public static final int editUserName = 2131296647;
        public static final int webView1 = 2131297617;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_authentication = 2131492894;
        public static final int dialog_authentication = 2131492997;
        public static final int http_auth_dialog = 2131493045;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_loading = 2131755391;
        public static final int app_name = 2131755392;
        public static final int broker_processing = 2131755401;
        public static final int http_auth_dialog_cancel = 2131755786;
        public static final int http_auth_dialog_login = 2131755787;
        public static final int http_auth_dialog_password = 2131755788;
        public static final int http_auth_dialog_title = 2131755789;
        public static final int http_auth_dialog_username = 2131755790;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820571;
        public static final int AppTheme = 2131820572;

        private style() {
        }
    }
}
