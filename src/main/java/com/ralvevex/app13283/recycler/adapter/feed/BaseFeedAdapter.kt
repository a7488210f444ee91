/*
 * Backs a feed list in a RecyclerView. It owns the mutable list of FeedModel items and shares that
 * same list with a FeedItemViewManager, which picks view types and builds holders, while this
 * class binds rows and applies updates. One SimpleExoPlayer serves all video rows, and
 * currentlyPlayingVideoItem holds the single position that receives it on bind.
 * notifyItemWindowChanged and the click callback move that position, then rebind the old and new
 * rows.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.db.model.feed.RCommentCounterModel
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.FeedModelMock
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13283.recycler.holder.feed.FeedViewHolder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val feedItems = mutableListOf<FeedModel>()
    /**
     * The manager reads feedItems itself, so every add or removal here changes its type lookups.
     * feedTemplate is read once, while this base constructor runs, so an override must already
     * work at that point; FeedAdapter's getter only reads menuController, which is set before this
     * line.
     */
    private val itemViewManager = FeedItemViewManager(feedItems,
            menuController,
            feedTemplate,
            AnimationUtils.loadAnimation(context, R.anim.like_appear)
    )

    private val exoPlayer: SimpleExoPlayer
    private val dataSourceFactory: DefaultDataSourceFactory
    /**
     * Adapter position of the row that gets the shared player, or -1 (the value of
     * RecyclerView.NO_POSITION) when no row does.
     */
    private var currentlyPlayingVideoItem: Int = -1

    init {
        // Created ready to play, so playback starts as soon as media is prepared, with no further
        // call.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).apply {
            playWhenReady = true
        }
        val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    val isFeedListEmpty: Boolean
        get() = feedItems.isEmpty()

    // Moves playback to the first playable video inside the visible window once the current one leaves it
    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        val (startFeedPosition, endFeedPosition) = selectedPositions
        // Nothing happens while the playing position is still inside the window. Example: playing
        // 5, window (0, 3), rows 0 and 1 are not videos and row 2 is; playing becomes 2, then row
        // 2 and row 5 are rebound.
        if (startFeedPosition > currentlyPlayingVideoItem || endFeedPosition < currentlyPlayingVideoItem) {
            val oldPlayingVideoItem = currentlyPlayingVideoItem
            for (item in startFeedPosition..endFeedPosition) {
                if (item != RecyclerView.NO_POSITION && itemViewManager.isPlayableVideo(item)) {
                    currentlyPlayingVideoItem = item
                    this.notifyItemChanged(currentlyPlayingVideoItem)
                    break
                }
                // This runs for every non-video row, so if the scan finds no video the position
                // ends at -1 and no row holds the player.
                currentlyPlayingVideoItem = RecyclerView.NO_POSITION
            }
            if (oldPlayingVideoItem != RecyclerView.NO_POSITION) {
                this.notifyItemChanged(oldPlayingVideoItem)
            }
        }
    }

    abstract val feedTemplate: AbstractFeedTemplate

    fun pauseVideo() {
        // Keeps the player and its media; it only clears the flag set to true in init.
        exoPlayer.playWhenReady = false
    }

    /**
     * Lets the player's threads and decoders go; the screen calls it when its list view is gone.
     */
    fun releasePlayer() {
        exoPlayer.release()
    }

    override fun getItemCount(): Int = feedItems.size

    override fun getItemViewType(position: Int): Int = itemViewManager.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return itemViewManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FeedViewHolder).bind(feedItems[position])
        if (holder is FeedVideoViewHolder) {
            // Only the currently playing item gets the player; the callback makes this item the playing one
            holder.bindExoPlayer(if (position == currentlyPlayingVideoItem) exoPlayer else null, dataSourceFactory) {
                // The position is read at click time rather than taken from the bind, since rows
                // may have moved since then. It is -1 while the row is being removed.
                val clickedPosition = holder.adapterPosition
                if (clickedPosition == RecyclerView.NO_POSITION) return@bindExoPlayer
                val itemToStop = currentlyPlayingVideoItem
                currentlyPlayingVideoItem = clickedPosition
                this.notifyItemChanged(currentlyPlayingVideoItem)
                if (itemToStop != RecyclerView.NO_POSITION) {
                    this.notifyItemChanged(itemToStop)
                }
            }
        }
    }

    fun deleteFeed(feed: FeedModel) {
        val index = feedItems.indexOf(feed)
        if (index == -1) return

        feedItems.removeAt(index)
        // Keeps the index on the same video when an earlier row goes away: if 4 is playing and row
        // 1 is removed, the index becomes 3.
        if (index < currentlyPlayingVideoItem) currentlyPlayingVideoItem--
        notifyItemRemoved(index)
    }

    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        if (isPagination) {
            feedItems.addAll(modelList)
            // The range starts at the old size: 20 items plus 10 new ones gives 10 rows inserted
            // at 20.
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        } else {
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        }
    }

    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        rEditOwnerModel?.let {
            // Each feed must have a non-null feedOwner or the !! throws. A null name or photo
            // leaves that field unchanged. No notify is sent, so rows show the change when they
            // are next bound.
            feedItems.filter { feed -> feed.feedOwner!!.id == it.id }
                    .forEach { feedCreator ->
                        feedCreator.feedOwner?.apply {
                            it.name?.let { newName -> userName = newName }
                            it.photo?.let { newPhoto -> imageName = newPhoto }
                        }
                    }
        }
    }

    fun updateFeed(feed: FeedModel) {
        // Only isLikeBlocked is copied, onto the first feed with the same id, and no rows are
        // rebound.
        feedItems.firstOrNull { it.id == feed.id }
                ?.also { it.isLikeBlocked = feed.isLikeBlocked }
    }

    fun updateLikeCounter(feed: FeedModelMock) {
        feedItems.firstOrNull { it.id == feed.id }
            ?.also { it.likesCount = feed.likesCount }
    }

    // Inserts the new feed right after the fixed feeds at the top
    fun addNewFeed(newFeed: FeedModel) {
        // If the list is empty or every item is fixed, the feed is appended at the end.
        (feedItems.indexOfFirst { !it.isFixed }
                .takeIf { it != -1 } ?: feedItems.size)
                .let { index ->
                    feedItems.add(index, newFeed)
                    // With two fixed rows at the top, index is 2, so the new feed becomes the
                    // third row.
                    notifyItemInserted(index)
                }
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        feedItems.firstOrNull { it.id == editFeedModel.id }
                ?.apply {
                    description = editFeedModel.text
                    attachments = editFeedModel.attachments
                    // Called on the matched feed inside apply; indexOf finds its current position
                    // for a single-row rebind.
                    notifyItemChanged(feedItems.indexOf(this))
                }
    }

    fun onFeedDeleted(feed: FeedModel) {
        val index = feedItems.indexOf(feed)
        if (index == -1) return

        feedItems.removeAt(index)
        // Same removal as deleteFeed, but every row is rebound instead of one animated removal.
        if (index < currentlyPlayingVideoItem) currentlyPlayingVideoItem--
        notifyDataSetChanged()
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        rCommentCounterModel?.let {
            // Every feed with that id gets the new count, and the full refresh runs even when none
            // matched.
            feedItems.filter { feed -> feed.id == it.feedId }
                    .forEach { feed -> feed.commentsCount = it.commentCount }
            notifyDataSetChanged()
        }
    }

}
