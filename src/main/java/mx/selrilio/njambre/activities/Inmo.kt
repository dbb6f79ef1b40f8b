/*
 * Shows one real-estate agency, with its contact details and logo at the top and a paged,
 * searchable list of its listings below. onCreate starts three separate HTTP requests. The agency
 * record fills the header through setData, the listing pages fill fullListJson, filteredListJson
 * and the adapter through getProps, and the property types enable the filter dialog. Sorting, the
 * filter dialog and pull-down refresh all reset currentPage to 1 and call getProps again, while
 * pull-up asks for the next page. Query parameters live in getParams, and some values in
 * getRequest plus all of postRequest go into the POST body. The like menu item saves or clears
 * this agency as the associate in private preferences.
 */
package mx.selrilio.njambre.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import java.util.Locale
import mx.selrilio.njambre.R
import mx.selrilio.njambre.databinding.ActivityInmoBinding
import mx.selrilio.njambre.dialogs.FiltersDialog
import mx.selrilio.njambre.network.AppHttpClient
import mx.selrilio.njambre.util.AppLog
import mx.selrilio.njambre.v2.extensions.openUrl
import mx.selrilio.njambre.v2.extensions.setTextFromHtml
import mx.selrilio.njambre.v2.presentation.adapters.PropertyAdapter
import mx.selrilio.njambre.v2.presentation.models.PropertyDto
import mx.selrilio.njambre.v2.util.IntentUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Inmo : AppCompatActivity(), PropertyAdapter.PropertyListener {

    /**
     * Private preferences holding the associate agency's id, name and logo URL under the
     * SETTING_ASSOCIATE_* keys; opened on first access.
     */
    private val settings: SharedPreferences by lazy {
        getSharedPreferences("C4tInm081L", Context.MODE_PRIVATE)
    }

    lateinit var binding: ActivityInmoBinding

    /**
     * The first element of the array the agency request returns; null until that request succeeds,
     * so the email and phone click handlers do nothing before then.
     */
    private var realState: JSONObject? = null
    /**
     * Property types from their own request; displayFilterDialog does nothing while this is null.
     */
    private var realStateTypeList: JSONArray? = null
    lateinit var adapter: PropertyAdapter

    // Filter parameters
    var postRequest = RequestParams()
    /**
     * Filter values set by FiltersDialog; only vr, words, min and max are copied from it into each
     * POST body, and pull-down refresh keeps it.
     */
    var getRequest = RequestParams()
    /**
     * Query-string parameters for the listing URL. idu and pag are set on every getProps call and
     * orden by getPropsByOrder; the same object is reused, so a chosen order stays for later pages
     * and refreshes.
     */
    private var getParams = RequestParams()

    // Pagination
    var currentPage = 1
    /**
     * Every listing loaded so far across pages; the search always filters from this list.
     */
    var fullListJson = ArrayList<JSONObject>()
    /**
     * The listings the search currently shows, handed to SearchMap by the floating button; page
     * loads append to it too.
     */
    var filteredListJson = ArrayList<JSONObject>()
    /**
     * Index 2 of the inflated menu, assigned in onCreateOptionsMenu, so setLikeIconStatus must not
     * run before the menu exists.
     */
    private lateinit var menuLike: MenuItem

    /**
     * The three requests are started back to back without waiting, and their answers can arrive in
     * any order. initViews must run before getProps because the listing callbacks use the adapter
     * it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInmoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar()
        initViews()
        getRealStateInformation()
        getProps(postRequest, currentPage)
        getPropertyTypes()
    }

    /**
     * Back first collapses an open search field; only a second back leaves the activity.
     */
    override fun onBackPressed() {
        if (!binding.searchView.isIconified) {
            binding.searchView.isIconified = true
        } else super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_realestate, menu)
        menuLike = menu.getItem(2)
        // The item shows only when the launcher passed EXTRA_WITH_ASSOCIATE_OPTION as true and
        // either this agency is already the associate or no associate id is saved, so a different
        // saved agency cannot be replaced from here.
        menuLike.isVisible = (getLikeStatus()
            || settings.getString(SETTING_ASSOCIATE_KEY_ID, "") == "")
            && intent?.getBooleanExtra(EXTRA_WITH_ASSOCIATE_OPTION, false) == true
        setLikeIconStatus(getLikeStatus())
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this@Inmo.onBackPressed()
                return true
            }
            // Each sort item passes a field name and a direction joined by an already encoded
            // space (%20) to getPropsByOrder.
            R.id.action_reciente -> {
                getPropsByOrder("f_edicion%20DESC")
                return true
            }
            R.id.action_antiguo -> {
                getPropsByOrder("f_edicion%20ASC")
                return true
            }
            R.id.action_mame -> {
                getPropsByOrder("precio%20DESC")
                return true
            }
            R.id.action_mema -> {
                getPropsByOrder("precio%20ASC")
                return true
            }
            R.id.action_filtre -> {
                displayFilterDialog()
                return true
            }
            // Toggles the saved association and its icon; this branch has no return, so the item
            // also reaches super.onOptionsItemSelected.
            R.id.action_like -> {
                val isAssociated = getLikeStatus()
                setLikeStatus(!isAssociated)
                setLikeIconStatus(!isAssociated)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * True only when the saved associate id equals this activity's EXTRA_ID; a missing extra is
     * null and does not match the stored string.
     */
    private fun getLikeStatus(): Boolean {
        return settings.getString(SETTING_ASSOCIATE_KEY_ID, "") == intent?.getStringExtra(EXTRA_ID)
    }

    private fun setLikeIconStatus(isAssociate: Boolean) {
        if (isAssociate) {
            menuLike.setIcon(R.drawable.ic_favorite_white_24dp)
        } else {
            menuLike.setIcon(R.drawable.ic_favorite_border_white_24dp)
        }
    }

    /**
     * Saving copies this agency's id, name and logo URL from the intent. Clearing writes empty
     * strings to all three keys instead of removing them, which onCreateOptionsMenu reads as no
     * associate. apply() writes in the background.
     */
    private fun setLikeStatus(isAssociate: Boolean) {
        val id = if (isAssociate) intent?.getStringExtra(EXTRA_ID) ?: "" else ""
        val name = if (isAssociate) intent?.getStringExtra(EXTRA_NAME) ?: "" else ""
        val logoUrl = if (isAssociate) intent?.getStringExtra(EXTRA_LOGO_URL) ?: "" else ""

        settings.edit()
            .putString(SETTING_ASSOCIATE_KEY_ID, id)
            .putString(SETTING_ASSOCIATE_KEY_NAME, name)
            .putString(SETTING_ASSOCIATE_KEY_LOGO_URL, logoUrl)
            .apply()
    }

    /**
     * Opens the detail screen for the tapped listing by its id.
     */
    override fun onPropertyClickListener(item: PropertyDto) {
        Prop.launch(this@Inmo, item.id)
    }

    /**
     * Fills the header from realState and does nothing while it is null; only the agency response
     * calls it.
     */
    private fun setData() {
        realState?.also {
            binding.textViewPhone.setTextFromHtml("<strong>Teléfono:</strong>" + it.optString("telefono1"))
            binding.textViewEmail.setTextFromHtml("<strong>Email:</strong> " + it.optString("email"))
            binding.textViewLocation.setTextFromHtml(
                "<strong>Ubicación:</strong> " + it.optString("calle") + ", " +
                    it.optString("num_ext") + " " +
                    it.optString("num_int") + ", " +
                    it.optString("colonia") + ", " +
                    it.optString("municipio") + ", " +
                    it.optString("nombre_estado") + ", C.P." +
                    it.optString("codigo_postal")
            )
            binding.textViewDescription.setTextFromHtml("<strong>Descripción:</strong> " + it.optString("descripcion_inmob"))

            // Each extra number becomes a tappable row in linearLayoutPhoneContainer;
            // inflatePhoneView skips empty ones, and a tap dials that row's own number.
            it.optString("telefono2").also { phone ->
                inflatePhoneView(phone, binding.linearLayoutPhoneContainer) {
                    dialPhoneNumber(phone)
                }
            }

            it.optString("telefono3").also { phone ->
                inflatePhoneView(phone, binding.linearLayoutPhoneContainer) {
                    dialPhoneNumber(phone)
                }
            }

            it.optString("telefono4").also { phone ->
                inflatePhoneView(phone, binding.linearLayoutPhoneContainer) {
                    dialPhoneNumber(phone)
                }
            }

            // With no extra number at all the whole extra-phones block is hidden; nothing here
            // makes it visible again.
            if (it.optString("telefono2").isEmpty() &&
                it.optString("telefono3").isEmpty() &&
                it.optString("telefono4").isEmpty()
            ) {
                binding.linearLayoutPhones.visibility = View.GONE
            }

            // A social link gets white text and a click handler only when present; otherwise the
            // view keeps its layout color and has no handler.
            if (it.optString("facebook").isNotEmpty()) {
                binding.textViewFacebook.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                binding.textViewFacebook.setOnClickListener { _ ->
                    Uri.parse(it.optString("facebook")).openUrl(this)
                }
            }

            if (it.optString("twitter").isNotEmpty()) {
                binding.textViewTwitter.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                binding.textViewTwitter.setOnClickListener { _ ->
                    Uri.parse(it.optString("twitter")).openUrl(this)
                }
            }

            // optInt gives 0 for a missing or non-numeric "ampi", which hides the logo.
            if (it.optInt("ampi") == 1) {
                binding.imageViewLogoAmpi.visibility = View.VISIBLE
            } else binding.imageViewLogoAmpi.visibility = View.GONE
        }
    }

    /**
     * Loads the agency record by EXTRA_ID behind a progress dialog.
     */
    private fun getRealStateInformation() {
        val base = "https://realty-api.example/api/v1/inmobiliaria/"
        val id = intent.extras?.getString(EXTRA_ID, "")
        val url = base + id
        AppLog.debug(this@Inmo, url)

        AppHttpClient().get(url, object : AsyncHttpResponseHandler() {

            // The dialog appears as soon as this handler object is built, before the request is
            // sent, and both onSuccess and onFailure dismiss it.
            var loadingDialog: ProgressDialog =
                ProgressDialog.show(
                    this@Inmo,
                    "",
                    "Cargando información, espera un momento por favor ...",
                    true
                )

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                response?.also {
                    AppLog.debug(this, String(it))
                    try {

                        // Only the first array element is used; an empty array leaves realState
                        // null and the header blank.
                        JSONArray(String(it)).also { jArray ->

                            if (jArray.length() > 0) {
                                realState = jArray.getJSONObject(0)
                                setData()
                            }

                        }

                    } catch (e: JSONException) {
                        AppLog.error(this, e.message, e)
                    }
                }
                // Sits outside the try, so a malformed body still closes the dialog.
                loadingDialog.dismiss()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                errorResponse: ByteArray?,
                e: Throwable?
            ) {
                loadingDialog.dismiss()
            }

        })
    }

    private fun initViews() {
        // The adapter starts empty; getProps and the search fill its list and then notify it.
        adapter = PropertyAdapter(arrayListOf(), this@Inmo)
        binding.recyclerProperties.apply {
            layoutManager = LinearLayoutManager(this@Inmo)
            setHasFixedSize(true)
            adapter = this@Inmo.adapter
        }

        // Enables the pull-up gesture that calls onRefreshLoadMore.
        binding.materialRefreshLayout.setLoadMore(true)

        // Hidden here and shown 500 ms later by the Handler at the end of initViews.
        binding.floatingActionButton.hide()
        binding.floatingActionButton.setOnClickListener {
            // Passes filteredListJson, so the map shows the same listings as the list.
            SearchMap.launch(this@Inmo, filteredListJson)
        }

        binding.textViewEmail.setOnClickListener {
            realState?.also {
                sendEmail(it.optString("email"))
            }
        }

        binding.textViewPhone.setOnClickListener {
            realState?.also {
                dialPhoneNumber(it.optString("telefono1"))
            }
        }

        binding.searchView.setOnSearchClickListener {
            binding.textSearch.visibility = View.GONE
        }

        // Returning false lets SearchView run its default close behavior after the label is
        // restored.
        binding.searchView.setOnCloseListener {
            binding.textSearch.visibility = View.VISIBLE
            false
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling, since filtering
            // already happens on every change.
            override fun onQueryTextSubmit(input: String): Boolean {
                return false
            }

            override fun onQueryTextChange(input: String): Boolean {
                // Matching ignores case: "Casa" becomes "casa" and matches a title "Casa centro".
                // An empty query restores the whole fullListJson without filtering.
                val query = input.lowercase(Locale.getDefault())

                (if (query == "") fullListJson else fullListJson
                    .filter {
                        // A listing matches when its title, code or price contains the query as a
                        // substring, so "150" matches the price "1500000".
                        it.getString("titulo").lowercase(Locale.getDefault()).contains(query) ||
                            it.getString("codigo").lowercase(Locale.getDefault()).contains(query) ||
                            it.getString("precio").lowercase(Locale.getDefault()).contains(query)
                    })
                    .run {
                        // The map button shows what the search shows.
                        filteredListJson.clear()
                        filteredListJson.addAll(this)
                        // The adapter list is rebuilt from the JSON items on every change, not
                        // filtered in place.
                        adapter.list.clear()
                        adapter.list.addAll(map { item ->
                            getPropertyDtoFromJson(item)
                        })
                        adapter.notifyDataSetChanged()
                    }

                return true
            }

        })

        binding.linearActionSearch.setOnClickListener {
            binding.searchView.isIconified = false
        }

        binding.materialRefreshLayout.setMaterialRefreshListener(object :
            MaterialRefreshListener() {
            // Pull-down starts over at page 1 with an empty POST body, while the getRequest
            // filters and the order in getParams stay.
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Initial values
                currentPage = 1
                postRequest = RequestParams()

                getProps(postRequest, currentPage)
            }

            // The ++ raises currentPage before the request, so the field already names the page
            // being loaded; onFailure steps it back.
            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                // Current page plus one (+1)
                getProps(postRequest, ++currentPage)
            }
        })

        // A missing logo extra gives an empty path, so the request goes to the bare host.
        loadRealStateLogo(intent?.extras?.getString(EXTRA_LOGO_URL) ?: "")
        // Handler() binds to the calling thread's Looper, which is the main thread here.
        Handler().postDelayed({
            binding.floatingActionButton.show()
        }, 500)
    }

    private fun setActionBar() {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            // The title is EXTRA_NAME, or null when launched without extras.
            title = intent?.extras?.getString(EXTRA_NAME, "")
        }
    }

    /**
     * A failure is ignored, leaving realStateTypeList null and the filter item inactive.
     */
    private fun getPropertyTypes() {
        val url = "https://realty-api.example/api/v1/tipoInmueble"
        AppLog.debug(this@Inmo, url)

        AppHttpClient().get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, bytes: ByteArray?) {
                bytes?.also {
                    AppLog.debug(this, String(it))
                    try {
                        realStateTypeList = JSONArray(String(it))
                    } catch (e: JSONException) {
                        AppLog.error(this, e.message, e)
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {

            }
        })
    }

    /**
     * Requests one page of listings. For page 2, pag becomes "2-500", so the query carries idu
     * with this agency's id and pag=2-500.
     */
    fun getProps(postParams: RequestParams, page: Int) {
        val id = intent.extras?.getString(EXTRA_ID, "")
        getParams.put("idu", id)
        getParams.put("pag", "$page-${PAGE_LIMIT}")

        // Copies postParams through its string form into a new RequestParams, so the filter values
        // added below go only into this request and never into postRequest.
        val requestParams = RequestParams(stringToMap(postParams.toString()))

        // Only these four dialog values move from getRequest into the POST body; other getRequest
        // keys are not sent.
        if (getRequest.has("vr"))
            requestParams.put("vr", getFromRequestParams(getRequest, "vr"))
        if (getRequest.has("words"))
            requestParams.put("words", getFromRequestParams(getRequest, "words"))
        if (getRequest.has("min"))
            requestParams.put("min", getFromRequestParams(getRequest, "min"))
        if (getRequest.has("max"))
            requestParams.put("max", getFromRequestParams(getRequest, "max"))

        // The string form of getParams becomes the query string.
        val realStatesUrl = "https://realty-api.example/api/v1/inmuebles/Inmobiliaria?$getParams"

        AppLog.debug(this@Inmo, "$realStatesUrl | POST: $requestParams")
        AppHttpClient().post(realStatesUrl, requestParams, object : AsyncHttpResponseHandler() {
            // onStart runs before the request goes out. Clearing here for page 1 makes a new sort,
            // filter or refresh replace the list, while later pages append.
            override fun onStart() {
                if (page == 1) {
                    // A first page starts a fresh result set
                    fullListJson.clear()
                    filteredListJson.clear()
                    adapter.clear()
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                AppLog.debug(this, String(response))
                try {
                    // Each element is appended to all three lists in the same order; an empty
                    // array adds nothing, so pull-up past the last page just ends its indicator.
                    JSONArray(String(response)).also {
                        val max = it.length() - 1
                        for (i in 0..max) {
                            val item = it.getJSONObject(i)

                            fullListJson.add(item)
                            filteredListJson.add(item)
                            adapter.list.add(getPropertyDtoFromJson(item))
                        }
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    AppLog.error(this, e.message, e)
                }

                // Both indicators are stopped because the same callback serves pull-down and
                // pull-up.
                binding.materialRefreshLayout.finishRefresh()
                binding.materialRefreshLayout.finishRefreshLoadMore()
            }

            // Headers and body are null when no answer came (no network, timeout).
            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                errorResponse: ByteArray?,
                e: Throwable?
            ) {
                // Example: page 3 fails, currentPage becomes 2, and the next pull-up's
                // ++currentPage asks for 3 again; a failed page 1 leaves 0, so the next pull-up
                // asks for page 1.
                binding.materialRefreshLayout.finishRefresh()
                binding.materialRefreshLayout.finishRefreshLoadMore()
                // The next pull-up asks for the failed page again.
                currentPage = page - 1
            }

            // Stops the spinners while the client sends the request again.
            override fun onRetry(retryNo: Int) {
                binding.materialRefreshLayout.finishRefresh()
                binding.materialRefreshLayout.finishRefreshLoadMore()
            }
        })
    }

    /**
     * Reads one value back out of the encoded form of a RequestParams. The key is matched whole,
     * at the start or after a '&', so "min" is not found inside "words=minimo". The start index
     * skips the key and its '=' sign, and the value runs to the next '&' or to the end. For
     * example, with "&vr=3&words=casa" and key "words", the index is 5 + 5 + 2 = 12, which gives
     * "casa". Callers check has() first, so the key is present.
     */
    private fun getFromRequestParams(params: RequestParams, key: String): String {
        val encoded = "&$params"
        val index = encoded.indexOf("&$key=") + key.length + 2
        return encoded.substring(index).run {
            if (contains("&")) substring(0, indexOf("&"))
            else this
        }
    }

    /**
     * Turns "k=v&k2=v2" text into a map, e.g. "vr=3&tipo=2" gives {vr=3, tipo=2}. An empty source
     * gives an empty map, and a repeated key keeps its last value.
     */
    private fun stringToMap(source: String): Map<String, String> {
        val map = HashMap<String, String>()

        if (!TextUtils.isEmpty(source)) {
            source.split("&").forEach { element ->
                element.split("=").also {
                    try {
                        map.put(it[0], it[1])
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        map.put(it[0], "")
                    }
                }
            }
        }

        return map
    }

    /**
     * Adds one phone row only for a non-empty value. A value containing "whapp:" gets the
     * item_tel_wh layout and others item_tel, and the prefix is removed from the shown text.
     * Inflating with a null parent means the layout root's layout_ attributes are not applied, and
     * addView then uses the container's default layout params.
     */
    private fun inflatePhoneView(phoneData: String, container: ViewGroup, clickAction: () -> Unit) {
        if (phoneData.isNotEmpty()) {
            val view: TextView = if (phoneData.contains("whapp:")) {
                layoutInflater.inflate(R.layout.item_tel_wh, null) as TextView
            } else {
                layoutInflater.inflate(R.layout.item_tel, null) as TextView
            }

            view.text = phoneData.replace("whapp:", "")
            view.setOnClickListener { clickAction() }
            container.addView(view)
        }
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission and the
     * user still presses call. "whapp:123" becomes "tel:123", and empty input does nothing.
     */
    private fun dialPhoneNumber(phoneData: String) {
        if (phoneData.isNotEmpty()) {
            startActivity(
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:" + phoneData.replace("whapp:", ""))
                }
            )
        }
    }

    /**
     * Hands the address, a subject and a footer body to IntentUtils.shareItByEmail; an empty
     * address does nothing.
     */
    private fun sendEmail(emailData: String) {
        if (emailData.isNotEmpty()) {
            IntentUtils.shareItByEmail(
                this,
                "Send Email",
                emailData,
                "Contacto - Android APP",
                "\n\n\n\n\nEnviado desde Inmoapp Android APP."
            )
        }
    }

    /**
     * The logo path is relative to the API host. The white placeholder shows until Glide
     * cross-fades the image in, scaled with fitCenter.
     */
    private fun loadRealStateLogo(logoPath: String) {
        val logoUrl = "https://realty-api.example/$logoPath"
        val options = RequestOptions()
            .fitCenter()
            .placeholder(android.R.color.white)
        Glide.with(this)
            .load(logoUrl)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imageViewLogo)
    }

    /**
     * Removes any orden from getRequest, puts the new order into getParams, and reloads from page
     * 1 with the current filters.
     */
    private fun getPropsByOrder(orderType: String) {
        if (getRequest.has("orden")) getRequest.remove("orden")
        getParams.put("orden", orderType)
        currentPage = 1
        getProps(postRequest, currentPage)
    }

    /**
     * The filter item does nothing until property types have loaded.
     */
    private fun displayFilterDialog() {
        realStateTypeList?.let {
            object : FiltersDialog(this@Inmo, it, 2, getRequest, postRequest) {
                /**
                 * On confirm the dialog's params replace both filter sets, and the list reloads
                 * from page 1.
                 */
                override fun setParamsOk(
                    getP: RequestParams,
                    postP: RequestParams,
                    dialog: FiltersDialog
                ) {
                    this@Inmo.postRequest = postP
                    this@Inmo.getRequest = getP
                    dialog.dismiss()
                    this@Inmo.currentPage = 1
                    this@Inmo.getProps(this@Inmo.postRequest, this@Inmo.currentPage)
                }
            }.apply {
                setInmoId(intent.extras?.getString(EXTRA_ID, ""))
            }.show()
        }
    }

    /**
     * optString gives "" for missing keys, so the only field that can be null is the agency flag,
     * which is null for any value other than "1" or "0", including a missing one.
     */
    fun getPropertyDtoFromJson(item: JSONObject): PropertyDto {
        return PropertyDto(
            item.optString("id_publicacion"),
            item.optString("titulo"),
            item.optString("precio"),
            item.optString("descripcion"),
            when (item.optString("inmobiliaria")) {
                "1" -> true
                "0" -> false
                else -> null
            },
            item.optString("nom_inmob"),
            item.optString("nombre"),
            item.optString("codigo"),
            item.optString("foto1"),
            // The operation code as NewProp reads it: a furnished listing gives "3".
            if (item.optString("amueblado") == "1") "3" else item.optString("venta_renta")
        )
    }

    /**
     * PAGE_LIMIT is the page size sent after the dash in pag. The settings keys are public, so
     * code outside this class can read the saved associate.
     */
    companion object {
        // Request params
        private const val PAGE_LIMIT = 500

        // Intent extras
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_NAME = "EXTRA_NAME"
        private const val EXTRA_LOGO_URL = "EXTRA_LOGO_URL"
        private const val EXTRA_WITH_ASSOCIATE_OPTION = "EXTRA_WITH_ASSOCIATE_OPTION"

        // Settings
        const val SETTING_ASSOCIATE_KEY_ID = "ASSOCIATE_REALESTATE_ID"
        const val SETTING_ASSOCIATE_KEY_NAME = "ASSOCIATE_REALESTATE_NAME"
        const val SETTING_ASSOCIATE_KEY_LOGO_URL = "ASSOCIATE_REALESTATE_LOGO_URL"

        /**
         * Starts this activity for one agency; withAssociateOption defaults to false, which keeps
         * the like item hidden.
         */
        fun launch(
            origin: AppCompatActivity,
            id: String,
            name: String,
            logoUrl: String,
            withAssociateOption: Boolean = false
        ) {
            Intent(origin, Inmo::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_NAME, name)
                putExtra(EXTRA_LOGO_URL, logoUrl)
                putExtra(EXTRA_WITH_ASSOCIATE_OPTION, withAssociateOption)
            }.run { origin.startActivity(this) }
        }
    }
}
