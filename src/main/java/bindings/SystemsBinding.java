/*
 * Finds the systems section's content, connector list and welcome button in a settings view that
 * is already inflated. Nothing is inflated here, and an id missing under root leaves its field
 * null.
 */
package bindings;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the settings' systems section, bound from the settings layout.
 */
public final class SystemsBinding {
  public final View systemsContent;

  public final RecyclerView connectorList;

  public final Button welcomeButton;

  private SystemsBinding(View root) {
    this.systemsContent = root.findViewById(R.id.systemsContent);
    this.connectorList = root.findViewById(R.id.connectorList);
    this.welcomeButton = root.findViewById(R.id.welcomeButton);
  }

  public static SystemsBinding bind(View root) {
    return new SystemsBinding(root);
  }
}
