/*
 * Wraps the inflated time picker sheet layout, exposing its header, footer buttons, hour and
 * minute RecyclerViewComponent columns and a ButtonComponent as typed final fields. Both inflate
 * overloads feed the inflated root to bind, the only caller of the private constructor. bind finds
 * each child by ID and either returns a complete binding or throws before any instance exists. The
 * binding holds nothing but these references, so calling bind again on the same root gives an
 * equivalent binding.
 */
package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent;
import ir.bridavex.standardcomponent.view.ButtonComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;
import ir.bridavex.standardcomponent.view.RecyclerViewComponent;
import ir.bridavex.standardcomponent.view.TitleDescHeaderSectionComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_time_picker.
 */
public final class BottomSheetTimePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot as LinearLayoutComponent, so callers can use the narrower type without a
   * cast.
   */
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final BottomSheetFooterButtonsComponent footerButtonsParent;

  @NonNull
  public final TitleDescHeaderSectionComponent headerSectionParent;

  @NonNull
  public final RecyclerViewComponent hourRV;

  @NonNull
  public final RecyclerViewComponent minuteRV;

  @NonNull
  public final ButtonComponent topButton;

  private BottomSheetTimePickerBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull BottomSheetFooterButtonsComponent footerButtonsParent,
      @NonNull TitleDescHeaderSectionComponent headerSectionParent,
      @NonNull RecyclerViewComponent hourRV, @NonNull RecyclerViewComponent minuteRV,
      @NonNull ButtonComponent topButton) {
    this.rootView = rootView;
    this.footerButtonsParent = footerButtonsParent;
    this.headerSectionParent = headerSectionParent;
    this.hourRV = hourRV;
    this.minuteRV = minuteRV;
    this.topButton = topButton;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attaching: the root carries no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_time_picker, parent, false);
    // Requires a non-null parent when true; with a null parent addView throws
    // NullPointerException.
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
  public static BottomSheetTimePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are absent: footerButtonsParent is
      // checked first, topButton last.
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

      id = R.id.hourRV;
      RecyclerViewComponent hourRV = ViewBindings.findChildViewById(rootView, id);
      if (hourRV == null) {
        break missingId;
      }

      id = R.id.minuteRV;
      RecyclerViewComponent minuteRV = ViewBindings.findChildViewById(rootView, id);
      if (minuteRV == null) {
        break missingId;
      }

      id = R.id.topButton;
      // A view with this ID that is not a ButtonComponent fails with ClassCastException at this
      // assignment, since the generic lookup is cast to the declared type.
      ButtonComponent topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      return new BottomSheetTimePickerBinding((LinearLayoutComponent) rootView, footerButtonsParent,
          headerSectionParent, hourRV, minuteRV, topButton);
    }
    // id still holds the ID whose lookup broke out; getResourceName turns it into package:id/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
