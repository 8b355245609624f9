package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;
import ir.bridavex.standardcomponent.view.AvatarComponent;
import ir.bridavex.standardcomponent.view.RecyclerViewComponent;

/**
 * Typed references to the views of R.layout.item_vertical_line_chart, one chart row. The root is
 * also exposed under its own name, parent.
 */
public final class ItemVerticalLineChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarComponent avatarComponent;

  @NonNull
  public final RecyclerViewComponent itemsRV;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private ItemVerticalLineChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarComponent avatarComponent, @NonNull RecyclerViewComponent itemsRV,
      @NonNull ConstraintLayout parent, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.avatarComponent = avatarComponent;
    this.itemsRV = itemsRV;
    this.parent = parent;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * View bindings have no pending bindings: every view is set directly, so there is nothing to run.
   */
  public void executePendingBindings() {
  }

  @NonNull
  public static ItemVerticalLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vertical_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, and ClassCastException when the root
   * is not a ConstraintLayout.
   */
  @NonNull
  public static ItemVerticalLineChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarComponent;
      AvatarComponent avatarComponent = ViewBindings.findChildViewById(rootView, id);
      if (avatarComponent == null) {
        break missingId;
      }

      id = R.id.itemsRV;
      RecyclerViewComponent itemsRV = ViewBindings.findChildViewById(rootView, id);
      if (itemsRV == null) {
        break missingId;
      }

      // The root is the parent view; findChildViewById searches only below it.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ItemVerticalLineChartBinding((ConstraintLayout) rootView, avatarComponent,
          itemsRV, parent, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
