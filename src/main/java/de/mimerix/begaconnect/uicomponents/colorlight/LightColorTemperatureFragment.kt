/*
 * Hosts a bottom sheet for adjusting one light's power, brightness and colour mode, and forwards
 * every user action to a presenter that calls back through the view methods. The presenter's
 * available tabs drive the tab labels, the pager's pages and the page-to-mode mapping, so all
 * three stay in the same order. A view model scoped to the colour navigation graph shares the
 * selected tab and light properties with the page fragments. Its light values and channel errors
 * flows feed the presenter while the fragment is started. The binding exists only between
 * onCreateView and onDestroyView.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ui.colorlight.BottomSheetBinding
import app.colorlight.ColorMode
import de.mimerix.begaconnect.R.color as ColorResources
import de.mimerix.begaconnect.R.string as ColorStrings
import de.mimerix.begaconnect.R.id as ColorViewIds
import app.colorlight.LightColorTemperatureFragmentArgs
import app.colorlight.LightColorTemperaturePresenter
import app.colorlight.LightColorTemperatureState
import app.colorlight.LightColorTemperatureView
import app.colorlight.LightColorTemperatureViewModelFactory
import app.colorlight.LightColorViewModel
import app.colorlight.LightFragmentDirections
import app.colorlight.LightMode
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import app.dialog.EnterNameDialog
import extensions.hideKeyboard
import extensions.updateText
import kotlinx.coroutines.launch
import mvp.BottomSheetFragment
import app.ui.SeekBarListener
import app.ui.ToggleListener
import app.ui.showFragmentSnackbar

class LightColorTemperatureFragment :
    BottomSheetFragment<LightColorTemperaturePresenter, LightColorTemperatureView>(),
    LightColorTemperatureView {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every !! access throws outside that
     * window, so view updates from the presenter must arrive while the view exists.
     */
    private var binding: BottomSheetBinding? = null

    private val navArgs: LightColorTemperatureFragmentArgs by navArgs()

    /**
     * Scoped to the colorNavGraph back stack entry, so other destinations in that graph get the
     * same instance. The factory runs only when no instance exists yet.
     */
    private val viewModel: LightColorViewModel by navGraphViewModels(ColorViewIds.colorNavGraph) {
        LightColorTemperatureViewModelFactory(navArgs.lightProperties, navArgs.editMode)
    }

    /**
     * Kept as a field so showState can mute it while it sets the switch from code.
     */
    private val brightnessSwitchListener: ToggleListener
            = ToggleListener(callback = { presenter?.switchLight(it) })

    /**
     * While dragging, only the text field follows the bar. The presenter hears the value through
     * onChanged.
     */
    private val brightnessSeekBarListener =
        SeekBarListener(onChanged = {
            presenter?.setBrightness(it.progress)
        }, onChanging = {
            binding!!.tabContent.lightBasicBrightnessInputField.updateText(it.progress.toString())
        })

    private fun createTabConfigurationListener(): TabLayoutMediator.TabConfigurationStrategy =
        TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            onConfigureTab(tab, position)
        }

    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions index availableTabs, the same list the pager adapter uses. An unknown or null
        // mode leaves the tab without a label.
        when (presenter!!.availableTabs?.get(position)) {
            ColorMode.COLOR -> tab.setText(ColorStrings.tabColor)
            ColorMode.COLOR_RGBW -> tab.setText(ColorStrings.tabRgbw)
            ColorMode.TEMPERATURE -> tab.setText(ColorStrings.tabTemperature)
            else -> {}
        }
    }

    private fun onDialogShow(dialogInterface: DialogInterface) {
        val d = dialogInterface as BottomSheetDialog
        val bottomSheetId = R.id.design_bottom_sheet
        // Looks up the sheet container that the Material dialog creates with the
        // design_bottom_sheet id, so the cast throws if that view is missing.
        val bottomSheet = d.findViewById<View>(bottomSheetId) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val expanded = 3
        // skipCollapsed makes the sheet go straight from expanded to hidden when dismissed.
        behavior.state = expanded
        behavior.skipCollapsed = true
    }

    private fun onCloseClicked(view: View) {
        presenter?.onLightSettingsClicked()
    }

    /**
     * Only the Done action is consumed. Returning false for other actions leaves them to the
     * default editor handling.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.setBrightnessText(view.text.toString())
            hideKeyboard()
            return true
        }

        return false
    }

    private fun onSaveClicked(view: View) {
        presenter.applyLightSettings()
    }

    private fun setupViewPager() {
        val binding = this.binding!!
        val adapter = PagerAdapter()
        // Swiping is disabled, so pages change only through the tabs or through showSelectedTab.
        binding.lightColorTemperatureViewPager.viewPager.setUserInputEnabled(false)
        binding.lightColorTemperatureViewPager.adapter = adapter
        // Keeping every page offscreen keeps all colour mode fragments alive, so switching tabs
        // does not recreate them.
        binding.lightColorTemperatureViewPager.offscreenPageLimit = adapter.itemCount
        binding.lightColorTemperatureViewPager.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                presenter?.let {
                    hideKeyboard()
                    // The position is turned back into a mode by the presenter before it is
                    // selected, which keeps the view model and presenter on the same tab.
                    it.selectTab(it.getTabAt(position))
                }
            }
        })
        TabLayoutMediator(
            binding.lightColorTemperatureTabLayout,
            binding.lightColorTemperatureViewPager.viewPager,
            createTabConfigurationListener(),
        ).attach()
    }

    override fun showInfoMessage() {
        showFragmentSnackbar(ColorStrings.infoMessage)
    }

    override fun onTabSelected(tab: ColorMode) = viewModel.selectTab(tab)

    override fun getLayoutId(): Int = de.mimerix.begaconnect.R.layout.bottom_sheet

    override fun setPowerSwitch(on: Boolean) {
        binding!!.closeButton.setVisibility(if (on) View.VISIBLE else View.GONE)
        binding!!.headerText.setVisibility(if (on) View.VISIBLE else View.GONE)
    }

    override fun showError(@StringRes error: Int?) {
        showFragmentSnackbar(error)
    }

    /**
     * Listeners are muted while the widgets are set from code, so these updates do not echo back
     * to the presenter as user changes. Each listener's earlier enabled flag is restored instead
     * of forcing it on.
     */
    override fun showState(state: LightColorTemperatureState) {
        val e1 = binding!!.tabContent
        e1.lightBasicName.setText(state.lightName)
        val wasSwitchEnabled = brightnessSwitchListener.isEnabled()
        brightnessSwitchListener.setEnabled(false)
        e1.lightBasicPowerSwitch.setChecked(state.isLightOn)
        if (!state.isLightOn) {
            // When the light is off the field shows "0", but the seek bar still gets the stored
            // brightness. For example, off at 40 gives a bar at 40 and the text "0".
            e1.lightBasicBrightnessInputField.updateText("0")
        }
        brightnessSwitchListener.setEnabled(wasSwitchEnabled)
        val wasSeekEnabled = brightnessSeekBarListener.isEnabled()
        brightnessSeekBarListener.setEnabled(false)
        e1.lightBasicBrightnessSeekbar.setProgress(state.brightness)
        if (state.isLightOn) {
            e1.lightBasicBrightnessInputField.updateText(state.brightness.toString())
        }
        brightnessSeekBarListener.setEnabled(wasSeekEnabled)
    }

    override fun setPowerEnabled(enabled: Boolean) {
        val e1 = binding!!.tabContent
        e1.lightBasicBrightnessInputLayout.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        e1.lightBasicBrightnessSeekbar.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        e1.lightBasicBrightnessMax.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        e1.lightBasicBrightnessMin.setVisibility(if (enabled) View.VISIBLE else View.GONE)
    }

    override fun showSelectedTab(tab: ColorMode?) {
        if (tab != null) {
            binding!!.lightColorTemperatureTabLayout.setVisibility(View.VISIBLE)
            // indexOfTab maps the mode to a pager position. A hidden tab layout (null tab) leaves
            // the pager on its current page.
            binding!!.lightColorTemperatureViewPager.setCurrentItem(presenter!!.indexOfTab(tab))
        } else {
            binding!!.lightColorTemperatureTabLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Hands the light id to the previous back stack entry under SAVED_STATE_UPDATING_LIGHT_ID,
     * then pops this sheet. The previous screen reads the key from its saved state handle.
     */
    override fun showTitle(lightId: String) {
        val navController = findNavController()
        val previousEntry = navController.previousBackStackEntry
        previousEntry?.savedStateHandle?.set("SAVED_STATE_UPDATING_LIGHT_ID", lightId)
        navController.navigateUp()
    }

    override fun onDismiss() = close()

    override fun close() {
        findNavController().navigateUp()
    }

    override fun showLightDetail(lightDetail: LightDetail) {
        val navController = findNavController()
        val currentEntry = navController.currentBackStackEntry
        // Skip navigating when the light detail destination is already shown.
        if (currentEntry == null || currentEntry.destination.id != ColorViewIds.fragment_device_details) {
            // A null current entry also leads to navigation.
            val direction = LightFragmentDirections.toDeviceDetails(lightDetail)
            navController.navigate(direction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class result is not used, and the inflated binding root becomes the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BottomSheetBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCancel() = close()

    override fun createPresenter(): LightColorTemperaturePresenter {
        // Built from the same navigation arguments as the view model factory, so both start from
        // the same light properties and edit mode.
        return LightColorTemperaturePresenter(navArgs.lightProperties, navArgs.editMode)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding!!.closeButton.setText(ColorStrings.buttonLoading)
        } else {
            binding!!.closeButton.setText(ColorStrings.buttonDefault)
        }
    }

    override fun setSliderEnabled(enabled: Boolean) {
        val binding = this.binding!!
        binding.lightColorTemperatureTabLayout.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        binding.lightColorTemperatureViewPager.setVisibility(if (enabled) View.VISIBLE else View.GONE)
    }

    override fun setBusy(busy: Boolean) {
        val button = binding!!.closeButton
        // The enabled flag and the tint colour both follow busy directly.
        button.setEnabled(busy)
        button.setBackgroundTintList(
            if (busy) {
                ColorStateList.valueOf(requireContext().getColor(ColorResources.buttonEnabled))
            } else {
                ColorStateList.valueOf(requireContext().getColor(ColorResources.buttonDisabled))
            },
        )
    }

    override fun showLightProperties(lightProperties: LightProperties) {
        viewModel.setLightProperties(lightProperties)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The listener expands the sheet each time the dialog is shown.
        dialog?.setOnShowListener(DialogInterface.OnShowListener { onDialogShow(it) })
        val binding = this.binding!!
        binding.tabContent.lightSettingsButton.setOnClickListener(::onCloseClicked)
        binding.tabContent.lightBasicBrightnessInputField.setOnEditorActionListener(::onEditorAction)
        binding.tabContent.lightBasicPowerSwitch.setOnCheckedChangeListener(brightnessSwitchListener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the bar cannot go below 1. On older versions no minimum is set.
            binding.tabContent.lightBasicBrightnessSeekbar.setMin(1)
        }
        binding.tabContent.lightBasicBrightnessSeekbar.setOnSeekBarChangeListener(
            brightnessSeekBarListener,
        )
        binding.closeButton.setOnClickListener(::onSaveClicked)
        // The compose view always hosts the name dialog, and the dialog state from the view model
        // decides what it shows. Modes other than colour and temperature pass -1 as the title
        // resource.
        binding.previewCompose.setContent {
            val state by viewModel.dialog.collectAsState()
            val titleStr = when (state.mode) {
                LightMode.COLOR -> ColorStrings.saveColorTitle
                LightMode.TEMPERATURE-> ColorStrings.saveTemperatureTitle
                else -> -1
            }
            EnterNameDialog(
                titleRes = titleStr,
                uiState = state.dialogState,
                onDismissed = viewModel::onSaveItemDialogDismissed,
                onConfirmed = viewModel::onSaveItemDialogConfirmed,
            )
        }

        // Runs after the listeners are attached, and the presenter must already provide
        // availableTabs because the adapter reads its size here.
        setupViewPager()

        // Both collectors run as children of one block that starts when the lifecycle reaches
        // started. Presenter updates therefore come only while the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            launch {
                viewModel.lightValues.collect {
                    presenter?.updateLightValues(it)
                }
            }
            launch {
                viewModel.channelErrors.collect {
                    presenter.colorState = it
                }
            }
        }
    }

    /**
     * Pages are child fragments of this sheet, tied to the fragment's lifecycle.
     */
    private inner class PagerAdapter : FragmentStateAdapter(childFragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Throws for any position whose mode is not one of the three known tabs, including
            // when the presenter or its tab list is null.
            return when (presenter?.availableTabs?.get(position)) {
                ColorMode.COLOR -> LightColorFragment()
                ColorMode.COLOR_RGBW -> LightRgbwFragment()
                ColorMode.TEMPERATURE -> LightTemperatureFragment()
                else -> throw IllegalArgumentException("Illegal fragment position: $position")
            }
        }

        /**
         * A missing presenter or tab list yields no pages.
         */
        override fun getItemCount(): Int = presenter?.availableTabs?.size ?: 0
    }

    companion object
}
