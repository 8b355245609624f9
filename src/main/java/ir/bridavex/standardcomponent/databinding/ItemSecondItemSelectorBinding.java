/*
 * Turns the item_second_item_selector layout into a holder of typed view references. The inflate
 * methods build the view tree without attaching it, optionally add it to a parent, and pass the
 * root to bind. bind looks up each required child by ID in a fixed order and fails on the first
 * one that is absent. All fields are final and set once by the private constructor. rootView and
 * parent are the same object.
 */
package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.AvatarComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;
import ir.bridavex.standardcomponent.view.SecondTagComponent;

/**
 * Typed references to the views of R.layout.item_second_item_selector.
 */
public final class ItemSecondItemSelectorBinding implements ViewBinding {
  /**
   * Returned by getRoot and is the same object as parent.
   */
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final AvatarComponent avatarComponent;

  @NonNull
  public final AppCompatImageView checkIconImage;

  @NonNull
  public final LinearLayoutComponent checkItemParent;

  @NonNull
  public final TextView descText;

  /**
   * The root cast to LinearLayoutComponent rather than a child found by ID, so it never triggers
   * the missing-ID path.
   */
  @NonNull
  public final LinearLayoutComponent parent;

  @NonNull
  public final SecondTagComponent tagItem;

  @NonNull
  public final Space tagSpace;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ItemSecondItemSelectorBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull AvatarComponent avatarComponent, @NonNull AppCompatImageView checkIconImage,
      @NonNull LinearLayoutComponent checkItemParent, @NonNull TextView descText,
      @NonNull LinearLayoutComponent parent, @NonNull SecondTagComponent tagItem,
      @NonNull Space tagSpace, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatarComponent = avatarComponent;
    this.checkIconImage = checkIconImage;
    this.checkItemParent = checkItemParent;
    this.descText = descText;
    this.parent = parent;
    this.tagItem = tagItem;
    this.tagSpace = tagSpace;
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
  public static ItemSecondItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_ attributes of the layout's root, so
    // the returned root has no layout params from the layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_second_item_selector, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same root whether or not it was added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first looked-up ID that is absent, and
   * ClassCastException if rootView is not a LinearLayoutComponent.
   */
  @NonNull
  public static ItemSecondItemSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported. For example, if both avatarComponent and
      // titleText are absent, the exception names avatarComponent.
      id = R.id.avatarComponent;
      AvatarComponent avatarComponent = ViewBindings.findChildViewById(rootView, id);
      if (avatarComponent == null) {
        break missingId;
      }

      id = R.id.checkIconImage;
      AppCompatImageView checkIconImage = ViewBindings.findChildViewById(rootView, id);
      if (checkIconImage == null) {
        break missingId;
      }

      id = R.id.checkItemParent;
      LinearLayoutComponent checkItemParent = ViewBindings.findChildViewById(rootView, id);
      if (checkItemParent == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The cast sits after the first four lookups. A root of the wrong type that also lacks
      // descText therefore raises NullPointerException for descText, not ClassCastException.
      LinearLayoutComponent parent = (LinearLayoutComponent) rootView;

      id = R.id.tagItem;
      SecondTagComponent tagItem = ViewBindings.findChildViewById(rootView, id);
      if (tagItem == null) {
        break missingId;
      }

      id = R.id.tagSpace;
      Space tagSpace = ViewBindings.findChildViewById(rootView, id);
      if (tagSpace == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held in parent.
      return new ItemSecondItemSelectorBinding((LinearLayoutComponent) rootView, avatarComponent,
          checkIconImage, checkItemParent, descText, parent, tagItem, tagSpace, titleText);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup failed.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
