/*
 * Displays a caller-supplied RecyclerView adapter as a vertical list in a plain Dialog, with a
 * title and a cancel label that dismisses it. title and cancel are copied into the views once, in
 * onCreate.
 */
package mx.selrilio.njambre.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mx.selrilio.njambre.databinding.DialogRecyclerBinding

class RecyclerDialog(context: Context, private val adapter: RecyclerView.Adapter<*>): Dialog(context) {

    private lateinit var binding: DialogRecyclerBinding

    /**
     * Must be set before the dialog is first shown; later changes do not reach the views.
     */
    var title = ""
    var cancel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpView()
    }

    private fun setUpView() {
        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            textViewTitle.text = title
            textViewCancel.text = cancel
            recyclerView.adapter = adapter
            textViewCancel.setOnClickListener {
                dismiss()
            }
        }
    }
}
