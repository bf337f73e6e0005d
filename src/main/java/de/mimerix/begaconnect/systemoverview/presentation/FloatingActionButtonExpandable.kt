/*
 * A floating action button that, when clicked, toggles a group of secondary "add" buttons and
 * their labels. It animates them in and out and passes their clicks to callbacks the caller sets.
 * The constructor picks which secondary buttons and labels take part, depending on whether the
 * repository reports device adding as disabled, then wires the click and touch listeners.
 * Visibility is never set directly on expand or collapse: the fade animations' listeners show the
 * views when a fade-in starts and hide them when a fade-out ends.
 */
package de.mimerix.begaconnect.systemoverview.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.data.DataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import de.mimerix.begaconnect.R
import util.setListeners

/**
 * Special FAB which can be opened via clicking and will show up additional buttons
 */
internal class FloatingActionButtonExpandable :
  ConstraintLayout, KoinComponent {

  // Data
  private var expanded: Boolean = false
  private val runtimeConfig: DataRepository by inject()

  // Animation
  private val fabFadeInAnimation =
    AnimationUtils.loadAnimation(context, R.anim.fade_in)
  private val fabFadeOutAnimation =
    AnimationUtils.loadAnimation(context, R.anim.fade_out)
  /**
   * Labels have their own fade instances, so their listeners switch only the labels and leave the
   * buttons to the button fades.
   */
  private val labelFadeInAnimation =
    AnimationUtils.loadAnimation(context, R.anim.fade_in)
  private val labelFadeOutAnimation =
    AnimationUtils.loadAnimation(context, R.anim.fade_out)
  private val fabRotateBackAnimation: Animation =
    AnimationUtils.loadAnimation(context, R.anim.rotate_backward)
  private val fabRotateAnimation: Animation =
    AnimationUtils.loadAnimation(context, R.anim.rotate_forward)

  // The layout has to be inflated before the views below are looked up
  init {
    inflate(context, R.layout.floating_action_button_expandable, this)
  }

  // Views
  private val addSceneFab: FloatingActionButton = findViewById(R.id.fab_add_scene)
  private val addDeviceFab: FloatingActionButton = findViewById(R.id.fab_add_device)
  private val addAutomationFab: FloatingActionButton = findViewById(R.id.fab_add_automation)
  private val addSceneLabel: TextView = findViewById(R.id.fab_add_scene_label)
  private val addDeviceLabel: TextView = findViewById(R.id.fab_add_device_label)
  private val addAutomationLabel: TextView = findViewById(R.id.fab_add_automation_label)
  private val expandFab: FloatingActionButton = findViewById(R.id.fab_expand)
  /**
   * Set in the constructor; the animation listeners and expand/collapse only touch the views in
   * these lists.
   */
  private val fabs: List<FloatingActionButton>
  private val labels: List<TextView>

  // Callbacks

  var onAddSetClicked: (() -> Unit)? = null
  var onAddSceneClicked: (() -> Unit)? = null
  var onAddDeviceClicked: (() -> Unit)? = null
  var onAddAutomationClicked: (() -> Unit)? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // Each touch area forwards its touches to its button, but only while expanded, so the button
    // can be hit over a larger region.
    findViewById<View>(R.id.fab_add_automation_touch_area).setOnTouchListener(
      TargetTouchListener(
        addAutomationFab
      )
    )
    findViewById<View>(R.id.fab_add_scene_touch_area).setOnTouchListener(
      TargetTouchListener(
        addSceneFab
      )
    )
    findViewById<View>(R.id.fab_add_device_touch_area).setOnTouchListener(
      TargetTouchListener(
        addDeviceFab
      )
    )


    // Comparing with true means only a true result drops the device button and label; any other
    // result keeps all three.
    fabs = if(runtimeConfig.isDeviceAddingDisabled() == true){
      listOf(addSceneFab, addAutomationFab)
    } else {
      listOf(addSceneFab, addDeviceFab, addAutomationFab)
    }

    labels = if(runtimeConfig.isDeviceAddingDisabled() == true){
      listOf(addSceneLabel, addAutomationLabel)
    } else {
      listOf(addSceneLabel, addDeviceLabel, addAutomationLabel)
    }

    setUpClickListeners()

    // One animation instance runs on every button, so its start and end listeners switch the whole
    // list at once rather than per view.
    fabFadeInAnimation.setListeners(onStart = {
      fabs.forEach { it.visibility = View.VISIBLE }
    })

    fabFadeOutAnimation.setListeners(onEnd = {
      fabs.forEach { it.visibility = View.GONE }
    })

    labelFadeInAnimation.setListeners(
      onStart = {
        labels.forEach { it.visibility = View.VISIBLE }
      }
    )

    labelFadeOutAnimation.setListeners(
      onEnd = {
        labels.forEach { it.visibility = View.GONE }
      }
    )
  }

  private fun setUpClickListeners() {
    expandFab.setOnClickListener(::handleExpandClick)

    (listOf(addSceneFab, addSceneLabel))
      .forEach { it.setOnClickListener { handleAddSceneClick(it) } }

    listOf(addDeviceFab, addDeviceLabel)
      .forEach { it.setOnClickListener { handleAddDeviceClick(it) } }

    (listOf(addAutomationFab, addAutomationLabel))
      .forEach { it.setOnClickListener { handleAddAutomationClick(it) } }
  }

  private fun handleExpandClick(view: View) {
    // The expanded flag alone decides the direction; it flips at the start of expand/collapse,
    // before the animations finish.
    if (expanded) {
      collapse()
    } else {
      expand()
    }
  }

  private fun expand() {
    expanded = true
    expandFab.startAnimation(fabRotateAnimation)
    fabs.forEach { fab ->
      fab.startAnimation(fabFadeInAnimation)
    }
    labels.forEach { fab ->
      fab.startAnimation(labelFadeInAnimation)
    }
  }

  fun collapse() {
    // Returning early makes collapse safe to call when already collapsed, as the action handlers
    // and outside callers do, without replaying the fade-out and rotate-back.
    if (!expanded) {
      return
    }

    expanded = false
    expandFab.startAnimation(fabRotateBackAnimation)
    fabs.forEach { fab ->
      fab.startAnimation(fabFadeOutAnimation)
    }
    labels.forEach { fab ->
      fab.startAnimation(labelFadeOutAnimation)
    }
  }

  /**
   * The callback runs before collapsing. With no callback set, the click still collapses the menu.
   */
  private fun handleAddSceneClick(view: View) {
    onAddSceneClicked?.invoke()
    collapse()
  }

  private fun handleAddDeviceClick(view: View) {
    onAddDeviceClicked?.invoke()
    collapse()
  }

  private fun handleAddAutomationClick(view: View) {
    onAddAutomationClicked?.invoke()
    collapse()
  }

  /**
   * Forwards touch events to the [targetView] while the button is expanded.
   */
  private inner class TargetTouchListener(private val targetView: View) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
      // Returning false leaves the event unconsumed, so it is handled as if this listener were
      // absent.
      if (!expanded) {
        return false
      }

      // Moves the event to the center of the touched view before it is passed to the target view.
      event.setLocation(
        (view.measuredWidth / 2).toFloat(),
        (view.measuredHeight / 2).toFloat(),
      )
      // The event's coordinates are moved to the touch area's center, for example (60, 40) for a
      // 120×80 area. The target then handles them as its own coordinates, and its result decides
      // whether the touch is consumed.
      return targetView.onTouchEvent(event)
    }
  }
}
