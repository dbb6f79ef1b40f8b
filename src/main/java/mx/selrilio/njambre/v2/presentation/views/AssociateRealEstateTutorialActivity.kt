/*
 * Tutorial screen that inflates its layout through view binding, sets the action-bar title and
 * makes one layout clickable. The click goes to a presenter created lazily with this activity as
 * its view. The presenter then calls back into goToRealEstatesList, which opens Inmos and closes
 * this screen. The presenter's start runs after the views are set up, and its finish runs before
 * super.onDestroy().
 */
package mx.selrilio.njambre.v2.presentation.views

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import mx.selrilio.njambre.R
import mx.selrilio.njambre.activities.Inmos
import mx.selrilio.njambre.databinding.ActivityAssociateRealestateBinding
import mx.selrilio.njambre.v2.presentation.contracts.AssociateRealEstateTutorialContract
import mx.selrilio.njambre.v2.presentation.presenters.AssociateRealEstateTutorialPresenter

class AssociateRealEstateTutorialActivity : AppCompatActivity(), AssociateRealEstateTutorialContract.View {

    companion object {
        fun launch(origin: AppCompatActivity) {
            origin.startActivity(Intent(origin, AssociateRealEstateTutorialActivity::class.java))
        }
    }

    private lateinit var binding: ActivityAssociateRealestateBinding

    /**
     * The click lambda does not touch this property, so it is first built when onCreate calls
     * presenter.start().
     */
    private val presenter: AssociateRealEstateTutorialContract.Presenter by lazy {
        AssociateRealEstateTutorialPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssociateRealestateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        presenter.start()
    }

    override fun onDestroy() {
        presenter.finish()
        super.onDestroy()
    }

    /**
     * The title is dropped when the activity has no support action bar.
     */
    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun goToRealEstatesList() {
        Inmos.launch(this, true)
        // Finishing here removes the tutorial from the back stack once the list is opened.
        finish()
    }

    private fun initViews() {
        setTitle(
            title = getString(R.string.associate_re_title)
        )
        binding.linearLyAssociate.setOnClickListener {
            presenter.onAssociateRealEstate()
        }
    }

}
