/*
 * ViewModel whose LiveData only this class writes, firing observers on each emitSignal, which must
 * run on the main thread.
 */
package app.ui.removesystem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class ViewSignal : ViewModel() {
  private val mutableSignal = MutableLiveData<Unit>()
  val signal: LiveData<Unit> = mutableSignal
  fun emitSignal() {
    mutableSignal.value = Unit
  }
}
