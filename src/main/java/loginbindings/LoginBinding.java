/*
 * View binding for the login layout. inflate and bind look up the three views by id once and keep
 * them in final fields. If any view is missing, they fail at once with its resource name.
 */
package loginbindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_login layout, with a LinearLayout root.
 */
public final class LoginBinding {
  private final LinearLayout rootView;

  public final Button loginButton;

  public final Button registerButton;

  public final TextView privacyPolicyText;

  private LoginBinding(LinearLayout rootView, Button loginButton, Button registerButton,
      TextView privacyPolicyText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.privacyPolicyText = privacyPolicyText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated without attaching and then added by hand, so the binding's root is the
    // inflated layout itself. Passing attachToParent as true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    // id holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // A labeled block: each break jumps to the error below, and reaching the end returns the
    // binding.
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LoginBinding((LinearLayout) rootView, loginButton, registerButton,
          privacyPolicyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Without register_button, for example, the message ends with that view's full resource name,
    // of the form package:id/register_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
