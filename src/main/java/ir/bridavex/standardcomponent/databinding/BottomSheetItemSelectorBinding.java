/*
 * inflate loads R.layout.bottom_sheet_item_selector and passes the result to bind. bind looks up
 * eight children by ID in a fixed order and casts the root to fill both rootView and parent. It
 * either returns an instance with every field set or throws, so no public field is null
 * afterwards. Every field is final and is assigned once, in the private constructor.
 */
package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.ConstraintLayoutComponent;
import ir.bridavex.standardcomponent.view.EditTextComponent;
import ir.bridavex.standardcomponent.view.LinearLayoutComponent;
import ir.bridavex.standardcomponent.view.RecyclerViewComponent;
import ir.bridavex.standardcomponent.view.TitleDescHeaderSectionComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_item_selector. The root, parent, hosts
 * the loading overlay.
 */
public final class BottomSheetItemSelectorBinding implements ViewBinding {
  /**
   * Same object as parent; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayoutComponent rootView;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final TextView emptySelectedListText;

  @NonNull
  public final TitleDescHeaderSectionComponent headerSectionParent;

  @NonNull
  public final RecyclerViewComponent itemRV;

  /**
   * The root view itself, cast, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayoutComponent parent;

  @NonNull
  public final EditTextComponent searchEditText;

  @NonNull
  public final LinearLayoutComponent searchParent;

  /**
   * A FlexboxLayout from the flexbox library rather than one of the component classes.
   */
  @NonNull
  public final FlexboxLayout selectedItemsFlexBox;

  @NonNull
  public final LinearLayoutComponent selectedItemsParent;

  /**
   * Private, so bind is the only way to build an instance, and bind passes it only views it has
   * found.
   */
  private BottomSheetItemSelectorBinding(@NonNull ConstraintLayoutComponent rootView,
      @NonNull TextView emptyListText, @NonNull TextView emptySelectedListText,
      @NonNull TitleDescHeaderSectionComponent headerSectionParent,
      @NonNull RecyclerViewComponent itemRV, @NonNull ConstraintLayoutComponent parent,
      @NonNull EditTextComponent searchEditText, @NonNull LinearLayoutComponent searchParent,
      @NonNull FlexboxLayout selectedItemsFlexBox,
      @NonNull LinearLayoutComponent selectedItemsParent) {
    this.rootView = rootView;
    this.emptyListText = emptyListText;
    this.emptySelectedListText = emptySelectedListText;
    this.headerSectionParent = headerSectionParent;
    this.itemRV = itemRV;
    this.parent = parent;
    this.searchEditText = searchEditText;
    this.searchParent = searchParent;
    this.selectedItemsFlexBox = selectedItemsFlexBox;
    this.selectedItemsParent = selectedItemsParent;
  }

  @Override
  @NonNull
  public ConstraintLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML produce no LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_item_selector, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      // Adds the new root as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first looked-up ID that is absent, and
   * ClassCastException if rootView is not a ConstraintLayoutComponent.
   */
  @NonNull
  public static BottomSheetItemSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // A failed lookup breaks out of this labelled block, and id still holds the ID that was not
    // found.
    missingId: {
      // The order matters only for the report: if several IDs are absent, the first one in this
      // sequence is named.
      id = R.id.emptyListText;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.emptySelectedListText;
      TextView emptySelectedListText = ViewBindings.findChildViewById(rootView, id);
      if (emptySelectedListText == null) {
        break missingId;
      }

      id = R.id.headerSectionParent;
      TitleDescHeaderSectionComponent headerSectionParent = ViewBindings.findChildViewById(rootView, id);
      if (headerSectionParent == null) {
        break missingId;
      }

      id = R.id.itemRV;
      RecyclerViewComponent itemRV = ViewBindings.findChildViewById(rootView, id);
      if (itemRV == null) {
        break missingId;
      }

      // Taken by cast, not lookup, because findChildViewById searches only below the root and
      // never matches the root itself. The cast runs before the last four lookups. If the first
      // four children exist but the root is of another type, this line throws ClassCastException
      // instead of a NullPointerException for a later missing ID.
      ConstraintLayoutComponent parent = (ConstraintLayoutComponent) rootView;

      id = R.id.searchEditText;
      EditTextComponent searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchParent;
      LinearLayoutComponent searchParent = ViewBindings.findChildViewById(rootView, id);
      if (searchParent == null) {
        break missingId;
      }

      id = R.id.selectedItemsFlexBox;
      FlexboxLayout selectedItemsFlexBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsFlexBox == null) {
        break missingId;
      }

      id = R.id.selectedItemsParent;
      LinearLayoutComponent selectedItemsParent = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsParent == null) {
        break missingId;
      }

      // rootView and parent end up as the same view.
      return new BottomSheetItemSelectorBinding((ConstraintLayoutComponent) rootView, emptyListText,
          emptySelectedListText, headerSectionParent, itemRV, parent, searchEditText, searchParent,
          selectedItemsFlexBox, selectedItemsParent);
    }
    // Resolves the ID to its resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without itemRV yields a message whose ID part ends in :id/itemRV.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
