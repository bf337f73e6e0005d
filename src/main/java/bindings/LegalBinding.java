/*
 * Finds the settings' legal entries and logout button inside a view that is already inflated, so
 * bind creates nothing and keeps no root of its own. Each field holds what findViewById returned,
 * so an id absent under root leaves that field null instead of failing.
 */
package bindings;

import android.view.View;
import android.widget.Button;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the settings' legal section and its logout button, bound from the settings
 * layout.
 */
public final class LegalBinding {
  public final View data;

  public final View terms;

  public final View licenses;

  public final View imprint;

  public final View help;

  public final Button primaryButton;

  private LegalBinding(View root) {
    this.data = root.findViewById(R.id.data);
    this.terms = root.findViewById(R.id.terms);
    this.licenses = root.findViewById(R.id.licenses);
    this.imprint = root.findViewById(R.id.imprint);
    this.help = root.findViewById(R.id.help);
    this.primaryButton = root.findViewById(R.id.primaryButton);
  }

  public static LegalBinding bind(View root) {
    return new LegalBinding(root);
  }
}
