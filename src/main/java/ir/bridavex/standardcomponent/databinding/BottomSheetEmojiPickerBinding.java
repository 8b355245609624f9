package ir.bridavex.standardcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.bridavex.standardcomponent.R;

import ir.bridavex.standardcomponent.view.LinearLayoutComponent;

/**
 * Typed references to the views of R.layout.bottom_sheet_emoji_picker.
 */
public final class BottomSheetEmojiPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutComponent rootView;

  @NonNull
  public final EmojiPickerView emojiPickerView;

  private BottomSheetEmojiPickerBinding(@NonNull LinearLayoutComponent rootView,
      @NonNull EmojiPickerView emojiPickerView) {
    this.rootView = rootView;
    this.emojiPickerView = emojiPickerView;
  }

  @Override
  @NonNull
  public LinearLayoutComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is what bind receives; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_emoji_picker, parent, false);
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
  public static BottomSheetEmojiPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.emojiPickerView;
      EmojiPickerView emojiPickerView = ViewBindings.findChildViewById(rootView, id);
      if (emojiPickerView == null) {
        break missingId;
      }

      return new BottomSheetEmojiPickerBinding((LinearLayoutComponent) rootView, emojiPickerView);
    }
    // Resolves the ID to its resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
