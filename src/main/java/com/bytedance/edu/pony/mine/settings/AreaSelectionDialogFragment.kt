/*
 * A bottom-sheet dialog lets the user pick a three-level area (province, city, district) from
 * provinceList, optionally starting from an address passed in as JSON under VAL_TAG. onCreate
 * parses that argument and hands it with provinceList to the view model, so provinceList has to be
 * assigned before onCreate runs. onViewCreated then observes two LiveData values: one drives the
 * three header labels and the visible pager page, the other sets how many pages the ViewPager2
 * shows. Each page is a vertical list whose rows come from the view model by level index. Tapping
 * a row records the choice, moves to the next page after a delay, and on the last level hands the
 * result to the host callback and dismisses.
 */
package com.bytedance.edu.pony.mine.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.mine.R
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.widgets.FixedHeightRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class AreaSelectionDialogFragment : BottomSheetDialogFragment(){

    /**
     * Set only when the attaching context implements ISelectedAddressArea; otherwise it stays null
     * and the final selection is not delivered anywhere.
     */
    private var mCallback: ISelectedAddressArea? = null
    /**
     * Parsed from the VAL_TAG argument in onCreate; stays null when no argument was given.
     */
    private var originalAddressInfo: AddressInfo? = null

    /**
     * The first call creates the fragment-scoped view model through the factory declared at the
     * end of the class, so it needs an attached activity.
     */
    private fun getViewModel() = viewModelLazy.value

    /**
     * 传进来的地址信息列表
     */
    var provinceList: List<Province> = listOf()

    companion object{
        const val TAG = "AreaSelectionDialogFragment"
        // Argument key under which the caller passes the starting address as a JSON string.
        const val VAL_TAG = "AreaInfoTag"
    }

    /**
     * Mirrors the view model's page length. The pager uses it as its page count, and row clicks
     * use it to decide whether a next page exists. It starts at 1, so only the first level shows
     * until the view model reports.
     */
    private var addressPageLength: Int = 1

    /**
     * Carries the delayed page-callback registration and the delayed auto-advance; both are
     * dropped in onDestroy.
     */
    private val handler: Handler = Handler()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host lacks the interface, which the
            // catch below absorbs.
            mCallback = context as ISelectedAddressArea
        } catch (e: ClassCastException) {
            // The host doesn't implement the callback; leave it unset
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(VAL_TAG)?.let {
            originalAddressInfo = JsonUtils.parse(it, AddressInfo::class.java)
        }
        getViewModel().prepareAddressInfo(provinceList, originalAddressInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending delayed runnable so none of them calls requireView() after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_area_selection_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Makes the sheet container wrap its content and removes its default background, so only
        // the inflated layout's own background shows.
        if (dialog != null) {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog?.delegate?.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val params = bottomSheet.layoutParams
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT
                bottomSheet.background = null
            }
        }
        // post defers the work until after layout, so measuredHeight is the real content height;
        // the root view's parent is the bottom-sheet container.
        view?.let { rootView ->
            rootView.post {
                // Let the sheet open at the content's full height
                val behavior = BottomSheetBehavior.from(rootView.parent as View)
                behavior.peekHeight = rootView.measuredHeight
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel().setOriginalAddressInfo(originalAddressInfo)
        // The list is indexed 0 = province, 1 = city, 2 = district and needs at least three
        // entries. Each highlighted entry gets the CB color, and the pager jumps to it without
        // animation. Because the checks run in order, the last highlighted entry decides the page;
        // for example, with entries 1 and 2 both highlighted, page 2 is shown.
        getViewModel().mAddresDisplayInfoList.observe(viewLifecycleOwner, Observer {
            val list = it
            requireView().findViewById<TextView>(R.id.selector_province_hint).text = list[0].name
            requireView().findViewById<TextView>(R.id.selector_city_hint).text = list[1].name
            requireView().findViewById<TextView>(R.id.selector_district_hint).text = list[2].name
            val highlightColor = ContextCompat.getColor(requireActivity(), R.color.CB)
            val normalColor = ContextCompat.getColor(requireActivity(), R.color.F1)
            if (list[0].highlighted){
                requireView().findViewById<TextView>(R.id.selector_province_hint).setTextColor(highlightColor)
                requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(0, false)
            }else{
                requireView().findViewById<TextView>(R.id.selector_province_hint).setTextColor(normalColor)
            }

            if (list[1].highlighted){
                requireView().findViewById<TextView>(R.id.selector_city_hint).setTextColor(highlightColor)
                requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(1, false)
            }else{
                requireView().findViewById<TextView>(R.id.selector_city_hint).setTextColor(normalColor)
            }

            if (list[2].highlighted){
                requireView().findViewById<TextView>(R.id.selector_district_hint).setTextColor(highlightColor)
                requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(2, false)
            }else{
                requireView().findViewById<TextView>(R.id.selector_district_hint).setTextColor(normalColor)
            }

        })
        // Rebuilding all pages makes each one fetch its row list from the view model again. For
        // example, a length of 2 after a province is chosen makes the city page appear.
        getViewModel().mAddressSelectionPageLength.observe(viewLifecycleOwner, Observer {
            addressPageLength = it
            requireView().findViewById<ViewPager2>(R.id.address_selection_area).adapter!!.notifyDataSetChanged()
        })
        // Header taps only tell the view model; the label colors and the page switch follow from
        // the display-list observer above.
        requireView().findViewById<TextView>(R.id.selector_province_hint).setOnClickListener {
            getViewModel().changeToAreaLevelIndex(0)
        }
        requireView().findViewById<TextView>(R.id.selector_city_hint).setOnClickListener {
            getViewModel().changeToAreaLevelIndex(1)
        }
        requireView().findViewById<TextView>(R.id.selector_district_hint).setOnClickListener {
            getViewModel().changeToAreaLevelIndex(2)
        }
        // The observers' non-null adapter lookups rely on this adapter being set before LiveData
        // delivers, which happens once the view lifecycle reaches started.
        requireView().findViewById<ViewPager2>(R.id.address_selection_area).adapter = AddressSelectionAreaAdapter()
        // The page-change callback is registered 300 ms late. Page jumps made before then, such as
        // those from the observer's first delivery, are not fed back into changeToAreaLevelIndex;
        // later swipes and jumps are.
        handler.postDelayed(Runnable {
            requireView().findViewById<ViewPager2>(R.id.address_selection_area).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    getViewModel().changeToAreaLevelIndex(position)
                }
            })
        }, 300)

        requireView().findViewById<ImageView>(R.id.address_selection_close).setOnClickListener {
            dismiss()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One page per area level; the page position is used directly as the level index.
     */
    inner class AddressSelectionAreaAdapter():RecyclerView.Adapter<AddressSelectionAreaAdapter.AddressListViewHolder>(){
        inner class AddressListViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
            var mAddressListView: RecyclerView = itemView.findViewById(R.id.address_area_list)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressListViewHolder {
            // The item_area_page root must be a RecyclerView or this cast throws; every page gets
            // its own AddressListAdapter.
            val v = (LayoutInflater.from(parent.context).inflate(R.layout.item_area_page, parent, false) as RecyclerView).apply {
                adapter = AddressListAdapter()
                layoutManager = LinearLayoutManager(parent.context,RecyclerView.VERTICAL, false)
                if (this is FixedHeightRecyclerView) {
                    // Caps the page height at 537 dp, converted to pixels, when the layout uses
                    // the fixed-height list.
                    setMaxHeight(UIUtils.dip2Px(this@AreaSelectionDialogFragment.context, 537f))
                }
            }
            return AddressListViewHolder(v)
        }

        /**
         * Binding assigns the level and row list before notifying. A null list from the view model
         * throws at the non-null assertion.
         */
        override fun onBindViewHolder(holder: AddressListViewHolder, position: Int) {
            (holder.mAddressListView.adapter as AddressListAdapter).levelIndex = position
            (holder.mAddressListView.adapter as AddressListAdapter).addressInfoList = getViewModel().getAddressInfoListWithAreaLevelIndex(position)!!
            holder.mAddressListView.adapter!!.notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return addressPageLength
        }

    }

    inner class AddressListAdapter:RecyclerView.Adapter<AddressListAdapter.AddressCellHolder>(){
        /**
         * This list must be assigned, by the pager's onBindViewHolder, before the list asks for
         * its item count, or the lateinit access throws.
         */
        lateinit var addressInfoList: List<AddressMetaInfo>
        /**
         * Stays -1 until the page is bound.
         */
        var levelIndex = -1
        inner class AddressCellHolder(itemView: View):RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressCellHolder {
            return AddressCellHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_area_cell, parent, false)!!)
        }

        override fun onBindViewHolder(holder: AddressCellHolder, position: Int) {
            val addressInfo = addressInfoList[position]
            holder.itemView.findViewById<TextView>(R.id.area_name).apply {
                text = addressInfo.name
            }
            // Whether a row is selected comes from the view model for this level, not from local
            // state.
            val isSelected = getViewModel().isAreaSelected(levelIndex, addressInfo)
            holder.itemView.isSelected = isSelected
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is selected.
            holder.itemView.findViewById<ImageView>(R.id.area_selected_icon).visibility = if (isSelected){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }

            val highlightColor = ContextCompat.getColor(requireActivity(), R.color.CB)
            val normalColor = ContextCompat.getColor(holder.itemView.context, R.color.F1)
            if (isSelected){
                holder.itemView.findViewById<TextView>(R.id.area_name).setTextColor(highlightColor)
            }else{
                holder.itemView.findViewById<TextView>(R.id.area_name).setTextColor(normalColor)
            }
            // The click first records the choice. The advance check runs 150 ms later, so it sees
            // the page length after the view model has updated it; for example, a tap at level 0
            // with the length now 2 moves to page 1.
            holder.itemView.setOnClickListener {
                getViewModel().addressSelectedWithInfo(levelIndex, addressInfo, position)
                handler.postDelayed(Runnable {
                    if (levelIndex + 1 < addressPageLength) {
                        requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(levelIndex + 1)
                    }
                }, 150)
                // The last level is the final AddressAreaLevel value. A tap there sends the view
                // model's result to the host and closes the sheet.
                if (levelIndex == AddressAreaLevel.values().size-1){
                    mCallback?.onSelectedAddressArea(
                        getViewModel().getResultAddressInfo()
                    )
                    dismiss()
                }
            }

        }

        override fun getItemCount(): Int {
            return addressInfoList.size
        }

    }

    /**
     * viewModels only builds a Lazy here; the factory and the view model are created on the first
     * getViewModel call, in onCreate.
     */
    private val viewModelLazy: Lazy<AreaSelectionViewModel> =
        viewModels<AreaSelectionViewModel> {
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        }

}
