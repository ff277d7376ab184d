package latch

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch

/** Counts the latch down when the task completes, whatever its outcome. */
class CountDownListener(private val latch: CountDownLatch?) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        latch?.countDown()
    }
}
