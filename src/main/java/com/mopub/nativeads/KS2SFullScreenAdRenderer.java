/*
 * Renders full-screen splash ads from KS2SEventNative.S2SNativeAd objects. supports() admits only
 * that type with render format 0. createAdView inflates the binder's layout, and renderAdView gets
 * or builds a view holder for that view. renderMainContent then picks one display path: HTML in a
 * SplashWebView, a GIF drawable, an MP4 video with its first frame as placeholder, or a static
 * bitmap. Media is read from a local path, taken either from the file: URI itself or from the disk
 * cache for the URL.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.CacheService;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.nativeads.view.GifDrawable;
import com.mopub.nativeads.view.SplahVideoView;
import com.mopub.nativeads.view.SplashView;
import com.mopub.nativeads.view.SplashWebView;

import java.util.WeakHashMap;

public class KS2SFullScreenAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    @NonNull
    private final ViewBinder viewBinder;
    /**
     * Keyed weakly by the inflated view, so a holder is built once per view and its entry can go
     * once the view is no longer strongly referenced.
     */
    @NonNull
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> holderCache;
    private View adView;

    private IFullScreenRenderCallback renderCallback;

    public interface IFullScreenRenderCallback {
        boolean hasLogo();

        boolean isPreStartSplash();
    }

    private int designWidth = 1080;
    private int designHeight = 1524;

    private View bottomLayoutView;
    private View splashPageView;

    private boolean hasLogo;

    /**
     * Runs findViewById on the activity, so the activity's content must already hold these ids or
     * the two fields stay null.
     */
    public KS2SFullScreenAdRenderer(Activity activity, @NonNull final ViewBinder viewBinder, IFullScreenRenderCallback callback) {
        this.viewBinder = viewBinder;
        holderCache = new WeakHashMap<>();

        this.renderCallback = callback;
        // The logo flag is read once here; a null callback gives false.
        this.hasLogo = this.renderCallback != null && this.renderCallback.hasLogo();

        splashPageView = activity.findViewById(viewBinder.getSplashPageId());
        bottomLayoutView = activity.findViewById(viewBinder.getBottomLayoutId());
    }

    private void fitSplashLayout(SplashView imageView) {
        int height = DisplayUtil.getDeviceHeight(AppGlobal.getContext());
        int width = DisplayUtil.getDeviceWidth(AppGlobal.getContext());
        float ratio = height / width * 1.0f;
        // When taken, the image is letterboxed with FIT_CENTER and pushed down by 44dp. The cast
        // assumes the view sits in a FrameLayout, or a ClassCastException follows.
        if (ratio >= 2.0f) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtil.dip2px(AppGlobal.getContext(), 44f), 0, 0);
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void setMainViewVisibility(@NonNull final StaticNativeViewHolder viewHolder, int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }
    }

    private void renderMainContent(@NonNull final StaticNativeViewHolder viewHolder, @NonNull StaticNativeAd nativeAd) {
        MediaMetadataRetriever media = null;
        String localPath;
        // Only a file: URI with a non-empty path is used directly. Any other URL is mapped to its
        // disk-cache file path.
        Uri uri = Uri.parse(nativeAd.getMainImageUrl()); // 缓存图片转换为本地图片资源进行展示
        if (uri == null || TextUtils.isEmpty(uri.getPath()) || !"file".equalsIgnoreCase(uri.getScheme())) {
            localPath = CacheService.getFilePathDiskCache(nativeAd.getMainImageUrl());
        } else {
            localPath = uri.getPath();
        }

        // The cast assumes an S2SNativeAd, which is the only type supports() accepts.
        KS2SEventNative.S2SNativeAd s2SNativeAd = (KS2SEventNative.S2SNativeAd) nativeAd;
        // 使用 html 容器展示
        if (TextUtils.equals(s2SNativeAd.getAdShowType(), "html") && !TextUtils.isEmpty(s2SNativeAd.getMainHtmlData())) {
            // The early return happens only when the holder's web view is a SplashWebView.
            // Otherwise an html ad falls through to the extension checks below.
            if (viewHolder.mainWebView instanceof SplashWebView) {
                SplashWebView splashWebView = (SplashWebView) viewHolder.mainWebView;
                splashWebView.setVisibility(View.VISIBLE);
                splashWebView.loadHtmlResponse(s2SNativeAd.getMainHtmlData());

                return;
            }
        }

        String segment = s2SNativeAd.getSegment(s2SNativeAd.getMainImageUrl());
        // The segment is compared case-insensitively against extensions that include the leading
        // dot. Each branch also requires the holder's view to be of the matching custom type.
        if (".gif".equalsIgnoreCase(segment) && viewHolder.mainImageView instanceof SplashView) {
            // 使用 GifDrawable 进行 gif 展示
            GifDrawable gifDrawable = new GifDrawable(localPath, DisplayUtil.getGifBitmap(localPath));

            SplashView gifMovieView = (SplashView) viewHolder.mainImageView;
            gifMovieView.setImageDrawable(gifDrawable);
            fitSplashLayout(gifMovieView);
            setMainViewVisibility(viewHolder, View.VISIBLE);
        } else if (".mp4".equalsIgnoreCase(segment) && viewHolder.frameLayout instanceof SplahVideoView) {
            // 视频 播放效果
            SplahVideoView splahVideoView = (SplahVideoView) viewHolder.frameLayout;
            // 截取视频首帧进行显示
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(localPath);
                // Frame at time 0 gives a still to show as the background before playback starts.
                Bitmap img = media.getFrameAtTime(0); //unit in microsecond
                if (img != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        splahVideoView.setBackground(new BitmapDrawable(img));
                    } else {
                        splahVideoView.setBackgroundDrawable(new BitmapDrawable(img));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released in finally so the retriever is freed whether or not a frame was read.
                if (media != null) {
                    try {
                        media.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            splahVideoView.setVisibility(View.VISIBLE);
            // Path must be set before playVideo so the player knows which file to open.
            splahVideoView.setPath(localPath);
            splahVideoView.playVideo();

            setMainViewVisibility(viewHolder, View.VISIBLE);

        } else if (viewHolder.mainImageView instanceof SplashView) {
            // 使用 普通图片 进行 展示
            SplashView splashImageView = (SplashView) viewHolder.mainImageView;
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            // Empty path or undecodable file falls back to loading the original URL through
            // NativeImageHelper.
            if (TextUtils.isEmpty(localPath) || null == bitmap) {
                NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), viewHolder.mainImageView, null);
            } else {
                splashImageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
            }
            fitSplashLayout(splashImageView);
            setMainViewVisibility(viewHolder, View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the view. The last inflated view is kept in adView.
        adView = LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        return adView;
    }

    @Override
    public boolean supports(@NonNull BaseNativeAd nativeAd) {
        if (nativeAd instanceof KS2SEventNative.S2SNativeAd) {
            KS2SEventNative.S2SNativeAd ks2SNativeAd = (KS2SEventNative.S2SNativeAd) nativeAd;

            // Only render format 0 is handled by this full-screen renderer. Other formats and
            // other ad types are rejected.
            return ks2SNativeAd.getRenderFormat() == 0;
        }
        return false;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final StaticNativeAd staticNativeAd) {

        // Reusing the cached holder avoids repeating the binder's view lookups when the same view
        // is rendered again.
        StaticNativeViewHolder viewHolder = holderCache.get(view);
        if (viewHolder == null) {
            viewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            holderCache.put(view, viewHolder);
        }

        renderMainContent(viewHolder, staticNativeAd);
    }

    @Override
    public boolean supports(@NonNull CustomEventNative customEventNative) {
        // Always false, so selection by custom event never picks this renderer.
        return false;
    }

}
