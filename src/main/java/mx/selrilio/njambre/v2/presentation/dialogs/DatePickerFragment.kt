/*
 * Shows a platform date picker opened on today's date, with a message and button texts from the
 * caller, and hands the picked day to a callback as a Date. Callers use newInstance, which sets
 * the callback after construction. onCreateDialog builds the dialog from the stored texts, and
 * onDateSet turns the picked year, month and day into a yyyyMMdd string and parses it back into a
 * Date in the default locale.
 */
package mx.selrilio.njambre.v2.presentation.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import mx.selrilio.njambre.v2.extensions.twoDigits

class DatePickerFragment : DialogFragment, DatePickerDialog.OnDateSetListener {

  companion object {
    const val DATE_FORMAT_PATTERN = "yyyyMMdd"

    fun newInstance(
      title: String, acceptText: String, cancelText: String, onDateSelected: (Date) -> Unit = {}
    ) = DatePickerFragment(title, acceptText, cancelText).also {
      it.onDateSelected = onDateSelected
    }
  }

  constructor(title: String, acceptText: String, cancelText: String) {
    this.title = title
    this.acceptText = acceptText
    this.cancelText = cancelText
  }

  // Android recreates a shown dialog through this one (rotation, restored process). The
  // caller's texts and callback are gone then, so the recreated dialog closes at once.
  constructor() : super()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      // Turning off showsDialog keeps the fragment from building a dialog with empty texts and a
      // no-op callback before it is dismissed.
      showsDialog = false
      dismiss()
    }
  }

  private var title: String = ""
  private var acceptText: String = ""
  private var cancelText: String = ""

  private var onDateSelected: (Date) -> Unit = {}

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val calendar = Calendar.getInstance()
    val year = calendar[Calendar.YEAR]
    val month = calendar[Calendar.MONTH]
    val day = calendar[Calendar.DAY_OF_MONTH]
    val datePickerDialog = DatePickerDialog(requireActivity(), this, year, month, day)
    datePickerDialog.setMessage(title)
    // The dialog is its own click listener, so the positive button reports the date through
    // onDateSet and the negative one only closes the dialog.
    datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, acceptText, datePickerDialog)
    datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, cancelText, datePickerDialog)
    return datePickerDialog
  }

  override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
    // The picker counts months from zero, so one is added to match the MM field of the pattern.
    val date = "$year${(month + 1).twoDigits()}${day.twoDigits()}"
    // If parsing yields null, the current time is passed on instead of the picked day.
    val selectedDate = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault()).parse(date) ?: Date()
    onDateSelected(selectedDate)
  }
}
