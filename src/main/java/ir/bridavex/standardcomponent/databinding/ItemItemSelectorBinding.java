package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.ItemTwoLineFullWidthComponent;

/**
 * Typed references to the views of R.layout.item_item_selector, whose root is the row component
 * itself.
 */
public final class ItemItemSelectorBinding implements ViewBinding {
  @NonNull
  private final ItemTwoLineFullWidthComponent rootView;

  /**
   * The root view itself, cast, not a looked-up child.
   */
  @NonNull
  public final ItemTwoLineFullWidthComponent itemTwoLineComponent;

  private ItemItemSelectorBinding(@NonNull ItemTwoLineFullWidthComponent rootView,
      @NonNull ItemTwoLineFullWidthComponent itemTwoLineComponent) {
    this.rootView = rootView;
    this.itemTwoLineComponent = itemTwoLineComponent;
  }

  @Override
  @NonNull
  public ItemTwoLineFullWidthComponent getRoot() {
    return rootView;
  }

  /**
   * View bindings have no pending bindings: every view is set directly by the adapter, so there is
   * nothing to apply here.
   */
  public void executePendingBindings() {
  }

  @NonNull
  public static ItemItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_item_selector, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not an ItemTwoLineFullWidthComponent.
   */
  @NonNull
  public static ItemItemSelectorBinding bind(@NonNull View rootView) {
    ItemTwoLineFullWidthComponent itemTwoLineComponent = (ItemTwoLineFullWidthComponent) rootView;
    return new ItemItemSelectorBinding((ItemTwoLineFullWidthComponent) rootView,
        itemTwoLineComponent);
  }
}
