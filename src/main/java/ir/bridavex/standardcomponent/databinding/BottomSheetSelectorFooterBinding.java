package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.AddNewItemComponent;
import ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_selector_footer, the footer the item
 * selector sheets pin to the bottom of the dialog.
 */
public final class BottomSheetSelectorFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final AddNewItemComponent addItemComponent;

  @NonNull
  public final BottomSheetFooterButtonsComponent footerButtonsParent;

  private BottomSheetSelectorFooterBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull AddNewItemComponent addItemComponent,
      @NonNull BottomSheetFooterButtonsComponent footerButtonsParent) {
    this.rootView = rootView;
    this.addItemComponent = addItemComponent;
    this.footerButtonsParent = footerButtonsParent;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectorFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_selector_footer, parent, false);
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
  public static BottomSheetSelectorFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.addItemComponent;
      AddNewItemComponent addItemComponent = ViewBindings.findChildViewById(rootView, id);
      if (addItemComponent == null) {
        break missingId;
      }

      id = R.id.footerButtonsParent;
      BottomSheetFooterButtonsComponent footerButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonsParent == null) {
        break missingId;
      }

      return new BottomSheetSelectorFooterBinding((LinearLayoutComponent) rootView,
          addItemComponent, footerButtonsParent);
    }
    // Resolves the ID to its resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
