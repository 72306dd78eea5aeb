/*
 * Holds one ad record as Gson binds it from JSON. Each @Expose/@SerializedName pair maps a JSON
 * key to a public field, and nested static classes hold video tracking, coupon, search and bid
 * data. Field initializers run in the implicit no-arg constructor, so they act as defaults
 * whenever a key is absent. Two copy paths exist: clone() shares arrays, maps and nested objects
 * with the source, while deepClone() rebuilds a detached copy by writing and re-reading JSON. The
 * remaining methods derive values from the fields: a lazily cached event map, a fallback
 * identifier taken from the first non-empty link-like field, and a per-instance key.
 */
package cn.norvavio.moffice.ad.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mopub.common.util.JSONUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * AdInfo模型类
 */
public class AdInfo implements Serializable, Cloneable {
    /**
     * Fixed at 1 so that Java-serialized instances stay readable after compatible changes such as
     * adding fields; changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * auto_install starts at 0, so it equals this constant only when the JSON supplies 1.
     */
    public static final int AUTO_INSTALL = 1;
    /**
     * close_btn_color has no initializer, so it stays null, matching neither colour, unless the
     * JSON sets it.
     */
    public static final String BANNER_CLOSE_BTN_COLOR_WHITE = "white";
    public static final String BANNER_CLOSE_BTN_COLOR_GRAY = "gray";
    /**
     * The info-flow codes are not in declaration order (TWO_PIC is 9, between LIVE3 and the
     * standard layouts), so compare against the constants by name rather than by numeric range.
     */
    public static final int INFO_FLOW_THREE_PIC = 4;
    public static final int INFO_FLOW_TWO_PIC = 9;
    public static final int INFO_FLOW_DIAL = 5;
    public static final int INFO_FLOW_LIVE1 = 6;
    public static final int INFO_FLOW_LIVE2 = 7;
    public static final int INFO_FLOW_LIVE3 = 8;
    public static final int INFO_FLOW_STANDARD_UP_IMG_DOWN_TEXT = 10;
    public static final int INFO_FLOW_STANDARD_LEFT_IMG_RIGHT_TEXT = 11;

    /**外部传入信息*/
    public static final String new_inif_ad_field_style = "style";
    public static final String new_inif_ad_field_images = "images";
    public static final String new_inif_ad_field_vip = "vip";
    /**
     * Several constant groups reuse the same small numbers (1 here, in FORMAT_NATIVE and in
     * AUTO_INSTALL), so a value only has meaning next to the field it is checked against.
     */
    public static final int VERTICAL_VIDEO = 1;//竖版视频
    public static final int FORMAT_FULLSCREEN = 0;//全屏落地页
    public static final int FORMAT_NATIVE = 1;//应用内打开
    public static final int bg_big_cards = 0;
    public static final int bg_small_cards = 1;
    public static final int bg_three_cards = 2;
    public static final int bg_download_cards = 3;//通知卡片下载广告
    /** ---------------------------- 广告信息 ---------------------------- */
    /**ID*/
    @Expose
    @SerializedName("id")
    public int id;

    /** 广告排期ID,在上报打点时使用 */
    @Expose
    @SerializedName("cid")
    public String cid;

    /**
     * 广告类型
     */
    @Expose
    @SerializedName("adtype")
    public String adtype;

    /**唯一广告ID*/
    @Expose
    @SerializedName("m_id")
    public String materialId;

    /**
     * Copied into the map built by getGaEvent(), together with title and tags; changes made after
     * that map exists do not reach it.
     */
    @Expose
    @SerializedName("adfrom")
    public String adfrom;

    @Expose
    @SerializedName("media_from")
    public String media_from;

    /** 标题 */
    @Expose
    @SerializedName("title")
    public String title;

    /**推荐语*/
    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("explain")
    public String explain;

    /** 标签 */
    @Expose
    @SerializedName("tags")
    public String tags;

    @Expose
    @SerializedName("keyword")
    public String keyword;

    /**
     * 广告ext字段
     */
    @Expose
    @SerializedName("ext")
    public String ext;

    /**
     * Starts as an empty string, not null, and keeps that value when the key is missing; an
     * explicit JSON null still overwrites it with null.
     */
    @Expose
    @SerializedName("extra")
    public String extra = "";

    /**
     * 后台推荐
     */
    @Expose
    @SerializedName("ratio")
    public float ratio;
    /**
     * ecpm
     */
    @Expose
    @SerializedName("ecpm")
    public float ecpm;

    /**
     * 分类
     */
    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("card_name")
    public String card_name;

    /**
     * 背景图
     */
    @Expose
    @SerializedName("background")
    public String background;

    /**
     * 图标
     */
    @Expose
    @SerializedName("icon")
    public String icon;

    /**
     * Defaults to "staticDrawable" when the JSON has no src_type key.
     */
    @Expose
    @SerializedName("src_type")
    public String src_type = "staticDrawable";

    /**
     * Banner样式
     */
    @Expose
    @SerializedName("banner_style")
    public int mBannerStyle = 1;

    /**
     * banner关闭按钮颜色
     */
    @Expose
    @SerializedName("close_btn_color")
    public String close_btn_color;

    /**点击地址*/
    @Expose
    @SerializedName("click_url")
    public String click_url;
    /**点击后跳转的deeplink*/
    @Expose
    @SerializedName("deeplink")
    public String deeplink;

    /**包名*/
    @Expose
    @SerializedName("pkg")
    public String pkg;

    /**用内嵌浏览器打开的地址*/
    @Expose
    @SerializedName("web_url")
    public String web_url;

    @Expose
    @SerializedName("doc_url")
    public String doc_url;

    /**
     * 资源类型
     */
    @Expose
    @SerializedName("res_type")
    public HashMap<String, String> res_type;

    @Expose
    @SerializedName("wps_ad_source")
    public String wps_ad_source;

    /** 广告背景图 */
    @Expose
    @SerializedName("images")
    public String[] images;

    /** 广告视频 */
    @Expose
    @SerializedName("video")
    public VideoInfo video;

    /** 广告视频 VAST协议 */
    @Expose
    @SerializedName("vast_video")
    public String vast_video;

    /** 广告样式 */
    @Expose
    @SerializedName("style")
    public int style;

    /**
     * Bound to the "vip" key, the same name held in new_inif_ad_field_vip.
     */
    @Expose
    @SerializedName("vip")
    public String vip;

    /**
     * 跳转方式
     */
    @Expose
    @SerializedName("jump")
    public String jump = "BROWSER";

    /** 点击打点urls */
    @Expose
    @SerializedName("click_tracking_url")
    public String[] click_tracking_url;

    /** 曝光打点urls */
    @Expose
    @SerializedName("impr_tracking_url")
    public String[] impr_tracking_url;

    /**下载完成打点urls*/
    @Expose
    @SerializedName("receive_tracking_url")
    public String[] receive_tracking_url;

    /**安装完成打点urls*/
    @Expose
    @SerializedName("install_tracking_url")
    public String[] install_tracking_url;

    /**是否自动安装*/
    @Expose
    @SerializedName("auto_install")
    public int auto_install = 0;

    /**下载地址*/
    @Expose
    @SerializedName("download_url")
    public String download_url;

    /**下载打点urls*/
    @Expose
    @SerializedName("download_tracking_url")
    public String[] download_tracking_url;

    /**专栏封面样式*/
    @Expose
    @SerializedName("column_cover_style")
    public int mColumnCoverStyle = 1;

    /**
     * Like portrait, showStatusBar and refreshable, this is an int rather than a boolean, so the
     * JSON must give a number; the initializer supplies the value when the key is absent.
     */
    @Expose
    @SerializedName("canRotate")
    public int canRotate = 0;

    /** 分享方式 */
    @Expose
    @SerializedName("canshare")
    public int canshare = 1;

    @Expose
    @SerializedName("portrait")
    public int portrait = 0;

    /**
     * Unlike the neighbouring int settings, this one defaults to 1 rather than 0.
     */
    @Expose
    @SerializedName("showStatusBar")
    public int showStatusBar = 1;

    /** 隐藏时间 */
    @Expose
    @SerializedName("hide_time")
    public int hide_time;
    /** 展示计数 */
    @Expose
    @SerializedName("show_count")
    public int show_count;

    /**是否需要刷新*/
    @Expose
    @SerializedName("refreshable")
    public int refreshable = 0;

    /** 有效期开始时间 */
    @Expose
    @SerializedName("begin_valid_time")
    public long begin_valid_time;

    /** 有效期结束时间 */
    @Expose
    @SerializedName("end_valid_time")
    public long end_valid_time;

    /**
     * 拨号调用接口的超时时间
     */
    @Expose
    @SerializedName("dial_fetch_timeout")
    public int dial_fetch_timeout;
    /**
     * 拨号外部调用接口URL
     */
    @Expose
    @SerializedName("dial_fetch_url")
    public String dial_fetch_url;
    /**
     * 下载方式
     */
    @Expose
    @SerializedName("download_type")
    public String download_type = "outer_market";

    /**------------------离线推荐广告字段集合------------**/
    @Expose
    @SerializedName("jd_url")
    public String jd_url;

    @Expose
    @SerializedName("tb_url")
    public String tb_url;

    /** 价格 */
    @Expose
    @SerializedName("price")
    public String price;

    /** 原来价格 */
    @Expose
    @SerializedName("origin_price")
    public String origin_price;

    /** 优惠券 */
    @Expose
    @SerializedName("coupon")
    public CouponInfo coupon;

    /**
     * 搜索信息
     */
    @Expose
    @SerializedName("search")
    public SearchInfo search;

    /**ga统计事件*/
    private HashMap<String, String> mGaEvent;

    /** ---------------------------- 尾部提示 ---------------------------- */
    /**
     * 尾部提示类型
     */
    @Expose
    @SerializedName("tips_type")
    public String component_tips_type;

    /** 尾部提示关联图片 */
    @Expose
    @SerializedName("small_image_url")
    public String component_small_pic_url;

    /** 全文档类型提示 */
    @Expose
    @SerializedName("tips_all_version")
    public String component_tips_all_version;

    /** doc类型提示 */
    @Expose
    @SerializedName("tips_doc_version")
    public String component_tips_doc_version;

    /** ppt类型提示 */
    @Expose
    @SerializedName("tips_ppt_version")
    public String component_tips_ppt_version;

    /** et类型提示 */
    @Expose
    @SerializedName("tips_ss_version")
    public String component_tips_ss_version;

    /** pdf类型提示 */
    @Expose
    @SerializedName("tips_pdf_version")
    public String component_tips_pdf_version;

    /** ---------------------------- 优惠券 ---------------------------- */
    /** 优惠券金额 */
    @Expose
    @SerializedName("tbk_discount")
    public String couponPrice;

    /** ---------------------------- 自定义广告 ---------------------------- */

    /** 自定义广告自动打开地址 */
    @Expose
    @SerializedName("auto_open_url")
    public String auto_open_url;

    /** 自定义广告返回webview标题 */
    @Expose
    @SerializedName("webview_title")
    public String webview_title;

    /** 自定义广告返回webview标题图标 */
    @Expose
    @SerializedName("webview_icon")
    public String webview_icon;

    /** 自定义广告webview标题使用标志 */
    @Expose
    @SerializedName("use_webview_title")
    public int use_webview_title;

    /** ---------------------------- 推送长文 ---------------------------- */
    /** 长文推送样式 */
    @Expose
    @SerializedName("push_notification_style")
    public int push_notification_style;

    /** 长文大图 */
    @Expose
    @SerializedName("push_big_pic_url")
    public String push_big_pic_url;

    /** 长文标题 */
    @Expose
    @SerializedName("push_long_title")
    public String push_long_title;

    /** 长文内容 */
    @Expose
    @SerializedName("push_long_content")
    public String push_long_content;

    /**------------------- 推送广告 ---------------------**/

    @Expose
    @SerializedName("notification_small_icon")
    public String notification_small_icon;

    @Expose
    @SerializedName("notification_icon")
    public String notification_icon;

    @Expose
    @SerializedName("desktopname")
    public String desktopname;

    /**
     * The Java name differs from its JSON key "text", so search by the key when matching payloads.
     */
    @Expose
    @SerializedName("text")
    public String tail_text;

    /**
     * Bound to the JSON key "textcolor", not to a key matching its field name.
     */
    @Expose
    @SerializedName("textcolor")
    public String tail_text_color;

    public boolean hasReportCommodityShow;

    /** ---------------------------- dsp追加广告 ---------------------------- */
    @Expose
    @SerializedName("crid")
    public String crid;//广告创意id

    /** 竞价结果 */
    @Expose
    @SerializedName("bid_result")
    public BidResult bid_result;

    @Expose
    @SerializedName("btn_color_bright")
    public String btn_color_bright;

    @Expose
    @SerializedName("btn_color_black")
    public String btn_color_black;

    /**
     * Like browser_type below, it defaults to an empty string rather than null when absent,
     * whereas alternative_browser_type has no default.
     */
    @Expose
    @SerializedName("_ga_position")
    public String _ga_position = "";

    @Expose
    @SerializedName("browser_type")
    public String browser_type = "";

    /**
     * Bound from a JSON boolean; when the key is missing it stays false.
     */
    @Expose
    @SerializedName("is_native_bar")
    public boolean is_native_bar;

    /**有效时间*/
    @Expose
    @SerializedName("effective_time")
    public int effective_time = 5;

    /**请求时间*/
    @Expose
    @SerializedName("request_time")
    public long request_time = System.currentTimeMillis();

    /**物料id*/
    @Expose
    @SerializedName("res_id")
    public String res_id;

    @Expose
    @SerializedName("ad_weight")
    public int ad_weight;

    /**按钮文案*/
    @Expose
    @SerializedName("button")
    public String button;
    /**
     * dsp 模板类型
     */
    @Expose
    @SerializedName("ad_format")
    public int ad_format;

    @Expose
    @SerializedName("fish")
    public boolean fish;

    /**一级类目*/
    @Expose
    @SerializedName("channel_name")
    public String channel_name;

    /**二级类目*/
    @Expose
    @SerializedName("channel_category_id")
    public String channel_category_id;

    @Expose
    @SerializedName("ad_sign")
    public int ad_sign;

    @Expose
    @SerializedName("ad_show_type")
    public String ad_show_type;

    /**dsp品牌曝光打点*/
    @Expose
    @SerializedName("brand_impr_tracking")
    public String[] brandImprTracking;

    /**dsp品牌Label点击打点*/
    @Expose
    @SerializedName("brand_click_tracking")
    public String[] brandClickTracking;

    /**dsp品牌标记文字*/
    @Expose
    @SerializedName("ad_sign_text")
    public String ad_sign_text;

    /**备选浏览器打开方式*/
    @Expose
    @SerializedName("alternative_browser_type")
    public String alternative_browser_type;

    /**
     * Declared as a String, so the JSON must give a string here; a nested object or array under
     * this key makes Gson throw a JsonSyntaxException. The same holds for linkageConfig.
     */
    @Expose
    @SerializedName("linkage_ads")
    public String linkageAds;

    @Expose
    @SerializedName("linkage_config")
    public String linkageConfig;

    @Expose
    @SerializedName("incentive_text")
    public String incentive_text;

    @Expose
    @SerializedName("track_tag")
    public String track_tag;

    /**
     * Java name isLinkage, JSON key is_linkage.
     */
    @Expose
    @SerializedName("is_linkage")
    public boolean isLinkage;

    @Expose
    @SerializedName("volume")
    public String volume;

    /**
     * The explicit false matches the default a boolean already has.
     */
    @Expose
    @SerializedName("is_frozen")
    public boolean is_frozen = false;

    @Expose
    @SerializedName("interaction_types")
    public String interaction_types;

    @Expose
    @SerializedName("js_background")
    public String js_background;

    @Expose
    @SerializedName("js_background_preload")
    public String js_background_preload;

    /**
     * Declared as List<?>, so Gson has no element type to bind to and fills the list with its
     * generic forms of each JSON element (maps, lists, strings, numbers) rather than typed
     * objects.
     */
    @Expose
    @SerializedName("live_list")
    public List<?> live_list;

    /**
     * Java name activityTask, JSON key activity_task.
     */
    @Expose
    @SerializedName("activity_task")
    public String activityTask;

    /**关键字搜索*/
    public static class SearchInfo implements Serializable {
        /**
         * The nested model classes are static, so each serializes on its own without a reference
         * to an enclosing AdInfo; their UIDs are fixed at 1 like the outer class's.
         */
        private static final long serialVersionUID = 1L;
        /** 搜索deepLink */
        @Expose
        @SerializedName("search_deeplink")
        public String searchDeeplink;

        /** 搜索关键词*/
        @Expose
        @SerializedName("search_key")
        public String searchKey;

        /**搜索包名*/
        @Expose
        @SerializedName("search_pkg")
        public String searchPkg;

        /**搜索备用链接*/
        @Expose
        @SerializedName("search_backup_link")
        public String searchBackupUrl;
    }

    /**优惠券*/
    public static class CouponInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 优惠券标题*/
        @Expose
        @SerializedName("coupon_title")
        public String couponTitle;

        /** 优惠券子标题*/
        @Expose
        @SerializedName("coupon_subtitle")
        public String couponSubtitle;

        /**优惠券使用平台*/
        @Expose
        @SerializedName("coupon_platform")
        public String couponPlatform;
    }

    /**ssp广告模型类*/
    public static class AdMarkup implements Serializable {
        /**
         * Reached only through BidResult.adm, which in turn hangs off AdInfo.bid_result.
         */
        private static final long serialVersionUID = 1L;
        @Expose
        @SerializedName("bid_id")
        public String bid_id;
        @Expose
        @SerializedName("bid_time_token")
        public String bid_time_token;
        @Expose
        @SerializedName("payload")
        public String payload;//　广告素材
        @Expose
        @SerializedName("placement_id")
        public String placement_id;//　广告位id
        /**
         * An int, so a non-numeric JSON value under "template" fails parsing.
         */
        @Expose
        @SerializedName("template")
        public int template;//template id
        @Expose
        @SerializedName("device_id")
        public String device_id;
        @Expose
        @SerializedName("format")
        public String format;
        @Expose
        @SerializedName("resolved_placement_id")
        public String resolved_placement_id;//解码placement_id
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("sdk_version")
        public String sdk_version;//　sdk版本号
        @Expose
        @SerializedName("encrypted_cpm")
        public String encrypted_cpm;
    }

    /**竞价结果模型类*/
    public static class BidResult implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        @SerializedName("format")
        public String format;
        @Expose
        @SerializedName("notify_url")
        public String notify_url;

        /**
         * The "adm" JSON object is bound field by field into AdMarkup.
         */
        @Expose
        @SerializedName("adm")
        public AdMarkup adm;
    }

    /**视频模型类*/
    public static class VideoInfo implements Serializable {
        /**
         * Each tracking array is null when its key is absent, so readers must check for null
         * before iterating.
         */
        private static final long serialVersionUID = 1L;

        /** 视频时长*/
        @Expose
        @SerializedName("duration")
        public String duration = "3";

        /** 视频地址*/
        @Expose
        @SerializedName("video_url")
        public String video_url;

        /**
         * Uses the same JSON key "web_url" as AdInfo.web_url but is a separate value inside the
         * video object.
         */
        @Expose
        @SerializedName("web_url")
        public String webUrl;

        /** 视频类型*/
        @Expose
        @SerializedName("video_type")
        public int videoType = 0;

        /** 创意展示impression事件 **/
        @Expose
        @SerializedName("creativeView")
        public String[] creativeView;

        /** 视频开始时impression事件 **/
        @Expose
        @SerializedName("start")
        public String[] start;

        /** 视频1/4impression事件 **/
        @Expose
        @SerializedName("firstQuartile")
        public String[] firstQuartile;

        /** 视频1/2impression事件 **/
        @Expose
        @SerializedName("midpoint")
        public String[] midpoint;

        /** 视频3/4impression事件 **/
        @Expose
        @SerializedName("thirdQuartile")
        public String[] thirdQuartile;

        /** 视频完成impression事件 **/
        @Expose
        @SerializedName("complete")
        public String[] complete;

        /** 播放暂停 **/
        @Expose
        @SerializedName("pause")
        public String[] pause;

        /** 播放恢复 **/
        @Expose
        @SerializedName("resume")
        public String[] resume;

        /** 播放样式 **/
        @Expose
        @SerializedName("adtype")
        public String play_style;
    }

    /**
     * AdInfo does not override hashCode, so the key comes from Object's identity hash. Two
     * instances with identical fields get different keys, a clone gets a key different from its
     * source, and a null argument throws NullPointerException.
     */
    public static String getKey(AdInfo adInfo) {
        return String.valueOf(adInfo.hashCode());
    }
    /**
     * Shallow copy via Object.clone(): primitives and string references are copied, but arrays,
     * res_type, mGaEvent (if already built), video, coupon, search, bid_result and live_list are
     * shared with the original. Mutating one of them affects both copies.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable. sneakyThrow rethrows the
            // checked exception without declaring it, and the leading throw tells the compiler
            // this branch never returns normally.
            throw sneakyThrow(e);
        }
    }

    /**
     * Produces a copy that shares no mutable objects with the source by serializing to JSON and
     * parsing back. It returns null if either step throws, so callers must handle null.
     */
    public AdInfo deepClone() {
        try {
            // The copy holds only what this Gson instance writes, so any field it skips comes back
            // at its constructor default.
            String value = JSONUtil.getGson().toJson(this);
            // Parsing runs the no-arg constructor first, so request_time is reset to the current
            // time unless the JSON carries the original value; serialized fields overwrite the
            // initializers.
            return JSONUtil.getGson().fromJson(value, AdInfo.class);
        } catch (Exception e) {
        }
        // Reached only when serialization or parsing threw.
        return null;
    }
    /** 
     * 获取广告的点击动作
     * @return 返回 String
     */
    public String getAdActionType() {
        // Delegates to defaultAdActionType(), which always yields an empty string.
        return defaultAdActionType();
    }

    /**
     * Returns the live cached map, not a copy, so entries a caller puts into it persist for later
     * callers.
     */
    public HashMap<String, String> getGaEvent() {
        // Built only once per instance. A shallow clone() made after this point shares the same
        // map, while one made before builds its own.
        if (mGaEvent == null) {
            mGaEvent = new HashMap<String, String>();
            // Values are read at build time and may be null; HashMap accepts null values.
            mGaEvent.put("adfrom", adfrom);
            mGaEvent.put("title", title);
            mGaEvent.put("tags", tags);
        }
        return mGaEvent;
    }

    public String getUniqueAdId() {
        if (!TextUtils.isEmpty(background)) {
            return background;
        } else if (!TextUtils.isEmpty(icon)) {
            return icon;
        } else if (!TextUtils.isEmpty(deeplink)) {
            return deeplink;
        }
        // Fallback when all three are empty; click_url is returned as is, so the result can itself
        // be null or empty.
        return click_url;
    }

    /**
     * Each call returns a new collector with a null tag. As an inner class instance, it keeps a
     * reference to this AdInfo.
     */
    public EventCollector getDefaultEventCollector() {
        return new DefaultEventCollector();
    }

    /**
     * Same as the no-argument form but stores the given tag; null is accepted.
     */
    public EventCollector getDefaultEventCollector(String tag) {
        return new DefaultEventCollector(tag);
    }

    /**
     * 事件收集器
     */
    public interface EventCollector {

    }

    /**
     * Always returns the empty string; getAdActionType() simply forwards this value.
     */
    private String defaultAdActionType() {
        return "";
    }

    /** 不经声明重新抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler requires no throws
        // clause. The cast is erased at runtime, so the original checked exception propagates
        // unchanged.
        throw (T) thrown;
    }

    /**--------------------------------------- 事件收集器 ----------------------------------------*/
    private class DefaultEventCollector implements EventCollector {

        /**
         * Set only by the one-argument constructor; otherwise it stays null.
         */
        private String tag;

        /**
         * Leaves tag null.
         */
        public DefaultEventCollector() {
        }

        /**
         * Stores the tag reference as given.
         */
        public DefaultEventCollector(String tag) {
            this.tag = tag;
        }
    }
}
