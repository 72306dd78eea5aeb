/*
 * Styles every occurrence of chosen keywords inside a text and can make them clickable. Callers
 * fill a Config through its chained setters, call Config.build() to wrap it, then call
 * build(listener). That call finds each keyword's matches, attaches one span per match to a
 * SpannableStringBuilder, and installs the text on the TextView when one was set. The Config
 * object is held by reference, so setters called on it before build(listener) still take effect.
 */
package cn.norvavio.pdf.share.gdpr.consent;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本展示的辅助类，可以将指定内容以指定样式显示话
 */
public final class LinkTextBuilder {

    private Config config;

    /**
     * Compiles each keyword as a regular expression and records every match start in keyword
     * order, so matches of different keywords may overlap. Example: content "Read Terms and
     * Privacy" with keywords "Terms" and "Privacy" gives starts 5 and 15.
     */
    private List<LinkMatch> findMatches(String text, String... keyWords) {
        List<LinkMatch> list = new ArrayList<>();
        for (int i = 0; i < keyWords.length; i++) {
            Matcher matcher = Pattern.compile(keyWords[i]).matcher(text);
            while (matcher.find()) {
                list.add(new LinkMatch(matcher.start(), keyWords[i]));
            }
        }
        return list;
    }

    /**
     * Requires non-empty content and at least one keyword, else throws. With a listener each match
     * gets a ClickableSpan that reports the keyword string rather than the matched text; with a
     * null listener it gets a draw-only span. Each span runs from start to start plus the
     * keyword's length, for example [5,10) for "Terms" above.
     */
    public SpannableStringBuilder build(final OnLinkClickListener listener) {
        if (TextUtils.isEmpty(config.content)
                || config.keywords.length == 0) {
            throw new IllegalArgumentException("content and highLight can't null");
        }
        List<LinkMatch> matches = findMatches(config.content, config.keywords);
        SpannableStringBuilder builder = new SpannableStringBuilder(config.content);
        for (int i = 0; i < matches.size(); i++) {
            final LinkMatch match = matches.get(i);
            builder.setSpan(listener != null ? new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(widget, match.keyword);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The base call applies the default link color and underline first; the lines
                    // below then override them with the Config values.
                    super.updateDrawState(ds);
                    ds.setColor(config.color);
                    ds.setUnderlineText(config.underline);
                    if (config.bold) {
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            } : new CharacterStyle() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(config.color);
                    ds.setUnderlineText(config.underline);
                    if (config.bold) {
                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }, match.start, match.start + match.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (config.textView != null) {
            config.textView.setText(builder);
            // LinkMovementMethod is what routes touches on the TextView to ClickableSpan.onClick;
            // without it the links draw but do not respond.
            config.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    private LinkTextBuilder(Config config) {
        this.config = config;
    }

    private class LinkMatch {

        public int start;

        public String keyword;

        private LinkMatch(int start, String keyword) {
            this.start = start;
            this.keyword = keyword;
        }
    }

    /**
     * Filled by chained setters; defaults are blue, underlined and not bold, while content and
     * keywords start null.
     */
    public static class Config {
        private String content;

        private String[] keywords;

        private TextView textView;

        private int color = Color.BLUE;

        private boolean underline = true;

        private boolean bold = false;

        public Config setContent(String content) {
            this.content = content;
            return this;
        }

        public Config setKeywords(String... keywords) {
            this.keywords = keywords;
            return this;
        }

        public Config setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        /**
         * 设置高亮颜色
         */
        public Config setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * 设置是否有下滑线
         */
        public Config setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Config setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public LinkTextBuilder build() {
            return new LinkTextBuilder(this);
        }
    }

    public interface OnLinkClickListener {

        void onLinkClick(View view, String keyword);
    }
}
