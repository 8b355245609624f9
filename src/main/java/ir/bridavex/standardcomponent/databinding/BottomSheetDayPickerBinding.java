/*
 * Wraps the inflated day picker sheet layout, exposing its header, footer buttons, item list and
 * the last-day-of-month row with its container as typed fields. Inflation always goes through
 * bind. bind resolves the five child IDs in order, stops at the first absent one with a
 * NullPointerException naming it, and otherwise builds the instance through the private
 * constructor. The extra parent field is not looked up at all: it is the root view itself under a
 * second name, so it can never be reported missing.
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
import ir.bridavex.standardcomponent.view.ItemTwoLineFullWidthComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;
import ir.bridavex.standardcomponent.view.RecyclerViewComponent;
import ir.bridavex.standardcomponent.view.TitleDescHeaderSectionComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_day_picker.
 */
public final class BottomSheetDayPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final BottomSheetFooterButtonsComponent footerButtonsParent;

  @NonNull
  public final TitleDescHeaderSectionComponent headerSectionParent;

  @NonNull
  public final RecyclerViewComponent itemRV;

  @NonNull
  public final ItemTwoLineFullWidthComponent lastDayOfMonthItem;

  /**
   * Container of lastDayOfMonthItem; both are looked up by their own ID, so the layout must give
   * each its own required ID.
   */
  @NonNull
  public final LinearLayoutComponent lastDayOfMonthParent;

  /**
   * Refers to the same object as rootView, so changes made through parent and through getRoot
   * affect one view.
   */
  @NonNull
  public final LinearLayoutComponent parent;

  private BottomSheetDayPickerBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull BottomSheetFooterButtonsComponent footerButtonsParent,
      @NonNull TitleDescHeaderSectionComponent headerSectionParent,
      @NonNull RecyclerViewComponent itemRV,
      @NonNull ItemTwoLineFullWidthComponent lastDayOfMonthItem,
      @NonNull LinearLayoutComponent lastDayOfMonthParent, @NonNull LinearLayoutComponent parent) {
    this.rootView = rootView;
    this.footerButtonsParent = footerButtonsParent;
    this.headerSectionParent = headerSectionParent;
    this.itemRV = itemRV;
    this.lastDayOfMonthItem = lastDayOfMonthItem;
    this.lastDayOfMonthParent = lastDayOfMonthParent;
    this.parent = parent;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from inflation; whoever later adds it to a
    // container decides its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_day_picker, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, since addView is
    // called on parent directly.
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
  public static BottomSheetDayPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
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

      // findChildViewById is generic, so a view found under this ID but of another class fails
      // with ClassCastException at this assignment, not with the missing-view
      // NullPointerException.
      id = R.id.itemRV;
      RecyclerViewComponent itemRV = ViewBindings.findChildViewById(rootView, id);
      if (itemRV == null) {
        break missingId;
      }

      id = R.id.lastDayOfMonthItem;
      ItemTwoLineFullWidthComponent lastDayOfMonthItem = ViewBindings.findChildViewById(rootView, id);
      if (lastDayOfMonthItem == null) {
        break missingId;
      }

      id = R.id.lastDayOfMonthParent;
      LinearLayoutComponent lastDayOfMonthParent = ViewBindings.findChildViewById(rootView, id);
      if (lastDayOfMonthParent == null) {
        break missingId;
      }

      // The root needs no lookup, so this cast cannot break out to missingId; a wrong root type
      // fails here with ClassCastException, after every child has been found.
      LinearLayoutComponent parent = (LinearLayoutComponent) rootView;

      return new BottomSheetDayPickerBinding((LinearLayoutComponent) rootView, footerButtonsParent,
          headerSectionParent, itemRV, lastDayOfMonthItem, lastDayOfMonthParent, parent);
    }
    // Reached only by a break, with id holding the ID tried last; getResourceName gives it in
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
