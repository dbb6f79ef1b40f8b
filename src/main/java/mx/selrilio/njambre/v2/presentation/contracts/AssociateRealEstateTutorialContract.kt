/*
 * Pairs a view that shows a title and opens the real-estates list with a presenter that handles
 * start, the associate action and finish.
 */
package mx.selrilio.njambre.v2.presentation.contracts

interface AssociateRealEstateTutorialContract {

  interface View {
    fun setTitle(title: String)
    fun goToRealEstatesList()
  }

  interface Presenter {
    fun start()
    fun onAssociateRealEstate()
    fun finish()
  }
}
