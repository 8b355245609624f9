package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

/**
 * Typed references to the views of R.layout.item_vertical_line_chart_item, one bar of a chart row.
 * The root is also exposed under its own name, parent, whose width the adapter sets.
 */
public final class ItemVerticalLineChartItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout detailParent;

  @NonNull
  public final View emptyParent;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final TextView titleText;

  private ItemVerticalLineChartItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout detailParent, @NonNull View emptyParent,
      @NonNull FrameLayout parent, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.detailParent = detailParent;
    this.emptyParent = emptyParent;
    this.parent = parent;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * View bindings have no pending bindings: every view is set directly, so there is nothing to run.
   */
  public void executePendingBindings() {
  }

  @NonNull
  public static ItemVerticalLineChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalLineChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vertical_line_chart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, and ClassCastException when the root
   * is not a FrameLayout.
   */
  @NonNull
  public static ItemVerticalLineChartItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailParent;
      FrameLayout detailParent = ViewBindings.findChildViewById(rootView, id);
      if (detailParent == null) {
        break missingId;
      }

      id = R.id.emptyParent;
      View emptyParent = ViewBindings.findChildViewById(rootView, id);
      if (emptyParent == null) {
        break missingId;
      }

      // The root is the parent view; findChildViewById searches only below it.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemVerticalLineChartItemBinding((FrameLayout) rootView, detailParent,
          emptyParent, parent, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
