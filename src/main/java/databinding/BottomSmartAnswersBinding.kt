/*
 * Binds the bottom smart answers layout: it looks up its four views once, when built, and copies
 * the bound response's answer into the answer text on each binding pass.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.brinorex.SmartAnswerResponse
import com.simpplr.cb.mattel.R

/** Binding of bottom_smart_answers: shows the bound response's answer. */
class BottomSmartAnswersBinding(root: View) : ViewDataBinding(root) {
    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails with a
     * NullPointerException while the binding is built.
     */
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)!!
    val closeIcon: View = root.findViewById(R.id.closeIcon)!!
    val cancelButton: View = root.findViewById(R.id.cancelButton)!!
    val answerText: TextView = root.findViewById(R.id.answerText)!!
    var response: SmartAnswerResponse? = null

    override fun executeBindings() {
        // A null response, or a null answer, sets the text to null.
        answerText.text = response?.answer
    }

    companion object {
        @JvmStatic
        fun register() = DataBindingUtil.register(R.layout.bottom_smart_answers, ::BottomSmartAnswersBinding)
    }
}
