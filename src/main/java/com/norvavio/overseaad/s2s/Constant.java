/*
 * Gathers the string keys, type names, numeric slot codes, an API version and two JSON response
 * texts shared by an ad layer, with no logic of its own. Every member is static, so callers read
 * values straight off the class and no instance is needed. Most members are final compile-time
 * constants, which the compiler copies into each class that reads them, so an edited value reaches
 * callers only after they are recompiled. The eight GDPR_AD_SETTING_*_OPEN fields are the
 * exception and are looked up at runtime. Several string values repeat across groups, so a caller
 * holding a bare string cannot tell which constant produced it.
 */
package com.norvavio.overseaad.s2s;

/**
 * Has only the implicit public no-argument constructor and no instance fields, so an instance
 * exposes nothing that the static members do not already give.
 */
public class Constant {
    /**
     * Each of these six keys follows the pattern gdpr_ad_setting_agree_ plus a source name plus
     * _open. Anything matched against them with String.equals succeeds only on that exact text, so
     * changing one letter changes the key.
     */
    public static final String GDPR_AD_SETTING_AGREE_GOOGLE_OPEN = "gdpr_ad_setting_agree_google_open";
    public static final String GDPR_AD_SETTING_AGREE_FACEBOOK_OPEN = "gdpr_ad_setting_agree_facebook_open";
    public static final String GDPR_AD_SETTING_AGREE_UNITY_OPEN = "gdpr_ad_setting_agree_unity_open";
    public static final String GDPR_AD_SETTING_AGREE_VUNGLE_OPEN = "gdpr_ad_setting_agree_vungle_open";
    public static final String GDPR_AD_SETTING_AGREE_S2S_OPEN = "gdpr_ad_setting_agree_s2s_open";
    public static final String GDPR_AD_SETTING_AGREE_MOPUB_OPEN = "gdpr_ad_setting_agree_mopub_open";

    /**
     * The value says direct, not direct_sold as the field name does. Renaming the field leaves
     * every lookup unchanged, but editing the string to match the name produces a different key.
     */
    public static final String GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN = "gdpr_ad_setting_agree_direct_open";
    public static final String GDPR_AD_SETTING_AGREE_HUAWEI_OPEN = "gdpr_ad_setting_agree_huawei_open";

    public static final String GDPR_TIPS_DIALOG_FILE = "gdpr_tips_dialog_file";

    /**
     * Unlike the agree keys above, these eight fields are not final. Any code can reassign them
     * while the app runs, and readers see the current value instead of a copy fixed at compile
     * time. Their values are short forms, for example s2s_open against
     * gdpr_ad_setting_agree_s2s_open.
     */
    public static String GDPR_AD_SETTING_GOOGLE_OPEN = "google_open";
    public static String GDPR_AD_SETTING_FACEBOOK_OPEN = "fb_open";
    public static String GDPR_AD_SETTING_UNITY_OPEN = "unity_open";
    public static String GDPR_AD_SETTING_VUNGLE_OPEN = "vungle_open";
    public static String GDPR_AD_SETTING_S2S_OPEN = "s2s_open";
    public static String GDPR_AD_SETTING_MOPUB_OPEN = "mopub_open";

    /**
     * The short form cannot always be derived by stripping gdpr_ad_setting_agree_ from the
     * matching agree key. Here dir_sold_open stands against a key built on direct, and two of the
     * eight pairs, this one included, differ in stem.
     */
    public static String GDPR_AD_SETTING_DIR_OPEN = "dir_sold_open"; //我们自己的主动投放
    public static String GDPR_AD_SETTING_HUAWEI_OPEN = "huawei_open";

    /**
     * Plain int constant. The request_url text inside the two MOCK_ strings carries its own
     * api_version parameter written into the literal, so it is not produced from this field.
     */
    public static final int S2S_API_VERSION = 4;

    /**
     * Field-name strings. The tags and res_id values match keys present in each ad object of the
     * MOCK_ responses. The ad object names its type adtype, and ad_type appears there only as a
     * query parameter inside request_url.
     */
    public static final String TYPE_S2S_AD_TAGS = "tags";
    public static final String TYPE_S2S_AD_RES_ID = "res_id";
    public static final String TYPE_S2S_AD_TYPE = "ad_type";

    public static final String TYPE_ROUTER_JUMP = "router";
    public static final String TYPE_INFORFLOW_ENTRANCE = "infoflow_entrance";

    /**
     * Upper-case BROWSER equals the jump value in the MOCK_ ads. Because String.equals is case
     * sensitive, it never matches the lower-case browser held by TIPS_BROWSER.
     */
    public static final String TYPE_BROWSER = "BROWSER";
    /**
     * The string webview is also the value of TYPE_MSG_WEBVIEW_JUMP and TIPS_WEBVIEW, and it is
     * the browser_type in the MOCK_ ads. A Java switch cannot hold two of these as separate case
     * labels, since equal constant strings are duplicate labels and fail to compile.
     */
    public static final String TYPE_BROWSER_INTERN_JUMP = "webview";
    public static final String TYPE_BROWSER_OUTER_JUMP = "outerwebview";
    /**
     * deeplink is repeated by TYPE_MSG_DEEPLINK_JUMP and TIPS_DEEPLINK, so the same
     * duplicate-label limit applies.
     */
    public static final String TYPE_DEEPLINK_JUMP = "deeplink";
    /**
     * The title-bar values mix forms: component has no suffix, while the rest end in _ad_type.
     * phone_mode_ss_ad_type extends ss_ad_type with a prefix, so endsWith("ss_ad_type") matches
     * both SS entries, whereas equals separates them.
     */
    public static final String TYPE_COMPONENT_TITLE_BAR = "component";
    public static final String TYPE_DOC_TITLE_BAR = "doc_ad_type";
    public static final String TYPE_PDF_TITLE_BAR = "pdf_ad_type";
    public static final String TYPE_PPT_TITLE_BAR = "ppt_ad_type";
    public static final String TYPE_SS_TITLE_BAR = "ss_ad_type";
    public static final String TYPE_PHONE_MODE_SS_TITLE_BAR = "phone_mode_ss_ad_type";

    /**
     * DOC and APP are upper case like BROWSER. TYPE_MSG_DOC_JUMP holds doc, so the two differ
     * under equals and match only under equalsIgnoreCase.
     */
    public static final String TYPE_DOC = "DOC";
    public static final String TYPE_DOWNLOAD = "APP";
    public static final String TYPE_DOWNLOAD_MARKET_JUMP = "outer_market";
    public static final String TYPE_DOWNLOAD_INNER_JUMP = "inner_dlc";


    /**
     * Message jump values. webview and deeplink repeat the browser group's strings exactly,
     * leaving h5 and doc as the only values unique to this group.
     */
    public static final String TYPE_MSG_MEMBERSHIP_H5_JUMP = "h5";
    public static final String TYPE_MSG_WEBVIEW_JUMP = "webview";
    public static final String TYPE_MSG_DEEPLINK_JUMP = "deeplink";
    public static final String TYPE_MSG_DOC_JUMP = "doc";

    /**
     * Tips type strings. deeplink and webview collide with the jump constants above, and browser
     * equals the alternative_browser_type value found in the MOCK_ ads.
     */
    public static final String TIPS_DOWNLOAD = "download";
    public static final String TIPS_BROWSER = "browser";
    public static final String TIPS_NATIVE = "native";
    public static final String TIPS_DEEPLINK = "deeplink";
    public static final String TIPS_READ_WEBVIEW = "readwebview";
    public static final String TIPS_POP_WEBVIEW = "popwebview";
    public static final String TIPS_WEBVIEW = "webview";
    public static final String TIPS_FORUM = "forum";

    public static final String TIPS_HOME_INFOFLOW = "homeinfoflow";

    public static final String TIPS_OVERSEA_PLUGIN = "overseaplugin";

    //广告位ID定义
    public static final int ADTYPE_FIRST_PAGE_LIST = 13;

    /**
     * Slot codes do not form a closed sequence. 1 through 11 run consecutively, and then the
     * declared values jump to 30, 33, 55, 301, 22, 4, 32 and 14 in that order. Code that loops
     * over a range or sizes an array by the largest code must reach 301.
     */
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_BIG_CARD = 2;
    public static final int AD_TYPE_SMALL_CARD = 3;
    public static final int AD_TYPE_BANNER = 4;
    public static final int AD_TYPE_INTERSTITIALAD = 5;
    public static final int AD_TYPE_HOME_AD = 6;
    public static final int AD_TYPE_INFI_COMPO_AD = 7;
    public static final int AD_TYPE_INFI_HOME_AD = 8;
    public static final int AD_TYPE_DESKTOP_SMALL = 9;
    public static final int AD_TYPE_DESKTOP_BIG = 10;
    public static final int AD_TYPE_VIDEO_BIG = 11;
    public static final int AD_TYPE_FLOAT_AD = 30;
    public static final int AD_TYPE_ASSISTANT_BANNER = 33;
    public static final int AD_TYPE_GRADIENT_BANNER = 55;
    public static final int AD_TYPE_POPUP_AD = 301;
    public static final int AD_TYPE_PUSH_PULL_AD = 22;
    /**
     * Shares 4 with AD_TYPE_BANNER. An int comparison cannot tell the two apart, and they cannot
     * be separate case labels in one switch.
     */
    public static final int AD_TYPE_SPREAD_TIPS_COMMONADS = 4;
    public static final int AD_TYPE_PANEL_BANNER = 32;
    public static final int AD_TYPE_SMALL_BANNER = 14;

    /**
     * Numeric slot code, separate from the string TYPE_INFORFLOW_ENTRANCE. The two are compared
     * against different kinds of value, so neither stands in for the other.
     */
    public static final int AD_TYPE_INFOFLOW_ENTRANCE = 37;

    //会员中心
    public static final int AD_TYPE_MEMBER_LIST_OP = 45;
    /**
     * Neither 45 nor 50 collides with another slot code declared in this class.
     */
    public static final int AD_TYPE_WALLET_POPUP = 50;

    public static final String MOCK_AD_RESPONSE_NATIVE = "{\n" +
"	\"ads\": [{\n" +
"		\"wps_ad_source\": \"ad_ecommerce\",\n" +
"		\"adfrom\": \"wps\",\n" +
"		\"wps_id\": 25,\n" +
"		\"res_id\": 94,\n" +
"		\"wps_res_brand\": \"\",\n" +
"		\"wps_res_comment\": \"\",\n" +
"		\"background\": \"https://cdn.adserver.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
"		\"impr_tracking_url\": [\"https://api.adserver.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n" +
"		\"click_tracking_url\": [\"https://api.adserver.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n" +
"		\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
"		\"download_tracking_url\": [],\n" +
"		\"install_tracking_url\": [],\n" +
"		\"receive_tracking_url\": [],\n" +
"		\"icon\": \"https://cdn.adserver.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
"		\"title\": \"最新\",\n" +
"		\"desc\": \"最新\",\n" +
"		\"video\": {\n" +
"			\"video_url\": \"\",\n" +
"			\"duration\": 0,\n" +
"			\"creativeView\": [],\n" +
"			\"start\": [],\n" +
"			\"firstQuartile\": [],\n" +
"			\"midpoint\": [],\n" +
"			\"thirdQuartile\": [],\n" +
"			\"complete\": [],\n" +
"			\"pause\": [],\n" +
"			\"resume\": []\n" +
"		},\n" +
"		\"vast_video\": \"\",\n" +
"		\"ad_weight\": 0,\n" +
"		\"need_cache\": 0,\n" +
"		\"begin_valid_time\": -1,\n" +
"		\"end_valid_time\": 1607990400,\n" +
"		\"pkg\": \"\",\n" +
"		\"button\": \"\",\n" +
"		\"jump\": \"BROWSER\",\n" +
"		\"adtype\": 1,\n" +
"		\"vip\": \"0,10\",\n" +
"		\"browser_type\": \"webview\",\n" +
"		\"effective_time\": 0,\n" +
"		\"ecpm\": 22,\n" +
"		\"media_from\": \"\",\n" +
"		\"ad_sign\": 1,\n" +
"		\"deeplink\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
"		\"tags\": \"_||主要元素_,图片风格_\",\n" +
"		\"desktopname\": \"\",\n" +
"		\"alternative_browser_type\": \"browser\",\n" +
"		\"webview_title\": \"\",\n" +
"		\"webview_icon\": \"\",\n" +
"		\"ad_format\": 0,\n" +
"		\"is_cache_next\": false,\n" +
"		\"fish\": false,\n" +
"		\"auto_open_url\": \"http://clickc.admaster.com.cn/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n" +
"		\"id\": 25,\n" +
"		\"show_count\": 1,\n" +
"		\"hide_time\": 0,\n" +
"		\"res_type\": {\n" +
"			\"auto_open_url\": \"\",\n" +
"			\"background\": \"gif\",\n" +
"			\"click_url\": \"png\"\n" +
"		},\n" +
"		\"brand_impr_tracking\": null,\n" +
"		\"brand_click_tracking\": null,\n" +
"		\"js_background\": \"\",\n" +
"		\"js_background_preload\": \"\",\n" +
"		\"ad_show_type\": \"image\",\n" +
"		\"small_image_url\": \"\",\n" +
"		\"tips_doc_version\": \"\",\n" +
"		\"tips_ppt_version\": \"\",\n" +
"		\"tips_all_version\": \"\",\n" +
"		\"tips_pdf_version\": \"\",\n" +
"		\"tips_ss_version\": \"\",\n" +
"		\"tips_type\": \"\",\n" +
"		\"is_native_bar\": false,\n" +
"		\"text\": \"\",\n" +
"		\"textcolor\": \"\"\n" +
"	}],\n" +
"	\"limit_wps_ids\": [],\n" +
"	\"err\": \"\",\n" +
"	\"request_url\": \"https://api.adserver.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=cn.norvavio.moffice_i18n\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n" +
"}";
    /**
     * Same document as MOCK_AD_RESPONSE_NATIVE except that the single ad's adtype is 25 instead of
     * 1. Its request_url still carries ad_format=native and ad_type=1, so adtype is the only field
     * that tells the two apart. Editing one string without the other makes them differ in more
     * than that field.
     */
    public static final String MOCK_AD_RESPONSE_INTERSTITIAL = "{\n" +
            "	\"ads\": [{\n" +
            "		\"wps_ad_source\": \"ad_ecommerce\",\n" +
            "		\"adfrom\": \"wps\",\n" +
            "		\"wps_id\": 25,\n" +
            "		\"res_id\": 94,\n" +
            "		\"wps_res_brand\": \"\",\n" +
            "		\"wps_res_comment\": \"\",\n" +
            "		\"background\": \"https://cdn.adserver.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
            "		\"impr_tracking_url\": [\"https://api.adserver.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n" +
            "		\"click_tracking_url\": [\"https://api.adserver.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n" +
            "		\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
            "		\"download_tracking_url\": [],\n" +
            "		\"install_tracking_url\": [],\n" +
            "		\"receive_tracking_url\": [],\n" +
            "		\"icon\": \"https://cdn.adserver.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
            "		\"title\": \"最新\",\n" +
            "		\"desc\": \"最新\",\n" +
            "		\"video\": {\n" +
            "			\"video_url\": \"\",\n" +
            "			\"duration\": 0,\n" +
            "			\"creativeView\": [],\n" +
            "			\"start\": [],\n" +
            "			\"firstQuartile\": [],\n" +
            "			\"midpoint\": [],\n" +
            "			\"thirdQuartile\": [],\n" +
            "			\"complete\": [],\n" +
            "			\"pause\": [],\n" +
            "			\"resume\": []\n" +
            "		},\n" +
            "		\"vast_video\": \"\",\n" +
            "		\"ad_weight\": 0,\n" +
            "		\"need_cache\": 0,\n" +
            "		\"begin_valid_time\": -1,\n" +
            "		\"end_valid_time\": 1607990400,\n" +
            "		\"pkg\": \"\",\n" +
            "		\"button\": \"\",\n" +
            "		\"jump\": \"BROWSER\",\n" +
            "		\"adtype\": 25,\n" +
            "		\"vip\": \"0,10\",\n" +
            "		\"browser_type\": \"webview\",\n" +
            "		\"effective_time\": 0,\n" +
            "		\"ecpm\": 22,\n" +
            "		\"media_from\": \"\",\n" +
            "		\"ad_sign\": 1,\n" +
            "		\"deeplink\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
            "		\"tags\": \"_||主要元素_,图片风格_\",\n" +
            "		\"desktopname\": \"\",\n" +
            "		\"alternative_browser_type\": \"browser\",\n" +
            "		\"webview_title\": \"\",\n" +
            "		\"webview_icon\": \"\",\n" +
            "		\"ad_format\": 0,\n" +
            "		\"is_cache_next\": false,\n" +
            "		\"fish\": false,\n" +
            "		\"auto_open_url\": \"http://clickc.admaster.com.cn/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n" +
            "		\"id\": 25,\n" +
            "		\"show_count\": 1,\n" +
            "		\"hide_time\": 0,\n" +
            "		\"res_type\": {\n" +
            "			\"auto_open_url\": \"\",\n" +
            "			\"background\": \"gif\",\n" +
            "			\"click_url\": \"png\"\n" +
            "		},\n" +
            "		\"brand_impr_tracking\": null,\n" +
            "		\"brand_click_tracking\": null,\n" +
            "		\"js_background\": \"\",\n" +
            "		\"js_background_preload\": \"\",\n" +
            "		\"ad_show_type\": \"image\",\n" +
            "		\"small_image_url\": \"\",\n" +
            "		\"tips_doc_version\": \"\",\n" +
            "		\"tips_ppt_version\": \"\",\n" +
            "		\"tips_all_version\": \"\",\n" +
            "		\"tips_pdf_version\": \"\",\n" +
            "		\"tips_ss_version\": \"\",\n" +
            "		\"tips_type\": \"\",\n" +
            "		\"is_native_bar\": false,\n" +
            "		\"text\": \"\",\n" +
            "		\"textcolor\": \"\"\n" +
            "	}],\n" +
            "	\"limit_wps_ids\": [],\n" +
            "	\"err\": \"\",\n" +
            "	\"request_url\": \"https://api.adserver.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=cn.norvavio.moffice_i18n\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n" +
            "}";

}
