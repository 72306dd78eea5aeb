/*
 * Abstract BoundLayoutBinding holding the views of a menu layout: top, bottom and footer
 * LinearLayouts, a title and subtitle text, five item LinearLayouts, five ImageViews, five
 * TextViews and a divider. The protected constructor takes all twenty-one views in one fixed order
 * and stores each in a final field. A subclass must therefore find every view before calling it.
 * No view is linked to another by the code; pairings such as imageThird with textThree exist only
 * in the names.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class ShareMenuBinding extends BoundLayoutBinding {
  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final ImageView imageFifth;

  @NonNull
  public final LinearLayout layoutItemOne;

  @NonNull
  public final LinearLayout layoutItemTwo;

  @NonNull
  public final LinearLayout layoutItemThree;

  @NonNull
  public final LinearLayout layoutItemFour;

  @NonNull
  public final LinearLayout layoutItemFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final View divider;

  /**
   * Arguments run in groups: the top and bottom layouts, title and subtitle, then images first to
   * fifth, item layouts one to five, texts one to five, and finally footer and divider. Swapping
   * two views of the same type inside a group still compiles, so keep the positions exact.
   */
  protected ShareMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTop, LinearLayout layoutBottom, TextView titleText, TextView subtitleText,
      ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth,
      ImageView imageFifth, LinearLayout layoutItemOne, LinearLayout layoutItemTwo,
      LinearLayout layoutItemThree, LinearLayout layoutItemFour, LinearLayout layoutItemFive,
      TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive,
      LinearLayout layoutFooter, View divider) {
    // Java requires the superclass call before any field is assigned, so BoundLayoutBinding gets
    // the binding component, root and field count first.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.layoutItemOne = layoutItemOne;
    this.layoutItemTwo = layoutItemTwo;
    this.layoutItemThree = layoutItemThree;
    this.layoutItemFour = layoutItemFour;
    this.layoutItemFive = layoutItemFive;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.layoutFooter = layoutFooter;
    this.divider = divider;
  }
}
