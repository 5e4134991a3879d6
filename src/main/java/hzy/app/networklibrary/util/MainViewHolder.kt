/*
 * A bare RecyclerView.ViewHolder that only wraps the item view and adds no fields or binding of
 * its own.
 */
package hzy.app.networklibrary.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
