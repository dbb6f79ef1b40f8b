/*
 * Shows a property's address, owner and owner phone in a full-width dialog. newInstance puts the
 * three strings into the fragment arguments, and onViewCreated reads them back from there. The
 * "whapp:" prefix is stripped from the phone for both display and dialing, and its presence
 * decides whether the phone text keeps its drawables. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package mx.selrilio.njambre.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import mx.selrilio.njambre.R
import mx.selrilio.njambre.databinding.DialogPropertyMoreInformationBinding
import mx.selrilio.njambre.v2.extensions.value
import mx.selrilio.njambre.v2.util.IntentUtils

class MorePropertyInformationDialog : DialogFragment() {

    private var _binding: DialogPropertyMoreInformationBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    companion object {
        private const val ARG_ADDRESS = "ARG_ADDRESS"
        private const val ARG_OWNER = "ARG_OWNER"
        private const val ARG_OWNER_PHONE = "ARG_OWNER_PHONE"

        fun newInstance(
            address: String,
            owner: String,
            ownerPhone: String
        ): MorePropertyInformationDialog {
            // The values go in the arguments bundle because the framework rebuilds fragments with
            // the no-argument constructor and restores only the arguments.
            return MorePropertyInformationDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_ADDRESS, address)
                    putString(ARG_OWNER, owner)
                    putString(ARG_OWNER_PHONE, ownerPhone)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPropertyMoreInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width fills the parent and height follows the content; dialog is null when the fragment
        // is not shown as a dialog, so nothing is resized then.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding.addressText.text = arguments?.getString(ARG_ADDRESS)
        binding.ownerText.text = arguments?.getString(ARG_OWNER)
        // For example, "whapp:12345" displays as "12345", and a value without the prefix displays
        // unchanged.
        binding.ownerPhoneText.text = arguments?.getString(ARG_OWNER_PHONE)?.replace("whapp:", "")
        // Numbers without the "whapp:" prefix show no icon
        if (arguments?.getString(ARG_OWNER_PHONE).value().contains("whapp:").not()) {
            // Zero for all four positions clears any drawable the layout set on the phone text.
            binding.ownerPhoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        binding.ownerPhoneText.setOnClickListener {
            // The number is read again from the arguments at click time and stripped the same way,
            // so the dialed text matches the displayed text.
            IntentUtils.dialPhone(
                requireActivity(),
                arguments?.getString(ARG_OWNER_PHONE).value().replace("whapp:", "")
            )
        }

        binding.closeText.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment holds no reference to them while it outlives its view.
        _binding = null
    }

    override fun getTheme(): Int {
        return R.style.NoMarginDialog
    }
}
