/*
 * Wraps the inflated main alert sheet layout: its header, footer buttons, a selector edit text and
 * a CheckBox become typed final fields. Both inflate overloads end in bind. bind resolves the four
 * children by ID in a fixed order, throws at the first absent one, and otherwise calls the private
 * constructor, so every instance holds non-null views from a single inflated tree.
 */
package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent;
import ir.bridavex.standardcomponent.view.EditTextComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;
import ir.bridavex.standardcomponent.view.TitleDescHeaderSectionComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_main_alert.
 */
public final class BottomSheetMainAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final BottomSheetFooterButtonsComponent footerButtonsParent;

  @NonNull
  public final TitleDescHeaderSectionComponent headerSectionParent;

  @NonNull
  public final EditTextComponent selectorEditText;

  private BottomSheetMainAlertBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull CheckBox checkbox, @NonNull BottomSheetFooterButtonsComponent footerButtonsParent,
      @NonNull TitleDescHeaderSectionComponent headerSectionParent,
      @NonNull EditTextComponent selectorEditText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.footerButtonsParent = footerButtonsParent;
    this.headerSectionParent = headerSectionParent;
    this.selectorEditText = selectorEditText;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMainAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the root then carries no LayoutParams
    // until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMainAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_main_alert, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException; the
    // returned binding wraps the root either way.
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
  public static BottomSheetMainAlertBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The generic lookup is cast to the type this assignment expects, so a view under
      // R.id.checkbox that is not a CheckBox throws ClassCastException here.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.footerButtonsParent;
      BottomSheetFooterButtonsComponent footerButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonsParent == null) {
        break missingId;
      }

      id = R.id.headerSectionParent;
      TitleDescHeaderSectionComponent headerSectionParent = ViewBindings.findChildViewById(rootView, id);
      if (headerSectionParent == null) {
        break missingId;
      }

      id = R.id.selectorEditText;
      EditTextComponent selectorEditText = ViewBindings.findChildViewById(rootView, id);
      if (selectorEditText == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type would
      // be.
      return new BottomSheetMainAlertBinding((LinearLayoutComponent) rootView, checkbox,
          footerButtonsParent, headerSectionParent, selectorEditText);
    }
    // id holds the last ID tried; for example, if both checkbox and selectorEditText were absent,
    // only checkbox appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
