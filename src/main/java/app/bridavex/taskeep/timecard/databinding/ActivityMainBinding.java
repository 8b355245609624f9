/*
 * Holds typed references to the views of the activity_main layout, so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the view tree and
 * hands it to bind, or calls bind directly on a tree it already has. bind checks the required IDs
 * in a fixed order and stops at the first one not found, throwing with its resource name.
 * Otherwise it passes every view to the private constructor, which only stores them. The root view
 * is both getRoot's result and the parent field.
 */
package app.bridavex.taskeep.timecard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.bridavex.taskeep.timecard.R;

import ir.bridavex.standardcomponent.view.AppBarLayoutComponent;
import ir.bridavex.standardcomponent.view.ButtonComponent;
import ir.bridavex.standardcomponent.view.ConstraintLayoutComponent;
import ir.bridavex.standardcomponent.view.EditTextComponent;
import ir.bridavex.standardcomponent.view.SwitchComponent;
import ir.bridavex.standardcomponent.view.TextViewComponent;

/**
 * Instances are made only through bind, so every public field refers to a view found under the
 * root, and none is ever reassigned.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object stored in parent.
   */
  @NonNull
  private final ConstraintLayoutComponent rootView;

  @NonNull
  public final AppBarLayoutComponent appBar;

  @NonNull
  public final ButtonComponent autoLockScreenButton;

  @NonNull
  public final TextViewComponent autoLockScreenDescText;

  @NonNull
  public final ConstraintLayoutComponent autoLockScreenParent;

  @NonNull
  public final ConstraintLayoutComponent autoLockScreenTitleParent;

  @NonNull
  public final TextViewComponent autoLockScreenTitleText;

  @NonNull
  public final ButtonComponent confirmButton;

  @NonNull
  public final ButtonComponent guideButton;

  /**
   * The only field typed as a plain library view rather than a component class; bind needs a
   * NestedScrollView under this ID.
   */
  @NonNull
  public final NestedScrollView nestedParent;

  @NonNull
  public final ConstraintLayoutComponent nightModeParent;

  @NonNull
  public final SwitchComponent nightModeSwitch;

  @NonNull
  public final ConstraintLayoutComponent nightModeTitleParent;

  @NonNull
  public final TextViewComponent nightModeTitleText;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it and getRoot return one view.
   */
  @NonNull
  public final ConstraintLayoutComponent parent;

  @NonNull
  public final EditTextComponent passwordInput;

  @NonNull
  public final TextViewComponent setTimecardCodeDesc;

  @NonNull
  public final ConstraintLayoutComponent showOnTopOfAppsParent;

  @NonNull
  public final SwitchComponent showOnTopOfAppsSwitch;

  @NonNull
  public final ConstraintLayoutComponent showOnTopOfAppsTitleParent;

  @NonNull
  public final TextViewComponent showOnTopOfAppsTitleText;

  @NonNull
  public final EditTextComponent timeCardeCodeInput;

  @NonNull
  public final TextViewComponent withoutRestrictionSwitchDescText;

  /**
   * Stores each argument as given; all checking has already happened in bind, its only caller.
   */
  private ActivityMainBinding(@NonNull ConstraintLayoutComponent rootView,
      @NonNull AppBarLayoutComponent appBar, @NonNull ButtonComponent autoLockScreenButton,
      @NonNull TextViewComponent autoLockScreenDescText,
      @NonNull ConstraintLayoutComponent autoLockScreenParent,
      @NonNull ConstraintLayoutComponent autoLockScreenTitleParent,
      @NonNull TextViewComponent autoLockScreenTitleText, @NonNull ButtonComponent confirmButton,
      @NonNull ButtonComponent guideButton, @NonNull NestedScrollView nestedParent,
      @NonNull ConstraintLayoutComponent nightModeParent, @NonNull SwitchComponent nightModeSwitch,
      @NonNull ConstraintLayoutComponent nightModeTitleParent,
      @NonNull TextViewComponent nightModeTitleText, @NonNull ConstraintLayoutComponent parent,
      @NonNull EditTextComponent passwordInput,
      @NonNull TextViewComponent setTimecardCodeDesc,
      @NonNull ConstraintLayoutComponent showOnTopOfAppsParent,
      @NonNull SwitchComponent showOnTopOfAppsSwitch,
      @NonNull ConstraintLayoutComponent showOnTopOfAppsTitleParent,
      @NonNull TextViewComponent showOnTopOfAppsTitleText,
      @NonNull EditTextComponent timeCardeCodeInput,
      @NonNull TextViewComponent withoutRestrictionSwitchDescText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.autoLockScreenButton = autoLockScreenButton;
    this.autoLockScreenDescText = autoLockScreenDescText;
    this.autoLockScreenParent = autoLockScreenParent;
    this.autoLockScreenTitleParent = autoLockScreenTitleParent;
    this.autoLockScreenTitleText = autoLockScreenTitleText;
    this.confirmButton = confirmButton;
    this.guideButton = guideButton;
    this.nestedParent = nestedParent;
    this.nightModeParent = nightModeParent;
    this.nightModeSwitch = nightModeSwitch;
    this.nightModeTitleParent = nightModeTitleParent;
    this.nightModeTitleText = nightModeTitleText;
    this.parent = parent;
    this.passwordInput = passwordInput;
    this.setTimecardCodeDesc = setTimecardCodeDesc;
    this.showOnTopOfAppsParent = showOnTopOfAppsParent;
    this.showOnTopOfAppsSwitch = showOnTopOfAppsSwitch;
    this.showOnTopOfAppsTitleParent = showOnTopOfAppsTitleParent;
    this.showOnTopOfAppsTitleText = showOnTopOfAppsTitleText;
    this.timeCardeCodeInput = timeCardeCodeInput;
    this.withoutRestrictionSwitchDescText = withoutRestrictionSwitchDescText;
  }

  /**
   * Returns the view that was passed to bind, with its narrower type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayoutComponent getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's own layout attributes have no parent
   * to build layout params from.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the new root is added to it
   * directly; with false it may be null.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can use parent to create the
    // root's layout params while any add happens on the next line.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The newly inflated tree still goes through bind, so a layout lacking any required ID fails
    // here too.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException if the root or
   * a found view is not of the type its field declares.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id is set before each lookup, so when the block is left early it still holds the ID that
    // failed. The block cannot end normally, because it finishes with a return.
    missingId: {
      id = R.id.appBar;
      AppBarLayoutComponent appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.autoLockScreenButton;
      ButtonComponent autoLockScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (autoLockScreenButton == null) {
        break missingId;
      }

      id = R.id.autoLockScreenDescText;
      TextViewComponent autoLockScreenDescText = ViewBindings.findChildViewById(rootView, id);
      if (autoLockScreenDescText == null) {
        break missingId;
      }

      id = R.id.autoLockScreenParent;
      ConstraintLayoutComponent autoLockScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (autoLockScreenParent == null) {
        break missingId;
      }

      id = R.id.autoLockScreenTitleParent;
      ConstraintLayoutComponent autoLockScreenTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (autoLockScreenTitleParent == null) {
        break missingId;
      }

      id = R.id.autoLockScreenTitleText;
      TextViewComponent autoLockScreenTitleText = ViewBindings.findChildViewById(rootView, id);
      if (autoLockScreenTitleText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ButtonComponent confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.guideButton;
      ButtonComponent guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.nestedParent;
      NestedScrollView nestedParent = ViewBindings.findChildViewById(rootView, id);
      if (nestedParent == null) {
        break missingId;
      }

      id = R.id.nightModeParent;
      ConstraintLayoutComponent nightModeParent = ViewBindings.findChildViewById(rootView, id);
      if (nightModeParent == null) {
        break missingId;
      }

      id = R.id.nightModeSwitch;
      SwitchComponent nightModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nightModeSwitch == null) {
        break missingId;
      }

      id = R.id.nightModeTitleParent;
      ConstraintLayoutComponent nightModeTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (nightModeTitleParent == null) {
        break missingId;
      }

      id = R.id.nightModeTitleText;
      TextViewComponent nightModeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nightModeTitleText == null) {
        break missingId;
      }

      // The root itself is cast instead of looked up, because child lookup does not match the root
      // view. The checks follow field order, so this sits between nightModeTitleText and
      // passwordInput.
      ConstraintLayoutComponent parent = (ConstraintLayoutComponent) rootView;

      id = R.id.passwordInput;
      EditTextComponent passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.setTimecardCodeDesc;
      TextViewComponent setTimecardCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (setTimecardCodeDesc == null) {
        break missingId;
      }

      id = R.id.showOnTopOfAppsParent;
      ConstraintLayoutComponent showOnTopOfAppsParent = ViewBindings.findChildViewById(rootView, id);
      if (showOnTopOfAppsParent == null) {
        break missingId;
      }

      id = R.id.showOnTopOfAppsSwitch;
      SwitchComponent showOnTopOfAppsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showOnTopOfAppsSwitch == null) {
        break missingId;
      }

      id = R.id.showOnTopOfAppsTitleParent;
      ConstraintLayoutComponent showOnTopOfAppsTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (showOnTopOfAppsTitleParent == null) {
        break missingId;
      }

      id = R.id.showOnTopOfAppsTitleText;
      TextViewComponent showOnTopOfAppsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (showOnTopOfAppsTitleText == null) {
        break missingId;
      }

      id = R.id.timeCardeCodeInput;
      EditTextComponent timeCardeCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (timeCardeCodeInput == null) {
        break missingId;
      }

      id = R.id.withoutRestrictionSwitchDescText;
      TextViewComponent withoutRestrictionSwitchDescText = ViewBindings.findChildViewById(rootView, id);
      if (withoutRestrictionSwitchDescText == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found a view; the root is cast again for rootView, so
      // rootView and parent hold the same object.
      return new ActivityMainBinding((ConstraintLayoutComponent) rootView, appBar, autoLockScreenButton,
          autoLockScreenDescText, autoLockScreenParent, autoLockScreenTitleParent,
          autoLockScreenTitleText, confirmButton, guideButton, nestedParent, nightModeParent,
          nightModeSwitch, nightModeTitleParent, nightModeTitleText, parent, passwordInput,
          setTimecardCodeDesc, showOnTopOfAppsParent, showOnTopOfAppsSwitch,
          showOnTopOfAppsTitleParent, showOnTopOfAppsTitleText, timeCardeCodeInput,
          withoutRestrictionSwitchDescText);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, ending
    // in id/guideButton when guideButton was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise: a caller never receives a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
