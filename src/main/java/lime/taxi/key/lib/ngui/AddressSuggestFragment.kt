/*
 * Shows a search box over a list of address suggestions and turns the user's pick into an address
 * on the shared address provider. Each text change goes to filterSuggestions, which waits
 * searchDelay and then submits a SuggestResultTask. onTaskResult either shows those results or,
 * when the query names a known street followed by more text, submits an UlicaResultTask for that
 * street's buildings. Taps go through selectItem, which either narrows the search (city, street)
 * or stores an address and moves on through openAddressBuilder. selectedCity, selectedUlicaId and
 * requestId carry the search state between these steps.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import java.util.regex.Pattern
import lime.taxi.key.id31.R
import lime.taxi.key.lib.dao.addressbase.City
import lime.taxi.key.lib.dao.addressbase.Ulica
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.AddressListItem2
import lime.taxi.key.lib.ngui.address.BuildingAddressItem
import lime.taxi.key.lib.ngui.address.CityAddress
import lime.taxi.key.lib.ngui.address.StreetAddressItem
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.items.BuildingListItem
import lime.taxi.key.lib.ngui.address.items.CityListItem
import lime.taxi.key.lib.ngui.address.items.StreetListItem
import lime.taxi.key.lib.ngui.address.items.UlicaListItem
import lime.taxi.key.lib.ngui.messages.ErrorMessages
import lime.taxi.key.lib.service.tasks.SuggestResultTask
import lime.taxi.key.lib.service.tasks.UlicaResultTask

class AddressSuggestFragment: BaseFragment() {

    /**
     * Null until a city item is tapped; once set, searches run even for empty text and the city is
     * passed to every SuggestResultTask.
     */
    var selectedCity: City? = null
        private set
    /**
     * Id of the latest SuggestResultTask; suggest results carrying any other id are ignored, so
     * answers to superseded queries are dropped.
     */
    private var requestId: Int? = null
    /**
     * Street picked by tap or detected from the query text; cleared when the query stops starting
     * with that street's name plus a space.
     */
    private var selectedUlicaId: Int? = null
    /**
     * Parsed from a string resource with toInt, so a non-numeric value throws in onCreateView.
     */
    private var minChars: Int = 0
    lateinit var addressProvider: AddressProvider
    lateinit var lvSuggestList: ListView
    lateinit var edSearch: SearchView
    lateinit var tvEmpty: TextView

    /**
     * Only showSuggestions changes this list, clearing and refilling it before notifying the
     * adapter.
     */
    val suggestList = ArrayList<AddressListItem2>()
    private val handler = Handler()
    /**
     * Row ids are simply positions; rows are built by ListItemWidget, which receives convertView
     * for reuse.
     */
    var adapter: BaseAdapter = object : BaseAdapter() {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.newInstance(activity, getSuggestItem(position), convertView)
        }

        override fun getCount(): Int {
            return suggestList.size
        }

        override fun getItem(position: Int): Any {
            return getSuggestItem(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun getSuggestItem(position: Int): AddressListItem2 {
            return suggestList[position]
        }
    }
        private set

    private var queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String): Boolean {
            return false
        }

        // Every keystroke restarts the debounce in filterSuggestions; returning false leaves
        // default handling in place.
        override fun onQueryTextChange(s: String): Boolean {
            filterSuggestions(s)
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.frmsuggestulicaorplace, container, false)
        minChars = activity.resources.getString(R.string.search_min_characters).toInt()
        // Each new view starts with no city chosen, even if the fragment instance is reused.
        selectedCity = null
        addressProvider = appComponent.components.addressProvider
        val searchText = arguments.getString(filterTextKey)
        lvSuggestList = view.findViewById(R.id.address_list) as ListView
        lvSuggestList.adapter = adapter
        lvSuggestList.setOnItemClickListener { parent, v, position, id ->
            selectItem(adapter.getItem(position) as AddressListItem2)
        }
        tvEmpty = view.findViewById(R.id.tvEmpty) as TextView
        edSearch = view.findViewById(R.id.edtSearch) as SearchView
        edSearch.setIconifiedByDefault(false)
        edSearch.setOnQueryTextListener(queryListener)
        // The initial text comes from the arguments set in newInstance; with no text, an empty
        // filter either searches within a city or shows the hint.
        if (searchText != null) {
            edSearch.setQuery(searchText, false)
            filterSuggestions(searchText)
        } else {
            filterSuggestions("")
        }
        return view
    }

    override fun getTitle(): String {
        return appComponent.components.addressProvider.origin.title
    }

    fun filterSuggestions(s: String?) {
        val searchText = (s ?: "").trim { it <= ' ' }
        // Passing null removes every pending post, so only the last call within searchDelay
        // reaches the task.
        handler.removeCallbacksAndMessages(null)
        if (selectedCity != null || searchText.length >= minChars) {
            handler.postDelayed({
                // The id is stored when the delayed block runs, not when it is posted.
                // numberPattern removes a space, digits and the rest, so "Lenina 12a" is sent as
                // "Lenina".
                requestId = submitSilently(SuggestResultTask(
                        searchText.replace(numberPattern.toRegex(), ""),
                        selectedCity))}, searchDelay.toLong())
        } else {
            // Too short and no city: show an empty list at once, which shows the minimum-length
            // hint.
            showSuggestions(arrayListOf(), false)
        }
    }

    fun selectItem(item: AddressListItem2) {
        var address: Address? = null
        // A title equal to the selected city's name yields a CityAddress, unless a later branch
        // sets address from an Address, building or street item.
        if (selectedCity != null && item.titleText.equals(selectedCity!!.name)) {
            address = CityAddress(selectedCity!!, null)
        }
        if (item is Address) {
            address = item
        } else if (item is CityListItem) {
            selectedCity = AddressCityDBHelper.getInstance().getCityById(item.cityRef!!.idx)
            filterSuggestions("")
        } else if (item is UlicaListItem) {
            // The listener is detached so setQuery does not start another filter; the trailing
            // space means a house number typed next follows the name after a space, as
            // onTaskResult expects.
            edSearch.setOnQueryTextListener(null)
            edSearch.setQuery(item.ulicaRef.name + " ", false)
            edSearch.setOnQueryTextListener(queryListener)
            selectedUlicaId = item.ulicaRef.idx
            // An empty filter asks for all buildings of the street; its result is handled whatever
            // its task id.
            submitSilently(UlicaResultTask("", item.ulicaRef.idx))
        } else if (item is BuildingListItem) {
            address = BuildingAddressItem(item.getBuilding()!!, null)
        } else if (item is StreetListItem) {
            address = StreetAddressItem(item.getStreet()!!, null)
        }
        if (address != null) {
            addressProvider.setAddress(address)
            openAddressBuilder()
        }
    }

    fun openAddressBuilder() {
        val nextFragment = addressProvider.nextFragment
        // With no next fragment the host activity must be a frmRedirect, or the cast throws.
        if (nextFragment != null) {
            replaceFragment(nextFragment)
        } else {
            (activity as frmRedirect).navigateTo(addressProvider.origin.returnScreen)
        }
    }

    fun showSuggestions(list: List<AddressListItem2>?, addCityItem: Boolean) {
        suggestList.clear()
        val city = selectedCity
        if (city != null) {
            // The city row appears only for a city with a nonzero latitude and only for suggest
            // results. If those results are an empty list, the city is chosen at once and the
            // fragment moves on.
            if (city.latitude != 0.0 && addCityItem) {
                if (list != null && list.size == 0) {
                    addressProvider.setAddress(CityAddress(city, null))
                    openAddressBuilder()
                } else {
                    suggestList.add(CityAddress(city, null).newItem())
                }
            }
        }
        if (list != null) {
            suggestList.addAll(list)
        }
        adapter.notifyDataSetChanged()
        if (suggestList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            // Hint choice: with minChars 3 and the query "ab", the hint shows the minimum length;
            // a query of 3 or more characters that finds nothing shows the not-found text.
            if (edSearch.query != null && edSearch.query.toString().trim { it <= ' ' }.length < minChars) {
                if (minChars > 1) {
                    tvEmpty.text = String.format(getString(R.string.suggest_ulicaplace_empty_hint_1), minChars)
                } else {
                    tvEmpty.setText(R.string.suggest_ulicaplace_empty_hint_2)
                }
            } else {
                tvEmpty.setText(R.string.suggest_ulicaplace_notfound)
            }
            lvSuggestList.visibility = View.INVISIBLE
        } else {
            tvEmpty.visibility = View.GONE
            lvSuggestList.visibility = View.VISIBLE
            // The list jumps back to the top so new results are seen from their first row.
            lvSuggestList.smoothScrollToPositionFromTop(0, 0, 0)
        }
    }

    override fun onTaskResult(taskId: Int, task: Runnable) {
        if (task is SuggestResultTask && requestId != null && taskId == requestId!!) {
            val results = task.getResults()
            if (results != null) {
                // Street detection runs only for text like "word 12" and only when no street is
                // selected yet.
                if (matchesQueryPattern(edSearch.query.toString()) && selectedUlicaId == null) {
                    selectedUlicaId = findUlicaIdMatch(results)
                }
                var ulica: Ulica? = null
                // The selected street counts only if it appears in the current results.
                if (selectedUlicaId != null) {
                    ulica = findSelectedUlica(results)
                }
                if (results.size > 0 && ulica != null) {
                    val query = edSearch.query.toString().replace(",", "").toLowerCase()
                    val trimmedQuery = query.trim { it <= ' ' }
                    val ulicaLowerName = ulica.name.toLowerCase()
                    // The query is the selected street followed by more text: look up buildings of that street
                    if (trimmedQuery.contains(ulicaLowerName) && query.replace(ulica.name.toLowerCase(), "").startsWith(" ")) {
                        // Example: query "lenina 12" with street "Lenina" leaves "12" as the
                        // building filter. Without the space after the street name, the remainder
                        // does not start with " " and the street selection is dropped.
                        val searchTextRemainder = query.replace(ulica.name.toLowerCase(), "").trim { it <= ' ' }
                        submitSilently(UlicaResultTask(searchTextRemainder, ulica.idx))
                        return
                    } else {
                        // The remainder no longer follows the street name, so the street is
                        // dropped and the plain results are shown.
                        selectedUlicaId = null
                    }
                }
                showSuggestions(results, true)
            } else {
                ErrorMessages.show(view, R.string.app_error_common)
            }
        }
        // Building results are shown whatever their task id and are never merged with a city row.
        if (task is UlicaResultTask) {
            val taskResults = task.getResults()
            if (taskResults != null) {
                val list = ArrayList<AddressListItem2>()
                list.addAll(taskResults)
                showSuggestions(list, false)
            } else {
                ErrorMessages.show(view, R.string.app_error_common)
            }
        }
        super.onTaskResult(taskId, task)
    }

    /**
     * The query is lowercased and trimmed with its house number removed. The first street whose
     * lowercased, trimmed name equals that text wins.
     */
    fun findUlicaIdMatch(listItems: List<AddressListItem2>): Int? {
        for (item in listItems) {
            if (item is UlicaListItem) {
                val ulica = item.ulicaRef
                val searchString = edSearch.query.toString().replace(numberPattern.toRegex(), "").toLowerCase().trim { it <= ' ' }
                // Only exact equality counts, so "lenin 5" does not match a street named "Lenina".
                if (ulica.name.toLowerCase().trim { it <= ' ' } == searchString) {
                    return ulica.idx
                }
            }
        }
        return null
    }

    fun findSelectedUlica(listItems: List<AddressListItem2>): Ulica? {
        for (item in listItems) {
            if (item is UlicaListItem) {
                val ulica = item.ulicaRef
                // Street items are compared by idx, not by name.
                if (selectedUlicaId != null && ulica.idx == selectedUlicaId) {
                    return ulica
                }
            }
        }
        return null
    }

    fun matchesQueryPattern(str: String): Boolean {
        // The combined pattern "^.+[ ][0-9]+.*$" needs at least one character, a space, then
        // digits: "Lenina 12" matches, "12" and "Lenina" do not. The pattern is compiled on every
        // call.
        return Pattern.compile(wordPattern + numberPattern).matcher(str).matches()
    }

    /**
     * Overwriting the id changes which SuggestResultTask result onTaskResult accepts next.
     */
    fun setRequestId(requestId: Int?) {
        this.requestId = requestId
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown on resume and hidden on pause, so it follows the fragment's
        // visibility.
        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    companion object {
        /**
         * Debounce time in milliseconds, as passed to postDelayed.
         */
        val searchDelay = 500

        val filterTextKey = "filtertext"
        val wordPattern = "^.+"
        val numberPattern = "[ ][0-9]+.*$"

        /**
         * searchText may be null; onCreateView reads it back from the arguments under
         * filterTextKey.
         */
        fun newInstance(searchText: String?): AddressSuggestFragment {
            val args = Bundle()
            args.putString(filterTextKey, searchText)
            val fragment = AddressSuggestFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
