/*
 * Shows the user's saved addresses in a list fed by AddressListViewModel. When opened with
 * page_from "exchange" or "detail", a tap on a row picks that address and returns it to the caller
 * as an activity result. onCreate builds the title bar, the list and the add button, then
 * subscribes to the view model's list and loading-status LiveData. onStart requests the list each
 * time, so changes made on the edit screen show up after returning. onActivityResult and
 * onBackPressed decide which "address" result goes back, using the isDeleted and lastItem state
 * that the row binder also reads and writes.
 */
package com.bytedance.edu.pony.mine.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.RecyclerEmptyView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter
import com.edu.venus.ShapeButton
import com.edu.venus.ShapeConstraintLayout

/**
 * @Description 地址列表页
 *
 */
class AddressListActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent on first access; either value may be null when the
     * extra is absent.
     */
    private val pageFromDelegate = lazy { intent.getStringExtra("page_from") }
    private val addressIdDelegate = lazy { intent.getStringExtra("address_id") }
    /**
     * The view model is scoped to this activity and built by AndroidViewModelFactory with the
     * application.
     */
    private val mAddressListViewModelDelegate = viewModels<AddressListViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    private val pageFrom: String? by pageFromDelegate
    private val addressId: String? by addressIdDelegate
    private val mAddressListViewModel: AddressListViewModel by mAddressListViewModelDelegate

    /**
     * Set only in onActivityResult's else branch. Once set, backing out of an exchange or detail
     * launch returns an "address" result with an empty data extra instead of no result.
     */
    private var isDeleted = false
    /**
     * The row whose item is currently marked selected. The next tap clears it, so at most one item
     * the screen has touched stays selected.
     */
    private var lastItem : AddressItemData? = null
    private val adapter = MultiTypeAdapter()
    /**
     * Bound to the looper of the thread that constructs the activity; used only to delay finish
     * after a pick.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from the edit screen. addressId is passed
        // through unchanged and may be null.
        mAddressListViewModel.getAddressList(addressId)
    }

    override fun onBackPressed() {
        // In every other case no result is set, so the caller gets the default canceled result.
        if ((pageFrom == "exchange" || pageFrom == "detail") && isDeleted) {
            val intent = Intent().apply {
                putExtra("type", "address")
                putExtra("data", "")
            }
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null result intent, for example when the edit screen closes without setting one, is
        // ignored.
        intent ?: return
        val page = intent.getStringExtra("page")
        val addressInfo = intent.getSerializableExtra("data")
        // Only the create_address page is handled, and only for launches that expect an address
        // back. Any other result is dropped, and onStart reloads the list.
        if (page == "create_address" && (pageFrom == "exchange" || pageFrom == "detail")) {
            // Data other than the empty string is forwarded straight to this screen's caller, and
            // the list closes without a further pick.
            if (addressInfo != "") {
                val intent = Intent().apply {
                    putExtra("type", "address")
                    putExtra("data", addressInfo)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                isDeleted = true
            }
        }
    }

    private fun initView() {
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle((UiUtil.getString(this, R.string.settings_address_manager)))
        findViewById<CommonTitleBar>(R.id.common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleTextSize(16F)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleStyle(1)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackgroundColorInt(R.color.BGb)
        // The back arrow goes through onBackPressed so the isDeleted result logic also applies to
        // it.
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackClickListener {
            onBackPressed()
        }

        findViewById<RecyclerEmptyView>(R.id.rv_address).setEmptyView(findViewById(R.id.address_empty_view))
        findViewById<RecyclerEmptyView>(R.id.rv_address).initRecyclerView {
            withLinearLayout()
            withAdapter {
                this@AddressListActivity.adapter.apply {
                    // AddressItemData is the only item type registered with the adapter.
                    register(AddressItemData::class.java, AddressItemBinder())
                }
            }
        }
        // Opens the edit route in create mode (is_create 1) with request code 10. onActivityResult
        // does not check the request code.
        findViewById<ShapeButton>(R.id.add_address_button).setOnClickListener {
            SmartRouter.buildRoute(this, "//address_edit")
                .withParam("address_edit", 10)
                .withParam("page_from", "address_list")
                .withParam("is_create", 1)
                .open(10)
        }

    }

    /**
     * Declared inner so it can use the activity's pageFrom, lastItem, adapter and handler, and
     * call setResult and finish.
     */
    inner class AddressItemBinder : SimpleItemViewBinder<AddressItemData>() {

        override fun getLayoutResId(): Int {
            return R.layout.address_item
        }

        override fun onBindViewHolder(holder: KotlinViewHolder, item: AddressItemData) {
            val addressInfo = item.addressInfo

            val name = addressInfo.name
            holder.containerView.findViewById<TextView>(R.id.name_text).text = name

            val number = addressInfo.phone
            holder.containerView.findViewById<TextView>(R.id.number_text).text = number

            // The parts are joined with no separator; for example, province "A", city "B",
            // district "C" and detail "D" give "ABCD".
            holder.containerView.findViewById<TextView>(R.id.address_text).text = addressInfo.province + addressInfo.city + addressInfo.district + addressInfo.detail

            holder.containerView.findViewById<ImageButton>(R.id.edit_button).setOnClickListener {
                // Same route as the add button, but with is_create 0 and the row's address, so the
                // edit screen opens on that entry.
                SmartRouter.buildRoute(holder.context, "//address_edit")
                        .withParam("address_edit", 10)
                        .withParam("page_from", "address_list")
                        .withParam("is_create", 0)
                        .withParam("address", addressInfo)
                        .open(10)
            }

            // Outside the detail and exchange launches, tapping a row does nothing.
            holder.itemView.setOnClickListener {
                //已选择的item切换时
                if(pageFrom == "detail" || pageFrom == "exchange"){
                    // If row 0 was selected and row 2 is tapped, row 0 is set false and row 2
                    // true, and every row is redrawn so the outline moves.
                    lastItem?.selected = false
                    item.selected = true
                    adapter.notifyDataSetChanged()
                    lastItem = item
                    val intent = Intent().apply {
                        putExtra("type", "address")
                        putExtra("data", addressInfo)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    // Closing waits 100 ms so the new outline is visible before the screen
                    // finishes.
                    handler.postDelayed({
                        finish()
                    },100)
                }
            }
            if (addressInfo.isDefault) {
                holder.containerView.findViewById<TextView>(R.id.default_tag_view).visibility = View.VISIBLE
            } else {
                holder.containerView.findViewById<TextView>(R.id.default_tag_view).visibility = View.GONE
            }

            //选中的地址加描边，其余地址清除描边
            if(pageFrom == "detail" || pageFrom == "exchange"){
                // An item that is already selected when the data arrives is recorded as lastItem
                // here, so the first tap still clears it.
                if(item.selected){
                    holder.itemView.findViewById<ShapeConstraintLayout>(R.id.address_shape_item).modifyAttribute(strokeColor = Color.parseColor("#0F73FF"), strokeWidth = UiUtil.dp2px(1f))
                    lastItem = item
                }else{
                    // A width of 0 removes the outline. This is needed because a recycled row view
                    // keeps the stroke from its previous item.
                    holder.itemView.findViewById<ShapeConstraintLayout>(R.id.address_shape_item).modifyAttribute(strokeWidth = 0)
                }
            }
        }

    }

    private fun initData() {
        mAddressListViewModel.mAddressListData.observe(this, Observer {
            // Each emission replaces the whole list and redraws every row.
            adapter.items = it
            adapter.notifyDataSetChanged()
        })
        mAddressListViewModel.mLoadingStatus.observe(this, Observer {
            when(it.status){
                LoadingStatus.LOAD_START -> {
                    // The list container stays hidden while loading and after a failure. It is
                    // shown again only on success or on retry.
                    findViewById<LoadingView>(R.id.address_loading_view)?.startLoad()
                    findViewById<FrameLayout>(R.id.list_container).visibility = View.GONE
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<LoadingView>(R.id.address_loading_view)?.finishLoad()
                    findViewById<FrameLayout>(R.id.list_container).visibility = View.VISIBLE
                }
                LoadingStatus.LOAD_FAILED -> {
                    findViewById<FrameLayout>(R.id.list_container).visibility = View.GONE
                    // Retry requests the list again with the same addressId and shows the
                    // container at once, without waiting for a success status.
                    findViewById<LoadingView>(R.id.address_loading_view)?.setNetError {
                        mAddressListViewModel.getAddressList(addressId)
                        findViewById<FrameLayout>(R.id.list_container).visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        })
    }


}
