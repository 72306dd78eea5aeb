package cn.norvavio.pdf.share.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image options that add nothing to the set they are applied to: an image loaded with them keeps
 * that set's settings (FileShareUtil's default options).
 */
public class ImageOptions extends RequestOptions {
}
