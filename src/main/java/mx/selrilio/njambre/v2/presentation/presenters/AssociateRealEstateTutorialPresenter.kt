/*
 * Presenter for the real-estate association tutorial that holds no state; its only action asks the
 * view to open the real-estate list.
 */
package mx.selrilio.njambre.v2.presentation.presenters

import mx.selrilio.njambre.v2.presentation.contracts.AssociateRealEstateTutorialContract

class AssociateRealEstateTutorialPresenter (private val view: AssociateRealEstateTutorialContract.View): AssociateRealEstateTutorialContract.Presenter{

    override fun start() {
        /** Nothing to start */
    }

    /**
     * The presenter only forwards this request to the view.
     */
    override fun onAssociateRealEstate() {
        view.goToRealEstatesList()
    }

    override fun finish() {
        /** Nothing to finish */
    }

}
