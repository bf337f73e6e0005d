/*
 * Inflates fragment_joined_system without a parent and keeps its message text and continue button,
 * found by the ids joinedSystemMessage and joinedSystemContinue. The caller attaches getRoot, and
 * a missing id leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_joined_system layout.
 */
public final class FragmentJoinedSystemBinding {
  private final View rootView;

  public final TextView messageText;

  public final Button continueButton;

  private FragmentJoinedSystemBinding(View root) {
    this.rootView = root;
    this.messageText = root.findViewById(R.id.joinedSystemMessage);
    this.continueButton = root.findViewById(R.id.joinedSystemContinue);
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentJoinedSystemBinding inflate(LayoutInflater inflater) {
    return new FragmentJoinedSystemBinding(inflater.inflate(R.layout.fragment_joined_system, null, false));
  }
}
