package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;
import ir.bridavex.standardcomponent.view.SecondTagComponent;

/**
 * Typed references to the views of R.layout.item_second_tag, one SecondTagAdapter row. The root is also exposed under its own
 * name, parent.
 */
public final class ItemSecondTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final SecondTagComponent tagComponent;

  private ItemSecondTagBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout parent,
      @NonNull SecondTagComponent tagComponent) {
    this.rootView = rootView;
    this.parent = parent;
    this.tagComponent = tagComponent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * View bindings have no pending bindings: every view is set directly, so there is nothing to run.
   */
  public void executePendingBindings() {
  }

  @NonNull
  public static ItemSecondTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_second_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing ID, and ClassCastException when the root is not
   * a FrameLayout.
   */
  @NonNull
  public static ItemSecondTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the parent view; findChildViewById searches only below it.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.tagComponent;
      SecondTagComponent tagComponent = ViewBindings.findChildViewById(rootView, id);
      if (tagComponent == null) {
        break missingId;
      }

      return new ItemSecondTagBinding((FrameLayout) rootView, parent, tagComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
