/*
 * Inflates bluetooth_required without a parent and finds its animation and two buttons by id,
 * leaving the caller to attach getRoot. Field names differ from the layout ids: retryButton is
 * bluetoothRetry and cancelButton is bluetoothCancel. A missing id leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import com.airbnb.lottie.LottieAnimationView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the bluetooth_required layout.
 */
public final class BluetoothRequiredBinding {
  private final View rootView;

  public final LottieAnimationView animationView;

  public final Button retryButton;

  public final Button cancelButton;

  private BluetoothRequiredBinding(View root) {
    this.rootView = root;
    this.animationView = root.findViewById(R.id.bluetoothAnimation);
    this.retryButton = root.findViewById(R.id.bluetoothRetry);
    this.cancelButton = root.findViewById(R.id.bluetoothCancel);
  }

  public View getRoot() {
    return rootView;
  }

  public static BluetoothRequiredBinding inflate(LayoutInflater inflater) {
    return new BluetoothRequiredBinding(inflater.inflate(R.layout.bluetooth_required, null, false));
  }
}
