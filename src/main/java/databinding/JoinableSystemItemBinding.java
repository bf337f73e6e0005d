/*
 * Inflates one joinable system row against its parent, which provides the layout parameters, and
 * finds the name text by the id joinableSystemName in the view the inflater returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the joinable_system_item layout.
 */
public final class JoinableSystemItemBinding {
  private final View rootView;

  public final TextView nameView;

  private JoinableSystemItemBinding(View root) {
    this.rootView = root;
    this.nameView = root.findViewById(R.id.joinableSystemName);
  }

  public View getRoot() {
    return rootView;
  }

  public static JoinableSystemItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new JoinableSystemItemBinding(inflater.inflate(R.layout.joinable_system_item, parent, attachToParent));
  }
}
