// Stand-in for Scandit's barcode capture (com.scandit.datacapture:barcode, see
// DataCaptureContext.kt): while enabled, a frame showing a code of an enabled symbology is
// reported to the listeners as a newly recognised barcode.
package com.scandit.datacapture.barcode.capture;

import com.scandit.datacapture.barcode.data.Barcode;
import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.core.capture.DataCaptureContext;
import com.scandit.datacapture.core.capture.DataCaptureMode;
import com.scandit.datacapture.core.capture.FrameData;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BarcodeCapture implements DataCaptureMode {
  private final BarcodeCaptureSettings settings;
  private final List<BarcodeCaptureListener> listeners = new CopyOnWriteArrayList<>();
  private boolean enabled = true;

  private BarcodeCapture(BarcodeCaptureSettings settings) {
    this.settings = settings;
  }

  public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
    BarcodeCapture capture = new BarcodeCapture(settings);
    if (context != null) context.addMode(capture);
    return capture;
  }

  public void addListener(BarcodeCaptureListener listener) {
    listeners.add(listener);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void process(FrameData frame) {
    Symbology symbology = Symbology.valueOf(frame.getSymbology());
    if (!enabled || !settings.isSymbologyEnabled(symbology)) return;
    BarcodeCaptureSession session = new BarcodeCaptureSession(List.of(new Barcode(frame.getContent(), symbology)));
    // Listeners run synchronously on the caller's thread, whereas Scandit calls them on an
    // internal recognition thread.
    for (BarcodeCaptureListener listener : listeners) listener.onBarcodeScanned(this, session, frame);
  }
}
