/*
 * Keeps comments in a mutable list that the subclasses share; each subclass here only supplies the
 * view holder. The list methods change the list and then notify RecyclerView. The id of the
 * comment being edited is stored apart from the items and passed to every holder at bind, so
 * changing it redraws all rows. After edit updates the text, it clears that id, which ends edit
 * mode and causes the redraw that shows the new text.
 */
package com.ralvevex.app13283.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController)
    : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items: MutableList<CommentModel> = ArrayList()

    private var editingCommentId: Int? = null

    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Gives 0 for an empty list; otherwise it gives the id of the last item, which is the end that
     * addLast appends to.
     */
    fun getLastCommentId(): Int = if (items.isEmptyOrNullCollection()) 0 else items.last().id


    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items += comments
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        // Inserting at index 0 only shifts the existing rows down, so one insert notification
        // covers the change.
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items += comments
        notifyDataSetChanged()
    }

    // Returns null when no comment with the given id exists
    fun edit(commentId: Int, newText: String): Unit? {
        return items.firstOrNull { it.id == commentId }
                ?.let {
                    it.text = newText
                    updateEditingComment(null)
                }
    }

    // Returns null when the comment is not in the list
    fun delete(comment: CommentModel): Unit? {
        // The comment is matched by equality, not by id; a result of -1 means it is absent, and
        // the method returns null.
        val index = items.indexOf(comment)
        if (index == -1) {
            return null
        }
        items.removeAt(index)
        notifyDataSetChanged()
        return Unit
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount(): Int = items.size
}
