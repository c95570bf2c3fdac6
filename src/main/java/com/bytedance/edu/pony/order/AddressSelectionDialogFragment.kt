/*
 * A bottom-sheet dialog lets the user pick an area through three levels, indexed 0 to 2, with one
 * tab hint and one swipeable list page per level. onAttach captures the host as the result
 * callback, and onCreate parses an optional starting address from the arguments. onViewCreated
 * hands that address to the view model and observes two LiveData streams: one drives the hint
 * texts, highlight colours and current page, and the other drives how many pages exist. Tapping a
 * list cell records the choice in the view model and moves to the next page; at the last level it
 * sends the assembled result to the host and dismisses. addressPageLength is shared by the page
 * adapter's count and the auto-advance check.
 */
package com.bytedance.edu.pony.order

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.viewmodels.AddressAreaLevel
import com.bytedance.edu.pony.order.viewmodels.AddressDisplayInfo
import com.bytedance.edu.pony.order.viewmodels.AddressMetaInfo
import com.bytedance.edu.pony.order.viewmodels.AddressSelectionViewModel
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.widgets.FixedHeightRecyclerView
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// 选取地址的弹框
class AddressSelectionDialogFragment : BottomSheetDialogFragment() {

    companion object{
        const val TAG = "AddressSelectionDialogFragment"
        /**
         * Argument key that onCreate reads; its value must be a JSON string that parses into
         * AddressInfo.
         */
        const val VAL_TAG = "AddressInfoTag"
    }

    /**
     * Stays null when the host context does not implement ISelectedAddressArea; a final selection
     * then dismisses without delivering a result.
     */
    private var mCallback: ISelectedAddressArea? = null
    /**
     * Starts at 1 until mAddressSelectionPageLength emits; it is read by the page adapter's
     * getItemCount and by the cell-click advance bound.
     */
    private var addressPageLength: Int = 1
    /**
     * Set in onCreate and passed to the view model in onViewCreated; stays null when there are no
     * arguments or no string under VAL_TAG.
     */
    private var originalAddressInfo: AddressInfo? = null

    // viewmodel 延迟加载
    private val viewModelDelegate: kotlin.Lazy<AddressSelectionViewModel> = createViewModelLazy(AddressSelectionViewModel::class, {viewModelStore}, {
        // Scoped to this fragment's own viewModelStore rather than the activity's, and built with
        // the application-based AndroidViewModelFactory.
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    })

    /**
     * The first access creates the view model, which happens at the prepareAddressInfo call in
     * onCreate.
     */
    private val viewModel: AddressSelectionViewModel
    get() = viewModelDelegate.value


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is swallowed, so attaching to a non-implementing host does not crash.
        try {
            // 回调activity地址选择成功后的结果
            mCallback = context as ISelectedAddressArea
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.prepareAddressInfo()
        val params = arguments
        // Without arguments, originalAddressInfo keeps its null default.
        if (params != null) {
            params.getString(VAL_TAG)?.let {
                originalAddressInfo = JsonUtils.parse(it, AddressInfo::class.java)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_region_picker, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The material sheet container is set to WRAP_CONTENT by mutating its existing layout
        // params in place, and its background is cleared.
        if(this.dialog != null){
            ( this.dialog as? BottomSheetDialog)?.let {dialog ->
                val sheetContent = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
                if(sheetContent != null){
                    val params = sheetContent.layoutParams
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    sheetContent.background = null
                }
            }
        }
        // Once laid out, the root view's height is pinned to its measured pixel height instead of
        // a wrap or match rule.
        view?.let { contentView ->
            contentView.post {
                val params = contentView.layoutParams
                params ?: return@post
                params.height = contentView.height
                contentView.layoutParams = params
                // 这里需要移除下dialog的背景才能正常显示所有角
                contentView.background = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers registered in this method only deliver once the view lifecycle is started,
        // which is after the page adapter is set below; the adapter!! on the page-length path
        // relies on that.
        viewModel.setOriginalAddressInfo(originalAddressInfo)

        viewModel.mAddresDisplayInfoList.observe(viewLifecycleOwner, object : Observer<List<AddressDisplayInfo>> {
            override fun onChanged(t: List<AddressDisplayInfo>?) {
                // A null emission is ignored; a shorter list throws, because entries 0, 1 and 2
                // are all indexed.
                val addressInfoList = t ?: return

                // 设置省份、城市、地址显示的文案
                requireView().findViewById<TextView>(R.id.selector_province_hint).text = addressInfoList[0].name
                requireView().findViewById<TextView>(R.id.selector_city_hint).text = addressInfoList[1].name
                requireView().findViewById<TextView>(R.id.selector_district_hint).text = addressInfoList[2].name

                val textSelectColor = ContextCompat.getColor(requireActivity(), R.color.CB)
                val textUnselectColor = ContextCompat.getColor(requireActivity(), R.color.F1)
                // 设置省份城市地址的高亮状态
                if(addressInfoList[0].highlighted){
                    requireView().findViewById<TextView>(R.id.selector_province_hint).setTextColor(textSelectColor)
                    requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(0, false)
                }else{
                    requireView().findViewById<TextView>(R.id.selector_province_hint).setTextColor(textUnselectColor)
                }
                if(addressInfoList[1].highlighted){
                    requireView().findViewById<TextView>(R.id.selector_city_hint).setTextColor(textSelectColor)
                    requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(1, false)
                }else{
                    requireView().findViewById<TextView>(R.id.selector_city_hint).setTextColor(textUnselectColor)
                }
                if(addressInfoList[2].highlighted){
                    requireView().findViewById<TextView>(R.id.selector_district_hint).setTextColor(textSelectColor)
                    requireView().findViewById<ViewPager2>(R.id.address_selection_area).setCurrentItem(2, false)
                }else{
                    requireView().findViewById<TextView>(R.id.selector_district_hint).setTextColor(textUnselectColor)
                }
            }
        })

        viewModel.mAddressSelectionPageLength.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(t: Int?) {
                // 选择页面的长度
                addressPageLength = t!!
                val addressSelectionAreaAdapter = requireView().findViewById<ViewPager2>(R.id.address_selection_area).adapter!!
                addressSelectionAreaAdapter.notifyDataSetChanged()
            }
        })

        // 手动切换省份
        requireView().findViewById<TextView>(R.id.selector_province_hint).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                // The tap only changes the level in the view model; the page moves when the
                // resulting display list reaches the observer above.
                viewModel.changeToAreaLevelIndex(0)
            }
        })
        // 手动切换城市
        requireView().findViewById<TextView>(R.id.selector_city_hint).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                viewModel.changeToAreaLevelIndex(1)
            }
        })
        // 手动切换地区
        requireView().findViewById<TextView>(R.id.selector_district_hint).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                viewModel.changeToAreaLevelIndex(2)
            }
        })

        // 设置面板页面切换的adapter
        val viewPageView = requireView().findViewById<ViewPager2>(R.id.address_selection_area)

        // The pager's page count comes from addressPageLength, not from the view model directly.
        viewPageView.adapter = AddressSelectionAreaAdapter()
        // 延迟300ms再注册页面切换回调
        Handler().postDelayed(object : Runnable{
            override fun run() {
                this@AddressSelectionDialogFragment.view?.findViewById<ViewPager2>(R.id.address_selection_area)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // A swipe selects a level in the view model just as tapping its hint does.
                        viewModel.changeToAreaLevelIndex(position)
                    }
                })
            }
        }, 300)



        // 点击关闭按钮
        requireView().findViewById<ImageView>(R.id.address_selection_close).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * One page per area level, with the page position used as the level index.
     */
    inner class AddressSelectionAreaAdapter : RecyclerView.Adapter<AddressSelectionAreaAdapter.AddressListViewHolder>(){


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressListViewHolder {
            // The item layout's root must be a RecyclerView; each page holder gets its own list
            // adapter once, which is reused on every rebind.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_address_area_page, parent, false) as RecyclerView
            // 根据不同页面 重新设置adapter
            view.adapter = AddressListAdapter()
            view.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL, false)
            if(view is FixedHeightRecyclerView){
                // Caps the list at 537dp, converted to pixels, only when the root is a
                // FixedHeightRecyclerView.
                view.setMaxHeight(UIUtils.dip2Px(this@AddressSelectionDialogFragment.context, 537f))
            }
            return AddressListViewHolder(view)
        }

        /**
         * A null list from the view model for this level throws here, because of the !! assertion.
         */
        override fun onBindViewHolder(holder: AddressListViewHolder, position: Int) {
            // 选择了不同的level 获取到对应的地址列表
            (holder.mAddressListView.adapter as AddressListAdapter).levelIndex = position
            (holder.mAddressListView.adapter as AddressListAdapter).addressInfoList = viewModel.getAddressInfoListWithAreaLevelIndex(position)!!
            // The whole inner list is refreshed because its data list was replaced.
            holder.mAddressListView.adapter!!.notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // 返回地址选择页面的数量
            return addressPageLength
        }


        inner class AddressListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            /**
             * findViewById also matches the view itself, so the inflated root RecyclerView must
             * carry this ID or contain a view with it.
             */
            var mAddressListView: RecyclerView = itemView.findViewById<FixedHeightRecyclerView>(R.id.address_area_list)
        }

    }

    inner class AddressListAdapter: RecyclerView.Adapter<AddressListAdapter.AddressCellHolder>(){

        /**
         * Assigned by the page adapter's onBindViewHolder before the list is laid out;
         * getItemCount throws if it is read earlier.
         */
        lateinit var addressInfoList: List<AddressMetaInfo>
        /**
         * -1 until the page adapter binds this list to a level.
         */
        var levelIndex: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressCellHolder {
            val itemView = LayoutInflater.from(parent.context).
                inflate(R.layout.item_address_area_cell, parent, false)
            return AddressCellHolder(itemView)
        }

        override fun onBindViewHolder(holder: AddressCellHolder, position: Int) {
            val addressMetaInfo = addressInfoList[position]
            holder.itemView.findViewById<TextView>(R.id.area_name).text = addressMetaInfo.name
            // Selection state comes from the view model for this level, not from stored row state.
            val addressSelected = viewModel.isAreaSelected(levelIndex, addressMetaInfo)
            holder.itemView.isSelected = addressSelected
            holder.itemView.findViewById<ImageView>(R.id.area_selected_icon).visibility = if(!addressSelected) View.INVISIBLE else View.VISIBLE
            val textSelectColor = ContextCompat.getColor(requireActivity(), R.color.CB)
            val textUnselectColor = ContextCompat.getColor(requireActivity(), R.color.F1)
            if(addressSelected){
                holder.itemView.findViewById<TextView>(R.id.area_name).setTextColor(textSelectColor)
            }else{
                holder.itemView.findViewById<TextView>(R.id.area_name).setTextColor(textUnselectColor)
            }

            // The listener is replaced on every bind and captures this row's addressMetaInfo,
            // while levelIndex is read at click time.
            holder.itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // The view model is updated first, so a page count changed by this choice is
                    // already in addressPageLength when the delayed check runs.
                    viewModel.addressSelectedWithInfo(levelIndex, addressMetaInfo)
                    // 选中成功后 切换到对应页面
                    Handler().postDelayed(object : Runnable{
                        override fun run() {
                            if(levelIndex + 1 < addressPageLength){
                                view?.findViewById<ViewPager2>(R.id.address_selection_area)?.setCurrentItem(levelIndex + 1)
                            }
                        }
                    }, 150)

                    // 如果是最后一级 则提交选择的地址并让弹框消失
                    if(levelIndex == AddressAreaLevel.values().size - 1){
                        mCallback?.onSelectedAddressArea(viewModel.getResultAddressInfo())
                        dismiss()
                    }
                }
            })
        }

        override fun getItemCount(): Int {
            // This is the size of the list last assigned by the page adapter.
            return addressInfoList.size
        }

        /**
         * The holder has no fields; onBindViewHolder looks up its child views on every bind.
         */
        inner class AddressCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
