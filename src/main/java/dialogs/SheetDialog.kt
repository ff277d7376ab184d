/*
 * A bottom sheet dialog subclass that adds nothing to BottomSheetDialog.
 */
package dialogs

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetDialog(context: Context) : BottomSheetDialog(context)
