/*
 * Holds typed references to the views of the activity_qr layout. inflate builds that tree and
 * passes it to bind, and bind can also be called on an existing tree. bind looks up nine child IDs
 * in a set order and throws naming the first one missing. Otherwise it hands every view to the
 * private constructor, which stores them. The root is both getRoot's result and the parent field.
 */
package app.bridavex.taskeep.timecard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.bridavex.taskeep.timecard.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.bridavex.standardcomponent.view.AppBarLayoutComponent;
import ir.bridavex.standardcomponent.view.ConstraintLayoutComponent;
import ir.bridavex.standardcomponent.view.TextViewComponent;

/**
 * Built only through bind, so each public field holds a view found under the root and is never
 * reassigned.
 */
public final class ActivityQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayoutComponent rootView;

  @NonNull
  public final AppBarLayoutComponent appBar;

  @NonNull
  public final TextViewComponent date;

  @NonNull
  public final FloatingActionButton newQrButton;

  @NonNull
  public final LinearLayoutCompat newQrParent;

  @NonNull
  public final TextViewComponent newQrText;

  /**
   * Filled by casting the root, not by lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayoutComponent parent;

  @NonNull
  public final AppCompatImageView qr;

  @NonNull
  public final TextViewComponent qrDesc;

  /**
   * Typed as a plain ConstraintLayout; if the view under this ID is not a ConstraintLayout, bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout qrParent;

  @NonNull
  public final TextViewComponent time;

  private ActivityQrBinding(@NonNull ConstraintLayoutComponent rootView,
      @NonNull AppBarLayoutComponent appBar, @NonNull TextViewComponent date,
      @NonNull FloatingActionButton newQrButton, @NonNull LinearLayoutCompat newQrParent,
      @NonNull TextViewComponent newQrText, @NonNull ConstraintLayoutComponent parent,
      @NonNull AppCompatImageView qr, @NonNull TextViewComponent qrDesc,
      @NonNull ConstraintLayout qrParent, @NonNull TextViewComponent time) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.date = date;
    this.newQrButton = newQrButton;
    this.newQrParent = newQrParent;
    this.newQrText = newQrText;
    this.parent = parent;
    this.qr = qr;
    this.qrDesc = qrDesc;
    this.qrParent = qrParent;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, which receives the root through addView.
   */
  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, while parent, if given, still lets the inflater build
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException if the root or
   * a found view is not its field's type.
   */
  @NonNull
  public static ActivityQrBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id always holds the ID being checked, so the throw after the block names the one that
    // failed.
    missingId: {
      id = R.id.appBar;
      AppBarLayoutComponent appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.date;
      TextViewComponent date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.newQrButton;
      FloatingActionButton newQrButton = ViewBindings.findChildViewById(rootView, id);
      if (newQrButton == null) {
        break missingId;
      }

      id = R.id.newQrParent;
      LinearLayoutCompat newQrParent = ViewBindings.findChildViewById(rootView, id);
      if (newQrParent == null) {
        break missingId;
      }

      id = R.id.newQrText;
      TextViewComponent newQrText = ViewBindings.findChildViewById(rootView, id);
      if (newQrText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because child lookup does not match the root
      // itself.
      ConstraintLayoutComponent parent = (ConstraintLayoutComponent) rootView;

      id = R.id.qr;
      AppCompatImageView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.qrDesc;
      TextViewComponent qrDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrDesc == null) {
        break missingId;
      }

      id = R.id.qrParent;
      ConstraintLayout qrParent = ViewBindings.findChildViewById(rootView, id);
      if (qrParent == null) {
        break missingId;
      }

      id = R.id.time;
      TextViewComponent time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; rootView and parent get the same object.
      return new ActivityQrBinding((ConstraintLayoutComponent) rootView, appBar, date, newQrButton,
          newQrParent, newQrText, parent, qr, qrDesc, qrParent, time);
    }
    // If date is the first ID absent, for example, getResourceName yields a name ending in id/date
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
