/*
 * Holds typed references to the views of the bottom_sheet_enter_password layout. inflate builds
 * that tree and passes it to bind, or bind is called on an existing tree. bind looks up six child
 * IDs in order and throws naming the first one absent. Otherwise it passes them, with the root, to
 * the private constructor. Unlike the other bindings, no public field is filled from the root
 * itself; mainParent is a separate child found by ID.
 */
package app.bridavex.taskeep.timecard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.bridavex.taskeep.timecard.R;

import ir.bridavex.standardcomponent.view.BottomSheetFooterButtonsComponent;
import ir.bridavex.standardcomponent.view.ConstraintLayoutComponent;
import ir.bridavex.standardcomponent.view.EditTextComponent;
import ir.bridavex.standardcomponent.view.NestedScrollViewComponent;
import ir.bridavex.standardcomponent.view.TitleDescHeaderSectionComponent;

/**
 * Only bind creates instances, so every public field holds a view found beneath the root.
 */
public final class BottomSheetEnterPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayoutComponent rootView;

  @NonNull
  public final BottomSheetFooterButtonsComponent footerButtonsParent;

  @NonNull
  public final TitleDescHeaderSectionComponent headerSectionParent;

  /**
   * Looked up as a child, so it is a view inside the root, not the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayoutComponent mainParent;

  @NonNull
  public final NestedScrollViewComponent nestedParent;

  @NonNull
  public final EditTextComponent passwordInput;

  /**
   * Declared as plain View, so a view of any type under this ID is accepted.
   */
  @NonNull
  public final View topView;

  private BottomSheetEnterPasswordBinding(@NonNull ConstraintLayoutComponent rootView,
      @NonNull BottomSheetFooterButtonsComponent footerButtonsParent,
      @NonNull TitleDescHeaderSectionComponent headerSectionParent,
      @NonNull ConstraintLayoutComponent mainParent,
      @NonNull NestedScrollViewComponent nestedParent,
      @NonNull EditTextComponent passwordInput, @NonNull View topView) {
    this.rootView = rootView;
    this.footerButtonsParent = footerButtonsParent;
    this.headerSectionParent = headerSectionParent;
    this.mainParent = mainParent;
    this.nestedParent = nestedParent;
    this.passwordInput = passwordInput;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added to it directly.
   */
  @NonNull
  public static BottomSheetEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.bottom_sheet_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException when the root
   * is not a ConstraintLayoutComponent or a found view has the wrong type.
   */
  @NonNull
  public static BottomSheetEnterPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id is updated before each lookup, so on an early exit it names the view that was not found.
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

      id = R.id.mainParent;
      ConstraintLayoutComponent mainParent = ViewBindings.findChildViewById(rootView, id);
      if (mainParent == null) {
        break missingId;
      }

      id = R.id.nestedParent;
      NestedScrollViewComponent nestedParent = ViewBindings.findChildViewById(rootView, id);
      if (nestedParent == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditTextComponent passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new BottomSheetEnterPasswordBinding((ConstraintLayoutComponent) rootView, footerButtonsParent,
          headerSectionParent, mainParent, nestedParent, passwordInput, topView);
    }
    // The numeric ID becomes its full resource name, ending in id/topView when topView is the
    // first one absent, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
