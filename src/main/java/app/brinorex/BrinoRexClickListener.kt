/*
 * Handles clicks for the smart answers screen, with behaviour chosen by a type code. Back presses
 * go to the fragment. Any other code opens a bottom sheet dialog whose progress bar and content
 * come from the fragment's view model LiveData. On tablets the sheet opens fully expanded and can
 * only be dragged while collapsed; on phones it tints the activity's navigation bar.
 */
package app.brinorex

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bugfender.sdk.Bugfender
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.simpplr.cb.mattel.R
import com.oblalin.aurora.commons.extensions.onBackPressed
import com.oblalin.aurora.commons.utils.ContextClickListener
import com.oblalin.aurora.commons.utils.NetworkUtils
import databinding.BottomSmartAnswersBinding
import dialogs.SheetDialog

/**
 * Only type 0 means back; every other value, including unknown ones, opens the sheet.
 */
class BrinoRexClickListener(val fragment: BrinoRexFragment, val type: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {

                BACK_BUTTON -> fragment.onBackPressed()

                // shows the smart answers sheet; offline with nothing loaded only logs the error
                else -> if(fragment.activity!=null) {
                    // Reading the activity into a local means the later listeners and lambdas all
                    // use the activity that was checked above.
                    val activity = fragment.activity!!
                    val viewModel = fragment.viewModel
                    // The observers below are bound to the fragment's view lifecycle rather than
                    // the dialog, so they stop when that view is destroyed or the sheet is
                    // dismissed.
                    val owner = fragment.viewLifecycleOwner
                    // When offline, the sheet still opens if a response was already loaded,
                    // showing that response; the error path runs only when offline with nothing
                    // loaded.
                    if (!NetworkUtils.isInternetAvailable() && viewModel.smartAnswerResponse.value == null) {
                        Bugfender.logError(activity, Throwable("ERROR_INTERNETCONNECTION"))
                    } else {
                        val dialog = SheetDialog(activity)
                        val window = dialog.window
                        window?.setBackgroundDrawableResource(android.R.color.transparent)
                        // Inflated with no parent and not attached, because setContentView on the
                        // next line attaches the root to the dialog.
                        val binding: BottomSmartAnswersBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.bottom_smart_answers, null, false, null)
                        dialog.setContentView(binding.root)
                        // A null loading value is treated as false, so the progress bar is hidden.
                        val showLoading = Observer<Boolean?> { loading ->
                            binding.progressBar.visibility = if (loading == true) View.VISIBLE else View.GONE
                        }
                        viewModel.smartAnswerLoading.observe(owner, showLoading)
                        binding.closeIcon.setOnClickListener(ContextClickListener(activity, 0))
                        // Null responses are skipped and the last bound response stays.
                        // executePendingBindings applies the new response right away rather than
                        // on the next frame.
                        val showResponse = Observer<SmartAnswerResponse?> { response ->
                            if (response != null) {
                                binding.response = response
                                binding.executePendingBindings()
                            }
                        }
                        viewModel.smartAnswerResponse.observe(owner, showResponse)
                        binding.cancelButton.setOnClickListener { dialog.dismiss() }
                        dialog.setOnDismissListener {
                            viewModel.smartAnswerLoading.removeObserver(showLoading)
                            viewModel.smartAnswerResponse.removeObserver(showResponse)
                        }
                        if (NetworkUtils.isTablet(activity)) {
                            // Valid only after setContentView, which places the root inside the
                            // sheet container that owns the behavior.
                            val behavior = BottomSheetBehavior.from(binding.root.parent as View)
                            dialog.setOnShowListener(DialogInterface.OnShowListener {
                                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                                        when (newState) {
                                            BottomSheetBehavior.STATE_COLLAPSED -> behavior.isDraggable = true
                                            // Dragging and hidden states are not listed, so they
                                            // leave isDraggable unchanged.
                                            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_SETTLING -> behavior.isDraggable = false
                                        }
                                    }

                                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                                })
                                // The inset is read when the dialog is shown, once the window is
                                // attached, and is 0 if no insets are available. For example, a
                                // 600 px root with a 48 px inset gives a peek height of 696.
                                val bottomInset = dialog.window?.decorView?.rootWindowInsets?.systemWindowInsetBottom ?: 0
                                behavior.setPeekHeight(binding.root.height + bottomInset * 2)
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            })
                        } else dialog.setOnShowListener {
                            // On phones only the navigation bar colour is changed, and the sheet
                            // keeps its default state and peek height.
                            activity.window.navigationBarColor = activity.getColor(R.color.white)
                            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        }
                        dialog.show()
                    }
                }
            }
        }

        companion object {
            private const val BACK_BUTTON = 0
        }
    }
