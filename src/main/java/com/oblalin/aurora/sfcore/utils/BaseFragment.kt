package com.oblalin.aurora.sfcore.utils

import androidx.fragment.app.Fragment
import com.oblalin.aurora.sfcore.Application.AppState

open class BaseFragment : Fragment() {
    /** Records whether this screen is the home feed. */
    open fun updateState(flag: Boolean) {
        AppState.homeFeedActive = flag
    }
}
