/*
 * Popup menu of text, icon or custom-view items shown over a PDFRenderView, with its content and
 * behaviour supplied by a MenuCallback. display() is the main entry. It calls onShow, builds a
 * fresh PopupWindow for the callback's style, lets fillMenu collect items, turns them into views,
 * computes a window position around the anchor and shows the window. refreshPosition later asks
 * canShowAt again and either moves the window or dismisses it. The showing flag, not the
 * PopupWindow's own state, decides whether callback.onDismiss is due. A callback must be set
 * before display, and setupPopup must have run before show or showRefresh, because they use the
 * container and window it creates.
 */
package cn.norvavio.pdf.viewer.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.compat.AndroidRCompat;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.WindowUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.handle.SelectHandleMetrics;

import java.util.ArrayList;

public class PopupMenu2 implements View.OnClickListener {
    private Context context;
    private LinearLayout itemContainer;
    private HorizontalScrollView scrollContent;
    private AppCompatImageView contextBg;
    private View contentView;
    private int orientation = LinearLayout.HORIZONTAL;
    private final LayoutInflater inflater;
    private PopupWindow popupWindow;
    private MenuCallback callback;
    private PopupWindow.OnDismissListener dismissListener;
    private PDFRenderView renderView;
    /**
     * Passed to callback.canShowAt, which may fill it, and then used as the anchor for placing the
     * menu below it.
     */
    private Rect anchorRect = new Rect();
    private RectF visibleRectF = new RectF();
    /**
     * Single Point reused as computeLocation's result; refreshPosition feeds it back as the
     * starting x,y of the next update.
     */
    private Point location = new Point();
    private Point anchorPoint = new Point();
    private boolean preferArrow;
    private boolean lastArrow;
    /**
     * Kept apart from popupWindow.isShowing so that callback.onDismiss fires once per show,
     * whether the menu closes through dismiss() or through the window listener.
     */
    private boolean showing;
    /**
     * Minimum pixel gap kept from the left edge, and from the right edge when shifting the menu
     * back on screen.
     */
    private int edgeMargin;
    private MenuItems menuItems = new MenuItems();

    private int menuHeight; // the menu height

    private Rect visibleRect = new Rect();

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPosition();
        }
    };


    @SuppressLint("InflateParams")
    public PopupMenu2(Context c, PDFRenderView renderView) {
        this.renderView = renderView;
        this.context = c;
        edgeMargin = 0;
        inflater = LayoutInflater.from(c);
        preferArrow = lastArrow = defaultArrow();
        // Applied as the minimum height of every item view so that mixed item kinds line up.
        menuHeight = context.getResources().getDimensionPixelSize(R.dimen.phone_pdf_menu_height);
        edgeMargin = 1;
    }

    private void addImageItem(@DrawableRes int iconRes, int id, @ColorRes int tint) {
        ImageView item = (ImageView) inflater.inflate(R.layout.pdf_pop_menu_image_item, itemContainer, false);
        item.setMinimumHeight(menuHeight);
        item.setImageResource(iconRes);
        // A tint of 0 means no color filter; any other value is resolved as a color resource.
        if (tint != 0) {
            item.setColorFilter(ContextCompat.getColor(item.getContext(), tint));
        }
        item.setId(id);
        item.setTag(id);
        item.setOnClickListener(this);
        itemContainer.addView(item);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void addTextItem(String text, @DrawableRes int iconRes, int id, boolean isLastItem) {
        View item = inflater.inflate(R.layout.pdf_pop_menu_text_item, itemContainer, false);
        View contextDiver = item.findViewById(R.id.context_diver);
        TextView textView = (TextView) item.findViewById(R.id.content);
        ImageView iconView = (ImageView) item.findViewById(R.id.icon);
        textView.setMinHeight(menuHeight);
        textView.setText(text);
        item.setId(id);
        item.setTag(id);
        // The last item hides its divider; the others show it, with a left margin that depends on
        // whether an icon is present.
        if (!isLastItem) {
            setItemMargins(iconRes, contextDiver);
        } else {
            contextDiver.setVisibility(View.GONE);
        }
        // An iconRes of 0 hides the icon view entirely, so text-only items take no icon space.
        iconView.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
        iconView.setImageResource(iconRes);
        item.setOnClickListener(this);
        itemContainer.addView(item);
    }

    private void addCustomView(View v) {
        v.setMinimumHeight(menuHeight);
        // Custom views wrap their own width and stretch to the container's height.
        itemContainer.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showMenu(MenuItems menuItems, boolean refresh) {
        // Rebuilds the items from scratch and shows at anchorPoint as given, without the clamping
        // that computeLocation applies.
        itemContainer.removeAllViews();
        addMenuItems(menuItems, refresh);
        popupWindow.showAtLocation(renderView, Gravity.NO_GRAVITY, anchorPoint.x, anchorPoint.y);
        // style 1: menu with arrow
        if (callback.getStyle() == 1) {
            // The background is the measured item width plus 40dp, at a fixed height of 88dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measureWidth(itemContainer) + DensityUtil.dip2px(renderView.getContext(), 40), DensityUtil.dip2px(renderView.getContext(), 88));
            contextBg.setLayoutParams(layoutParams);
            contextBg.setImageDrawable(AndroidRCompat.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu));
        }
        showing = true;
    }

    /**
     * Converts x,y from render-view coordinates into window coordinates, centres the menu
     * horizontally on x and places it above y. Example: the view is at window (0,100), x=300,
     * y=400 and the content is 200x80. That gives x=300, y=500, left=200, yTop=420, which stays
     * above the anchor if 420 is greater than the anchor top.
     */
    private Point computeLocation(PDFRenderView renderView, int x, int y, Rect anchor) {
        // location of the render view in its window
        int[] inWindow = new int[2];
        renderView.getLocationInWindow(inWindow);
        x = x + inWindow[0];
        y = y + inWindow[1];

        // An UNSPECIFIED spec gives the content's natural size, which is used for every fit check
        // below.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        int top = getAnchorTop();
        int left = x - contentWidth / 2;
        left = Math.max(left, edgeMargin);

        int yTop = y - contentHeight;
        if (yTop <= top) {
            // no room above the anchor, place the menu below it
            yTop = getMenuBarBottom(anchor, renderView) + inWindow[1];
            // Even below the anchor, the menu never starts above the visible top.
            yTop = yTop <= top ? top : yTop;
        }

        this.renderView.getLocalVisibleRect(visibleRect);
        visibleRectF.set(visibleRect);
        // convert view local visible rect to window coordinates, for the menu view
        visibleRectF.offset(inWindow[0], inWindow[1]);

        // If the menu would run past the visible bottom, it is pinned to the visible top instead.
        if (yTop + contentHeight > visibleRectF.bottom) {
            yTop = top;
        }

        int deviceWidth = DensityUtil.getScreenWidth(context);
        // Right overflow shifts the menu left. Example: with screen width 1080, content 300 and
        // left 900, left becomes 779 with edgeMargin 1. Content wider than the screen clamps to
        // edgeMargin.
        if (left + contentWidth > deviceWidth) {
            int max = Math.max(deviceWidth - contentWidth - edgeMargin, edgeMargin);
            left = max;
        }
        int minWidth = deviceWidth;
        // The width is capped at the screen width and set explicitly only when the content is
        // narrower than the screen.
        int width = Math.min(contentWidth, minWidth);
        if (width > 0) {
            if (width != minWidth) {
                popupWindow.setWidth(width);
            }
        }
        location.set(left, yTop);
        // On API 24 and up, y is raised to the status bar height so the menu does not start under
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int statusBarSize = WindowUtils.getStatusBarHeight(context);
            if (location.y < statusBarSize) {
                location.y = statusBarSize;
            }
        }
        return location;
    }

    private int getAnchorTop() {
        // Visible top plus 2px, moved into window coordinates.
        int top = visibleRect.top + 2;
        int[] inWindow = new int[2];
        renderView.getLocationInWindow(inWindow);
        top += inWindow[1];
        return top;
    }

    private void setupPopup() {
        lastArrow = preferArrow;
        // A new content view and window are built on every display, so the layout always follows
        // the callback's current style.
        contentView = inflater.inflate(callback.getStyle() == 1 ? R.layout.pdf_pop_menu_with_arrow : R.layout.pdf_pop_menu, null);
        itemContainer = contentView.findViewById(R.id.pdf_popmenu_content_anchor_);
        orientation = itemContainer.getOrientation();
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        // Touches outside the window may dismiss it; that reaches the listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Skipped when dismiss() already cleared the flag and called onDismiss itself.
                if (showing) {
                    showing = false;
                    callback.onDismiss();
                }
            }
        });

        // The callback's orientation overrides the one read from the inflated layout.
        orientation = callback.getMenuOrientation();
        itemContainer.setOrientation(orientation);
    }

    private void addItems(MenuItems menuItems) {
        addMenuItems(menuItems, false);
    }

    private void addMenuItems(MenuItems menuItems, boolean isForce) {
        final int size = menuItems.items.size();
        for (int i = 0; i < size; i++) {
            MenuItems.MenuItem item = menuItems.items.get(i);
            // Checked in order: text first, then an icon, then a view. An item with none of these
            // adds nothing, and only text items take part in the last-item divider rule.
            if (item.text != null) {
                //the last item (i == size - 1) should hidden context_diver
                addTextItem(item.text, item.iconRes, item.id, i == size - 1);
            } else if (item.iconRes != 0) {
                addImageItem(item.iconRes, item.id, item.tint);
            } else if (item.view != null) {
                addCustomView(item.view);
            }
        }
    }

    private void showAtAnchor() {
        // Called so the callback can set anchorPoint and anchorRect before positioning; its
        // boolean result is not used here.
        callback.canShowAt(anchorPoint, anchorRect);
        Point point = computeLocation(renderView, anchorPoint.x, anchorPoint.y, anchorRect);
        // A window already on screen is closed first so showAtLocation opens it fresh at the new
        // point.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(renderView, Gravity.NO_GRAVITY, point.x, point.y);
        callback.afterShow(this);
    }

    private void setItemMargins(int iconRes, View diver) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) diver.getLayoutParams();
        if (iconRes == 0) {
            // Divider margins are 12dp top and bottom, and 8dp on the left without an icon.
            params.setMargins(DensityUtil.dip2px(renderView.getContext(), 8), DensityUtil.dip2px(renderView.getContext(), 12), 0, DensityUtil.dip2px(renderView.getContext(), 12));
        } else {
            params.setMargins(DensityUtil.dip2px(renderView.getContext(), 4), DensityUtil.dip2px(renderView.getContext(), 12), 0, DensityUtil.dip2px(renderView.getContext(), 12));
        }
        diver.setVisibility(View.VISIBLE);
    }

    public void show(MenuItems menuItems) {
        showMenu(menuItems, false);
    }

    public void showRefresh(MenuItems menuItems) {
        showMenu(menuItems, true);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // The flag is cleared before the window closes, so the dismiss listener does not call
        // onDismiss a second time.
        showing = false;
        popupWindow.dismiss();
        callback.onDismiss();
    }

    public MenuCallback getCallback() {
        return callback;
    }

    private boolean defaultArrow() {
        return false;
    }

    public int measureWidth(ViewGroup viewGroup) {
        viewGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return viewGroup.getMeasuredWidth();
    }

    public boolean isShowing() {
        return showing;
    }


    @Override
    public void onClick(View view) {
        // The id set in addImageItem or addTextItem goes to three callbacks in a fixed order;
        // custom views never get this listener.
        int id = view.getId();
        callback.onItemClick(id);
        callback.onMenuAction();
        callback.onItemSelected(id);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        dismissListener = l;
    }

    public void setArrowEnabled(boolean enabled) {
        preferArrow = enabled;
    }

    public void setCallback(MenuCallback callback) {
        // Switching to a different callback closes a showing menu first, so the old callback
        // receives its onDismiss.
        if (callback != this.callback) {
            dismiss();
        }
        this.callback = callback;
    }

    public void display() {
        if (callback == null || isShowing()) {
            return;
        }

        // onShow and setupPopup run before fillMenu, so an empty menu still calls onShow and
        // builds a window but returns without showing it, leaving showing false.
        callback.onShow(this);
        setupPopup();
        menuItems.clear();

        itemContainer.removeAllViews();

        callback.fillMenu(menuItems);

        if (menuItems.isEmpty()) {
            return;
        }
        // Set before showAtAnchor so that callbacks run during showing see the menu as open.
        showing = true;

        addItems(menuItems);

        if (callback.getStyle() == 1) {
            contextBg = (AppCompatImageView) contentView.findViewById(R.id.context_bg);
            scrollContent = (HorizontalScrollView) contentView.findViewById(R.id.pdf_scroll_content);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measureWidth(scrollContent) + DensityUtil.dip2px(renderView.getContext(), 40), DensityUtil.dip2px(renderView.getContext(), 88));
            contextBg.setLayoutParams(layoutParams);
            contextBg.setImageDrawable(AndroidRCompat.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu));
        }

        showAtAnchor();
    }

    public void refreshPosition() {
        if (callback == null || !isShowing()) {
            return;
        }
        // The last computed position is offered again; if the callback refuses it, the menu closes
        // rather than move.
        if (callback.canShowAt(location, anchorRect)) {
            updatePosition(location.x, location.y, callback.shouldAnimate());
        } else {
            dismiss();
        }
    }

    private void updatePosition(int x, int y, boolean animate) {
        Point point = computeLocation(renderView, x, y, anchorRect);
        popupWindow.update(point.x, point.y, popupWindow.getWidth(), popupWindow.getHeight());
    }

    // y position (relative to the render view) just below the anchor
    private int getMenuBarBottom(Rect anchor, PDFRenderView renderView) {
        // The gap is 17dp by default. When the callback is dismissable it is the select-handle
        // height plus 25dp. The result is in render-view coordinates, corrected for vertical
        // scroll.
        int offset = (int) (DisplayConfig.getDpPx() * 17.0F);
        if (callback.isDismissable()) {
            offset = (int) (SelectHandleMetrics.getHandleHeight(DisplayConfig.isPadMode()) + DisplayConfig.getDpPx() * 25.0F);
        }
        return anchor.bottom + offset - renderView.getScrollY();
    }

    public interface MenuCallback {
        void fillMenu(MenuItems items);

        boolean shouldAnimate();

        int getMenuOrientation();

        void onItemClick(int id);

        int getStyle();

        boolean isDismissable();

        void onShow(PopupMenu2 menu);

        boolean canShowAt(Point point, Rect anchorRect);

        void onMenuAction();

        void onItemSelected(int id);

        void afterShow(PopupMenu2 menu);

        void onDismiss();
    }

    public static class MenuItems {
        /**
         * The list order is the on-screen order of the items.
         */
        ArrayList<MenuItem> items = new ArrayList<>();

        public void addImage(@DrawableRes int iconRes, int id, @ColorRes int tint) {
            items.add(new MenuItem(null, iconRes, id, tint));
        }

        public void addText(String menuText, int id) {
            // Text items always have iconRes 0, so addTextItem hides their icon and uses the 8dp
            // divider margin.
            items.add(new MenuItem(menuText, 0, id, 0));
        }

        public void addView(View v) {
            items.add(new MenuItem(v));
        }

        public void clear() {
            items.clear();
        }

        public boolean isEmpty() {
            return items.size() == 0;
        }

        /**
         * Which field is set decides how the item is drawn: text, then iconRes, then view.
         */
        class MenuItem {
            String text;
            int iconRes;
            @ColorRes
            int tint;
            int id;
            View view;

            MenuItem(String menuText, int iconRes, int id, int tint) {
                text = menuText;
                this.iconRes = iconRes;
                this.id = id;
                this.tint = tint;
            }

            MenuItem(View v) {
                view = v;
            }
        }
    }
}
