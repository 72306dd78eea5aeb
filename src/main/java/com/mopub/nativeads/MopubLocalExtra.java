/*
 * Defines string constants used as keys and fixed values for ad extras, placement names, ad
 * sources, ad types and reporting fields, plus one static lookup from a placement name to an
 * integer. Nothing here holds state: every field is a static final String set from a literal, and
 * mapToServerType only reads its argument. Because these fields are compile-time constants, other
 * code can use them as switch case labels, as mapToServerType does with three placement names.
 * Several constants share the same text, so a map or switch cannot tell them apart by value.
 */
package com.mopub.nativeads;

/**
 * All members are static, so no instance is needed, though the implicit public constructor still
 * allows one.
 */
public class MopubLocalExtra {

    /**
     * These equal what String.valueOf gives for true and false, so a stored flag can be compared
     * with equals against either one.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Read as a Java date pattern, this gives a four-digit year, month and day, a 24-hour time to
     * the second, then milliseconds as three digits after a space rather than a dot.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";
    public static final String AD_REQUEST_DURATION = "ad_request_duration";

    public static final String AD_SPACE = "ad_space";
    public static final String SPACE_HOME = "home_flow";
    public static final String SPACE_HOME_THUMBNAIL = "home_flow_thumbnail";
    /**
     * The *_SERVER names have different text from their local counterparts, so passing one of them
     * to mapToServerType returns -1 rather than a local mapping.
     */
    public static final String SPACE_HOME_SERVER = "homepage_ad";
    public static final String SPACE_THIRDAD = "bottomflow_ad";
    public static final String SPACE_SPLASH = "splash";
    public static final String SPACE_SPLASH_SERVER = "splashads";
    public static final String SPACE_NATIVE_BANNER = "native_banner";
    public static final String INTERSTITIAL_SERVER = "interstitial_ad";
    /**
     * This text is not a case in mapToServerType, so that method returns -1 for it.
     */
    public static final String INTERSTITIAL = "close_file_page";
    // 开发者选项各广告位频控开关页 公共参数
    public static final String FROM_PRIMING = "from_priming";
    // 开发者选项底部流tab参数
    public static final String TAB = "tab";
    //自定义一个json下发, key为appid,pid
    public static final String AD_BACKUP_CONFIG = "ad_backup_config";
    public static final String FUNC_VERSIONS = "func_versions";
    //调起启动页的来源,friend
    public static final String SPLASH_LAUNCH_FROM = "splashmode";
    //启动页的启动模式 , scheme
    public static final String SPLASH_START_MODE = "startmode";
    //广告渠道
    public static final String AD_FROM = "adfrom";
    /**
     * AD_FROM_S2S, S2S and AD_DSP_S2S all hold "s2s", so an equals check against any one of them
     * also matches the others.
     */
    public static final String AD_FROM_S2S = "s2s";
    /**
     * This value uses a hyphen, while s2s_vast_video below uses underscores, so each must be
     * compared exactly as written.
     */
    public static final String AD_FROM_S2S_SPLICING = "s2s-splicing";
    public static final String AD_FROM_FACEBOOK_NATIVE_BANNER = "facebook_native_banner";
    public static final String AD_FROM_S2S_VAST_VIDEO = "s2s_vast_video";
    /**
     * This has the same text as FACEBOOK and AD_DSP_FACEBOOK, so two of them used as case labels
     * in one switch would be duplicate labels and would not compile.
     */
    public static final String AD_FROM_FACEBOOK = "facebook";
    // 广告类型
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_BANNER_NATIVE = "nativeBanner";
    // App id
    public static final String APP_ID = "app_id";
    public static final String AD_UNIT_ID_KEY = "ad_unit_id";
    // 广告位返回的sdkType
    public static final String AD_SDK_TYPE = "sdk_type";
    // 广告组（相同的权重）
    public static final String CONCURRENT_GROUP = "concurrentgroup";
    // sdkType在concurrentgroup中的排序
    public static final String CONCURRENT_SORT = "concurrentsort";
    // 广告请求类型
    public static final String REQUEST_TYPE = "request_type";
    // 投放服务器上对应的id
    public static final String POS_ID = "pos_id";
    // 广告权重
    public static final String AD_WEIGHT = "weight";
    // 广告类型 如下载类型
    public static final String AD_CATEGORY = "ad_category";
    // 用于区别缓存广告
    public static final String IS_CACHE = "is_cache";
    public static final String LOAD_AD_2_CACHE = "loadAd2Cache";
    public static final String LOAD_PLUGIN = "loadplugin";
    // placement 投放位id
    public static final String PLACEMENT = "placement";
    // 错误码
    public static final String ERROR_CODE = "error_code";
    // 当前广告位中的num index 1开始
    public static final String INDEX = "index";
    public static final String POSITION = "position";
    //全屏广告
    public static final String FULL_SCREEN = "full_screen";
    // 掉用播放SDK的广告次数
    public static final String LOOP_INDEX = "loopindex";
    // 封面模式（连续播放暂时为小封面）
    public static final String INFOFLOW_MODE = "mode";
    // 标题
    public static final String AD_TITLE = "title";
    // 大图样式
    public static final String BIG_CARD = "big_card";
    public static final String STYLE = "style";
    // 缓存请求过期数
    public static final String CACHE_EXPIRED_COUNT = "cache_expired_count";
    // 缓存请求中的广告总数
    public static final String CACHE_TOTAL_COUNT = "cache_total_count";
    // 直接使用自带的广告项加载
    public static final String LOCAL_CACHE = "local_cache";
    // mopub
    public static final String MOPUB = "mopub";
    // admob
    public static final String ADMOB = "admob";
    // huawei
    public static final String HUAWEI = "huawei";
    // s2s
    public static final String S2S = "s2s";
    // 联合使用
    public static final String GO_COMP = "gocomp";
    // 排序
    public static final String SORT = "sort";
    // 价格
    public static final String PRICE = "price";
    public static final String ECPM = "ecpm";
    // 详情页广告信息
    public static final String DESCRIPTION = "description";
    // 供求方平台
    public static final String AD_DSP = "dsp";
    // 线上方融合
    public static final String ONLINE_DSP = "online_dsp";
    // facebook
    public static final String FACEBOOK = "facebook";
    public static final String S2S_FACEBOOK_BIDDING = "s2s_facebook_bid";
    public static final String S2S_CRITEO = "criteo";
    public static final String S2S_WPS = "wps";
    public static final String S2S_SMAATO = "smaato";
    /**
     * S2S_PUBNATIVE_L and S2S_PUBNATIVE_H add a suffix to pubnative, so a startsWith check on
     * pubnative matches all three values.
     */
    public static final String S2S_PUBNATIVE = "pubnative";
    public static final String S2S_PUBNATIVE_L = "pubnative_l";
    public static final String S2S_PUBNATIVE_H = "pubnative_h";
    public static final String S2S_ALGORIX = "algorix";
    public static final String S2S_ADX = "adx";
    // 供求方平台-s2s
    public static final String AD_DSP_S2S = "s2s";
    public static final String AD_DSP_FACEBOOK = "facebook";
    // 服务器端广告信息
    public static final String S2S_AD_TYPE = "ad_type";
    /**
     * S2S_AD_TYPE_OVERSEA repeats the text of S2S_AD_TYPE, so only S2S_AD_TYPE_CHINA can be told
     * apart from them when extras are read.
     */
    public static final String S2S_AD_TYPE_OVERSEA = "ad_type";
    public static final String S2S_AD_TYPE_CHINA = "s2s_ad_type";
    public static final String S2S_AD_FISH = "s2s_ad_fish";
    public static final String S2S_AD_TAGS = "s2s_ad_tags";
    public static final String S2S_AD_DESC = "ad_desc";
    // 服务器端广告信息来源
    public static final String S2S_AD_SOURCE = "wps_ad_source";
    // 用于广告弹窗对应当前s2s广告信息title
    public static final String S2S_AD_TITLE = "ad_title";
    // 服务器端广告下载地址点击连接
    public static final String S2S_AD_CLICK_URL = "click_url";
    // 按钮显示文案
    public static final String S2S_AD_CLICK_TEXT = "click_text";
    // 目标包类型
    public static final String S2S_AD_CLICK_DST_PKG = "click_dst_pkg";
    // 服务器端广告的json数据
    public static final String S2S_AD_JSON = "kso_s2s_ad_json";

    public static final String IS_FROM_THIRD = "isFromThird";

    // 单个广告key是否含有时间戳，true含有，false不含有，不节点，默认不节点
    public static final String AD_TIME = "adtime";
    // 广告位的排序参数
    public static final String S2S_WEIGHT = "s2s_weight";
    // 添加在placement的后，用于标记s2s中间态广告
    public static final String SIGN = "placement_sign";

    // 广告位广告信息
    // 广告来源
    public static final String S2S_AD_FROM = "s2s_ad_from";
    // 广告促销id
    public static final String COUPON_INFO = "coupon_info";

    // 推广渠道id
    public static final String S2S_WPS_ID = "wps_id";
    // 推广渠道userID
    public static final String S2S_RES_ID = "res_id";

    // 广告请求 UUID
    public static final String REQUEST_AD_UUID = "requestAdUuid";
    // 开发者选项中广告位功能服务器下发的广告信息
    public static final String LOCAL_S2S_JSON = "localS2SJson";
    // Cache expired time
    public static final String KEY_CACHE_TIME = "cache_time";
    // splash 启动页的冷热启动
    public static final String PRE_START_SPLASH = "pre_start_splash";
    // splash 是否使用的id底部logo
    public static final String KEY_SPLASH_LOG = "ad_splash_has_logo";
    // splash 是否使用竖版底部
    public static final String KEY_SPLASH_LAYOUT_TYPE = "ad_splash_layout_type";
    public static final String KEY_FORBID_INNER_DOWNLOAD_DIALOG = "ad_forbid_inner_download_dialog";
    // ad step
    public static final String KEY_AD_STEP = "ad_step";
    /**
     * This text differs from IS_FROM_THIRD (isFromThird), so the two keys address separate entries
     * in any map.
     */
    public static final String KEY_FROM_THIRD = "from_third";
    /**
     * This text differs from both AD_SPACE (ad_space) and PLACEMENT (placement), so the three keys
     * never collide.
     */
    public static final String KEY_SPACE = "ad_placement";
    public static final String KEY_AD_FORMAT = "ad_format";
    public static final String KEY_WAITING_TIME = "waiting_time";
    public static final String KEY_SKIP_TYPE = "skip_type";

    public static final String REQUEST_USED_TIME = "uesdtime";

    public static final String IS_VIP = "is_vip";
    public static final String IS_BIDDING_AD = "is_bidding_ad";

    public static final String AD_ADFREE = "ad_adfree";
    // 进入应用商店包名
    public static final String PACKAGE = "package";
    // 广告的类别
    public static final String CATEGORY_REALTIME = "realtime";
    public static final String CATEGORY_CACHE = "cache";
    public static final String CATEGORY_PRELOAD = "preload";
    // 广告位标签json
    public static final String ECPM_AD_TAG = "ad_tags";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String ADMOB_AD_CHOICES_PLACEMENT = "admob_ad_choices_placement";
    public static final String CATEGORY_OFFSET = "offset";
    public static final String AD_CLOSE = "ad_close";
    public static final String LIMIT_ID = "limit_id";
    public static final String UNITY = "unity";
    public static final String CLOSE_AREA = "closeArea";
    public static final String PLAY_TIME = "play_time";
    public static final String COMPONENT = "component";

    public static final String AD_START_REQUEST_TIME = "ad_start_request_time"; // 广告开始请求的时间，用于计算广告的加载时长
    public static final String AD_CLOSE_ITEM = "item";
    public static final String AD_CLOSE_ITEM_FOLD = "ad_noad_folded";
    public static final String AD_CLOSE_ITEM_ADS = "ad_ads";
    public static final String AD_COMPLAINT = "ad_compl";
    public static final String AD_SKIP = "ad_skip";
    public static final String REAL_CLICK = "real_click";

    /**
     * Maps a local placement name to an integer by an exact, case-sensitive match: splash gives 1,
     * bottomflow_ad gives 3, home_flow gives 5. Every other text, including home_flow_thumbnail,
     * the *_SERVER names and the empty string, gives -1. appSpace must not be null, because a
     * switch on a null String throws NullPointerException before any case is tried.
     */
    public static int mapToServerType(final String appSpace) {
        // The switch has no default branch, so -1 stays as the result whenever no case matches.
        int serverType = -1;
        switch (appSpace) {
            // Case labels must be compile-time constants, which holds only while these fields stay
            // static final and are set from literals.
            case MopubLocalExtra.SPACE_SPLASH:
                serverType = 1;
                break;
            case MopubLocalExtra.SPACE_THIRDAD:
                serverType = 3;
                break;
            case MopubLocalExtra.SPACE_HOME:
                serverType = 5;
                break;
        }
        return serverType;
    }


}
