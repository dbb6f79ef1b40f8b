/*
 * Lets the user pick one agent, or all agents, and reports the choice through onAgentSelected. The
 * spinner adapter is backed by adapterList, whose entry 0 is the all-agents label, so spinner
 * position n above 0 maps to agentList[n - 1]. Agents load asynchronously from AgentRepository
 * once the view exists. On success their names are appended and the agent id passed to newInstance
 * is reselected. Apply sends DEFAULT_AGENT_ID for position 0 and dismisses.
 */
package mx.selrilio.njambre.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import mx.selrilio.njambre.R
import mx.selrilio.njambre.databinding.DialogMyPropertiesFilterBinding
import mx.selrilio.njambre.repository.AgentRepository
import mx.selrilio.njambre.v2.data.models.api.response.RealStateAgentResponse

class MyPropertiesFilterDialog : DialogFragment() {

    private var _binding: DialogMyPropertiesFilterBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by the caller before showing; a recreated dialog gets a fresh instance with this empty
     * default.
     */
    var onAgentSelected: (String) -> Unit = {  }

    /**
     * Kept in the same order as the entries of adapterList after index 0, which the position
     * arithmetic relies on.
     */
    private var agentList: List<RealStateAgentResponse> = mutableListOf()

    /**
     * Lazy because requireContext needs an attached fragment; the first use is in onViewCreated,
     * and by then adapterList is already initialized.
     */
    private val adapter by lazy {
        ArrayAdapter(requireContext(), R.layout.item_inmue_0, adapterList)
    }

    /**
     * Entry 0 is the fixed all-agents label; agent names are added after it.
     */
    private val adapterList = mutableListOf("Todos los Agentes")

    companion object {
        private const val ARG_SELECTED_AGENT_ID = "ARG_SELECTED_AGENT_ID"
        // Serves as both the default preselection and the id sent when all agents are chosen.
        const val DEFAULT_AGENT_ID = "0"

        fun newInstance(
            selectedAgentId: String = DEFAULT_AGENT_ID
        ): MyPropertiesFilterDialog {
            return MyPropertiesFilterDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_SELECTED_AGENT_ID, selectedAgentId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMyPropertiesFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        binding.agentSpinner.adapter = adapter

        binding.cancelText.setOnClickListener { dismiss() }

        binding.applyText.setOnClickListener {
            // For example, position 0 sends "0", and position 3 sends agentList[2].id.
            if (binding.agentSpinner.selectedItemPosition == 0) {
                onAgentSelected(DEFAULT_AGENT_ID)
            } else {
                onAgentSelected(agentList[binding.agentSpinner.selectedItemPosition - 1].id)
            }
            dismiss()
        }

        // Runs after the adapter is attached, so notifyDataSetChanged in the callback refreshes
        // the spinner.
        getAgents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getAgents() {
        // The cast throws a ClassCastException if the host context is not a FragmentActivity.
        AgentRepository(requireContext() as FragmentActivity).getUserAgents(
            onSuccess = { agents ->
                agentList = agents.toMutableList()

                agentList.forEach {
                    // Each label is the first and last name joined by a space.
                    adapterList.add("${it.name} ${it.lastName}")
                }
                adapter.notifyDataSetChanged()

                arguments?.getString(ARG_SELECTED_AGENT_ID)?.let { agentId ->
                    agentList.find { it.id == agentId }?.let {
                        // Add 1 for the all-agents entry. When the id is not found, the spinner
                        // stays on position 0. A dialog closed before the answer has no views.
                        _binding?.agentSpinner?.setSelection(agentList.indexOf(it) + 1)
                    }
                }
            },
            onError = { _, _ ->
                context?.let {
                    // Shown only while a context exists; once the fragment is detached, context is
                    // null and the error is dropped.
                    Toast.makeText(it, "No se pudo obtener la lista de agentes, por favor intenta nuevamente.", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun getTheme(): Int {
        return R.style.NoMarginDialog
    }
}
