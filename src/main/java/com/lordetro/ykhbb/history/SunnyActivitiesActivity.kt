/*
 * Shows three lists: a horizontal strip of liked activities, a vertical list of categories, and
 * the activities of the selected category. Liked entries live in ActivityStore. Category entries
 * come from ActivityStore.getCategories(), and the activities come from
 * ActivityStore.defaultActivities(). On every resume, and after every like toggle, the liked list
 * is reloaded first and the detail list is rebuilt afterwards. That order matters because
 * renderDetails marks an entry as collected by checking the liked list. Choosing a category
 * changes selectedType, and the adapter's select callback triggers the rebuild.
 */
package com.lordetro.ykhbb.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decision.main.data.model.ActivityDetail
import app.decision.main.data.model.IdTitle
import app.decision.data.store.ActivityStore
import app.helper.core.ClickHelper
import app.helper.core.StatusBarHelper
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.lordetro.ykhbb.history.cesme.ImageGridAdapter
import com.lordetro.ykhbb.history.cesme.PhotoListAdapter
import com.lordetro.ykhbb.history.cesme.SelectableDateAdapter
import com.zs.weather.season.R

class SunnyActivitiesActivity : BaseActivity() {

    val likeAdapter = ImageGridAdapter()
    val typeAdapter = SelectableDateAdapter()
    val detailsAdapter = PhotoListAdapter()

    var likedDetails: MutableList<ActivityDetail> = mutableListOf()
    var typeList: MutableList<IdTitle> = mutableListOf()
    var allDetails: MutableList<ActivityDetail> = mutableListOf()

    /**
     * Holds a category id, not a list position; it is compared with each detail's parentId.
     * Starting at 1 means the first render shows parentId 1 entries before any category is tapped.
     */
    private var selectedType = 1

    /**
     * Reloads the liked entries from the store and swaps between the empty placeholder and the
     * horizontal list.
     */
    private fun refreshLikeVisibility() {
        likedDetails = ActivityStore.loadActivities()
        if (likedDetails.size > 0) {
            findViewById<TextView>(R.id.iv_sunny_activities_like).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).visibility = View.VISIBLE
            likeAdapter.setList(likedDetails)
            // Scrolls to the newest entry at index size - 1. This runs only when the list is
            // non-empty, so the index is never -1.
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like)
                .smoothScrollToPosition(likedDetails.size - 1)
        } else {
            findViewById<TextView>(R.id.iv_sunny_activities_like).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).visibility = View.GONE
        }
    }

    // Layout resource of this screen
    override fun getLayoutId() = R.layout.activity_sunny_activities

    override fun initViews(savedInstanceState: Bundle?) {
        ViewUtils.prepareViewGroup(this, findViewById<FrameLayout>(R.id.fl_container))
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_sunny_activities_top))
        StatusBarHelper.setStatusBarDarkFont(this, true)

        ClickHelper.setOnClick(findViewById<ImageView>(R.id.iv_sunny_activities_back), object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).layoutManager =
            LinearLayoutManager(this).apply { orientation = RecyclerView.HORIZONTAL }
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).adapter = likeAdapter

        // Opens the detail screen with the tapped entry under the key "sunnyActivitiesDetails";
        // the detail list's click handler uses the same key.
        likeAdapter.itemClickListener = { i, item ->
            ViewUtils.runIfNotNullActivity(this) {
                val intent = Intent(this, SunnyActivitiesDetailsActivity::class.java)
                intent.putExtra("sunnyActivitiesDetails", item)
                startActivity(intent)
            }
        }

        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).layoutManager =
            LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).adapter = typeAdapter

        // The categories are stored here, but the adapter receives them only in initListeners, so
        // that call depends on this assignment having run first.
        typeList = ActivityStore.getCategories()
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            ViewUtils.runIfNotNullActivity(this) {
                // The position indexes typeList, which is the same list handed to typeAdapter, so
                // positions and ids line up.
                selectedType = typeList[position].id
                typeAdapter.setSelectedPosition(position)
            }
        }
        // The detail list is rebuilt from the select callback rather than the click handler, using
        // the default position 0.
        typeAdapter.setOnSelectListener { i, item -> renderDetails() }

        detailsAdapter.imageClickListener = { position, details ->
            ViewUtils.runIfNotNullActivity(this) {
                // Toggles membership: an entry already collected is deleted from the store;
                // otherwise it is flagged and saved.
                if (details.isCollect) ActivityStore.deleteActivity(details)
                else {
                    details.isCollect = true
                    ActivityStore.saveActivity(details)
                }
                // Reloading the liked list before rebuilding lets renderDetails see the change
                // just made.
                refreshLikeVisibility()
                renderDetails(position)
            }
        }
        detailsAdapter.itemClickListener = { i, item ->
            ViewUtils.runIfNotNullActivity(this) {
                val intent = Intent(this, SunnyActivitiesDetailsActivity::class.java)
                intent.putExtra("sunnyActivitiesDetails", item)
                startActivity(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Returning from the detail screen reloads likes, then rebuilds details in that order.
        refreshLikeVisibility()
        renderDetails()
    }

    private fun renderDetails(position: Int = 0) {
        // Each call discards the previous RecyclerView and attaches a new single-column one to the
        // shared detailsAdapter.
        findViewById<LinearLayout>(R.id.ll_sunny_activities_group).removeAllViews()
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        recyclerView.adapter = detailsAdapter
        val layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        findViewById<LinearLayout>(R.id.ll_sunny_activities_group).addView(recyclerView, layoutParams)

        val currentDetails = mutableListOf<ActivityDetail>()
        // The full activity set is fetched again on every render, then filtered by selectedType.
        allDetails = ActivityStore.defaultActivities()
        for (detail in allDetails) {
            if (detail.parentId == selectedType) {
                // Entries already in the liked list are shown as collected
                if (likedDetails.size > 0 && likedDetails.any { t -> t.id == detail.id }) {
                    detail.isCollect = true
                }
                currentDetails.add(detail)
            }
        }
        detailsAdapter.setList(currentDetails)
    }

    override fun initListeners() {
        // Hands the category list loaded in initViews to the left-hand adapter.
        typeAdapter.setList(typeList)
    }
}
