/*
 * A fragment takes a question from its arguments, shows it, and asks a view model to fetch a smart
 * answer through a GET to smartanswers. The view model holds the response and a loading flag in
 * LiveData, so a fragment recreated with the same view model reuses them.
 */
package app.brinorex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oblalin.aurora.commons.utils.MainThreadCallback
import com.simpplr.cb.mattel.R
import databinding.BottomSmartAnswersBinding
import network.ApiClient
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Shows a question with a back control and a control that opens its smart answer. */
class BrinoRexFragment : Fragment() {
    lateinit var viewModel: BrinoRexViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        BottomSmartAnswersBinding.register()
        // A missing argument gives an empty question, which is still shown and sent.
        val question = arguments?.getString(QUESTION).orEmpty()
        // NewInstanceFactory builds the view model with its no-argument constructor, and the same
        // instance comes back while this fragment's view model store lives.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BrinoRexViewModel::class.java)
        // The flag is null only before the first request, so a fetch starts once per view model,
        // not on every view creation.
        if (viewModel.smartAnswerLoading.value == null) viewModel.loadSmartAnswer(question)
        val view = inflater.inflate(R.layout.brinorex_fragment, container, false)
        view.findViewById<TextView>(R.id.brinorexQuestion)!!.text = question
        // One listener class serves both controls, told apart by kind 0 for back and 1 for smart
        // answers.
        view.findViewById<View>(R.id.brinorexBack)!!.setOnClickListener(BrinoRexClickListener(this, 0))
        view.findViewById<View>(R.id.brinorexSmartAnswers)!!.setOnClickListener(BrinoRexClickListener(this, 1))
        return view
    }

    companion object {
        const val QUESTION = "question"
    }
}

class BrinoRexViewModel : ViewModel() {
    val smartAnswerResponse = MutableLiveData<SmartAnswerResponse?>()
    val smartAnswerLoading = MutableLiveData<Boolean?>()

    fun loadSmartAnswer(question: String) {
        // Set before enqueue so the flag is non-null from the first call; the callback stores the
        // response and then sets it to false.
        smartAnswerLoading.value = true
        ApiClient.create(SmartAnswerApi::class.java).smartAnswer(question).enqueue(MainThreadCallback {
            smartAnswerResponse.value = it
            smartAnswerLoading.value = false
        })
    }
}

class SmartAnswerResponse(val answer: String?)

interface SmartAnswerApi {
    @GET("smartanswers")
    fun smartAnswer(@Query("question") question: String): Call<SmartAnswerResponse>
}
