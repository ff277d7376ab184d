/*
 * Activity that puts a single fragment into the content view.
 */
package app.brinorex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Hosts BrinoRexFragment; the intent's extras (the question) become its arguments. */
class BrinoRexActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so a second one is not stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BrinoRexFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
