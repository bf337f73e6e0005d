/*
 * Inflates fragment_scene_details without a parent and keeps the views of a scene's detail screen:
 * the back button and title, the name input and its edit text, the device list with its heading,
 * and the test and delete buttons. The root stays a plain View, so the layout may use any root
 * type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_scene_details layout.
 */
public final class FragmentSceneDetailsBinding {
  private final View rootView;

  public final ImageButton backButton;

  public final TextView toolbarTitle;

  public final TextInputLayout nameInputLayout;

  public final TextInputEditText nameEditText;

  public final TextView devicesTitle;

  public final RecyclerView devicesList;

  public final Button testButton;

  public final Button deleteButton;

  /**
   * Each field is found by the id of the same name. A missing id leaves the field null, and a view
   * of another type throws ClassCastException on assignment.
   */
  private FragmentSceneDetailsBinding(View root) {
    this.rootView = root;
    this.backButton = root.findViewById(R.id.backButton);
    this.toolbarTitle = root.findViewById(R.id.toolbarTitle);
    this.nameInputLayout = root.findViewById(R.id.nameInputLayout);
    this.nameEditText = root.findViewById(R.id.nameEditText);
    this.devicesTitle = root.findViewById(R.id.devicesTitle);
    this.devicesList = root.findViewById(R.id.devicesList);
    this.testButton = root.findViewById(R.id.testButton);
    this.deleteButton = root.findViewById(R.id.deleteButton);
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentSceneDetailsBinding inflate(LayoutInflater inflater) {
    return new FragmentSceneDetailsBinding(inflater.inflate(R.layout.fragment_scene_details, null, false));
  }
}
