// Stand-in for the data binding runtime's DataBindingUtil and ViewDataBinding (not served): inflates a layout and
// builds the binding class registered for it.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {
    private val factories = HashMap<Int, (View) -> ViewDataBinding>()

    @JvmStatic
    fun register(layoutId: Int, factory: (View) -> ViewDataBinding) {
        factories[layoutId] = factory
    }

    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean, bindingComponent: Any?): T {
        @Suppress("UNCHECKED_CAST")
        return factories.getValue(layoutId)(inflater.inflate(layoutId, parent, attachToParent)) as T
    }
}

abstract class ViewDataBinding(val root: View) {
    protected abstract fun executeBindings()

    fun executePendingBindings() = executeBindings()
}
