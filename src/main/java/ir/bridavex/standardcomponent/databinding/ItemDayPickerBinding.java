package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.LinearLayoutComponent;

/**
 * Typed references to the views of R.layout.item_day_picker, one day cell.
 */
public final class ItemDayPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutComponent rootView;

  /**
   * The root view itself, cast, not a looked-up child.
   */
  @NonNull
  public final LinearLayoutComponent parent;

  @NonNull
  public final TextView titleText;

  private ItemDayPickerBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull LinearLayoutComponent parent, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.parent = parent;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  /**
   * View bindings have no pending bindings: every view is set directly by the adapter, so there is
   * nothing to apply here.
   */
  public void executePendingBindings() {
  }

  @NonNull
  public static ItemDayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_day_picker, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first looked-up ID that is absent, and
   * ClassCastException if rootView is not a LinearLayoutComponent.
   */
  @NonNull
  public static ItemDayPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      LinearLayoutComponent parent = (LinearLayoutComponent) rootView;

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemDayPickerBinding((LinearLayoutComponent) rootView, parent, titleText);
    }
    // Resolves the ID to its resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
